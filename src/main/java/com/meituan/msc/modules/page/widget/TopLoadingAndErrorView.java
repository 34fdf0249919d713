/*
 * Loading and error view for a page container. It decides whether a loading indicator may appear,
 * positions its background under the container's top margin, and supplies the container-specific
 * lookups the base view asks for: current path, open type, page, reporter and clipping.
 * hideBackground is the entry point that ties these together, and it reads inherited fields such
 * as container, engine and the layout views, so those must be set before it runs. Widget pages
 * take a separate branch that reuses a snapshot view. Other pages get a back button, immediate or
 * posted loading, and a background color read from the launch query or the page path.
 */
package com.meituan.msc.modules.page.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.meituan.msc.common.utils.BundleUtils2;
import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ViewUtils2;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.container.HalfPageUtils;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.container.MSCWidgetFragment;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.Reporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class TopLoadingAndErrorView extends BaseLoadingAndErrorView {
    public static ChangeQuickRedirect changeQuickRedirect;


    public TopLoadingAndErrorView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bdba8e75300320f69cb0869e139b1d70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bdba8e75300320f69cb0869e139b1d70");
            return;
        }
    }

    public TopLoadingAndErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d19fec2718c89b4d8351b2dcfb9c9722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d19fec2718c89b4d8351b2dcfb9c9722");
            return;
        }
    }

    public TopLoadingAndErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "89d4aeeafe21092caa18051c2655106e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "89d4aeeafe21092caa18051c2655106e");
            return;
        }
    }

    /**
     * Returns false as soon as a veto applies, checked in this order: the intent extra
     * mscHideLoadingView is true, the app id is "bike_mmp", or the rollback config hides loading
     * for this app id. Only after those checks does the container delegate decide. The casts
     * require container to be an AppContainer.
     */
    public boolean ensureLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "540c2641606cfb5204fd1398f2d1fc55", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "540c2641606cfb5204fd1398f2d1fc55");
        }
        if (BundleUtils2.getBooleanExtra(container.getIntent(), "mscHideLoadingView", false)) {
            return false;
        }
        if (TextUtils.equals(((AppContainer) container).getAppId(), "bike_mmp")) {
            return false;
        }
        if (MSCHornRollbackConfig.shouldHideLoading(((AppContainer) container).getAppId())) {
            return false;
        }

        return container.getContainerDelegate().needShowLoading();
    }


    /**
     * Looks up the background and back-button views, then either shows a snapshot (widget pages)
     * or sets up the loading state. On the non-widget path, showLoadingText runs at the end even
     * when ensureLoadingView returns false.
     */
    public void hideBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33539d12f141b4afa9557620a7d63bb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33539d12f141b4afa9557620a7d63bb6");
            return;
        }
        String pageName = logTag;
        ErrorReporter.d(pageName, "showTopLoading path:", getCurrPath(), engine.appId);
        backgroundLayout = (FrameLayout) this.findViewById(R.id.msc_loading_bg);
        placeholderView = this.findViewById(R.id.msc_loading_back);

        // The top margin is written onto the existing layout params object unless the half-dialog
        // rollback flag is set.
        if (!MSCHornRollbackConfig.getConfig().rollbackHalfDialog) {
            FrameLayout.LayoutParams mRealLayoutParams = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
            mRealLayoutParams.topMargin = ((AppContainer) container).getTopMargin();
        }

        if (isWidgetPage) {
            // The cast assumes that a widget page's container delegate is an MSCWidgetFragment.
            View view = ((MSCWidgetFragment) container.getContainerDelegate()).getSnapshotView();
            if (view != null) {
                showBackground();
                backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
                // A View can have only one parent, so the snapshot is detached before being added
                // to the background. The transparent color lets it show through, and the loading
                // view is hidden because the snapshot stands in for it.
                View fakeView = ViewUtils2.removeFromParent(view);
                backgroundLayout.addView(fakeView);
                hideLoadingView();
            } else {
                if (ensureLoadingView()) {
                    showLoading();
                } else {
                    hideLoadingView();
                }
            }
            // Widget pages stop here, so the back button, delayed loading and background color
            // below apply only to non-widget pages.
            return;
        }
        if (ensureLoadingView()) {
            // The placeholder becomes a back button that forwards clicks to the activity's
            // onBackPressed.
            if (engine.showBackButton) {
                placeholderView.setVisibility(View.VISIBLE);
                placeholderView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "74ec448f30ad66a4d49a69919bb2f262", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "74ec448f30ad66a4d49a69919bb2f262");
                            return;
                        }
                        container.getActivity().onBackPressed();
                    }
                });
            }
            // Either shows the background and the loading view at once, or hides the loading view
            // now and leaves showing it to postShowLoading.
            if (((AppContainer) container).isShowLoadingImmediately()) {
                showBackground();
                showLoading();
            } else {
                hideLoadingView();
                postShowLoading();
            }
            // Runs after either branch and applies the loading background color.
            removePendingCallbacks();
        }
        showLoadingText();
    }

    private void removePendingCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84c2ea44a6123dc51a98e6ddce32cff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84c2ea44a6123dc51a98e6ddce32cff0");
            return;
        }
        // Widget pages keep the transparent background set in hideBackground, and the rollback
        // flag skips coloring entirely.
        if (!isWidgetPage) {
            if (MSCHornRollbackConfig.isRollbackLoadingBgColor()) {
                return;

            }
            final int color = getLoadingBgColor();
            backgroundLayout.setBackgroundColor(color);
            // The window's decor view gets the same color, but only when the activity is an
            // MSCActivity that has a window.
            if (container.getActivity() != null && container.getActivity().getWindow() != null && container.getActivity() instanceof MSCActivity) {
                Window window = container.getActivity().getWindow();
                window.getDecorView().setBackgroundColor(color);
            }
        }
    }

    private int getLoadingBgColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fc5adf4878b79261f2c61a756f5db5e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fc5adf4878b79261f2c61a756f5db5e");
        }
        //loadingColor先从query查找 没有的话再从页面路径查找
        String loadingColor = PathUtils.getQueryParameter(container.getIntent().getDataString(), "loadingColor");
        if (TextUtils.isEmpty(loadingColor)) {
            loadingColor = PathUtils.getQueryParameter(container.getContainerDelegate().getPagePath(), "loadingColor");
        }
        // When neither source has the parameter, the value stays null or empty and Color.WHITE is
        // passed to parseColor as the fallback.
        return ColorUtils.parseColor(loadingColor, Color.WHITE);
    }

    @Override
    public boolean hasFirstRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84de04830d17c953b1aa4ac556a04af1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84de04830d17c953b1aa4ac556a04af1");
        }
        return container.isFirstRendered();
    }

    @Override
    public String getCurrOpenType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5509c77b2ce66d0f9a72ef7f61db1ccd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5509c77b2ce66d0f9a72ef7f61db1ccd");
        }
        // Returns the empty string rather than null when there is no top page or the page has no
        // renderer.
        PageHost pageHost = container.getPageManager().getTopPage();
        if (pageHost != null && pageHost.getRenderer() != null) {
            return pageHost.getRenderer().pageInfo.openType;
        } else {
            return "";
        }
    }

    @Override
    public String getCurrPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed67f729193d11347b2e0483591ddaa3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed67f729193d11347b2e0483591ddaa3");
        }
        // The target path wins. A null or empty one falls back to the page path, which may itself
        // be empty.
        String primaryPath = container.getContainerDelegate().getTargetPath();
        if (TextUtils.isEmpty(primaryPath)) {
            primaryPath = container.getContainerDelegate().getPagePath();
        }
        return primaryPath;
    }

    @Override
    public PageHost getCurPageModule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d841581fe2945153e27dcf3270f97afd", 4611686018427387904L)) {
            return (PageHost) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d841581fe2945153e27dcf3270f97afd");
        }
        return ((AppContainer) container).getCurrentPage();
    }

    @Override
    public boolean shouldClipDraw() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ea0adeb88b365e56cf770008499ed060", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ea0adeb88b365e56cf770008499ed060");
        }
        // Clipping is on only for half-page intents with corner radius enabled. Each null check
        // short-circuits to false.
        return container != null
                && container.getIntent() != null
                && HalfPageUtils.isHalfPageIntent(container.getIntent())
                && !HalfPageUtils.isCornerRadiusDisabled(container.getIntent());
    }

    @Override
    public Reporter getReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a252028a0eb0c7a61f2a828680d8aac", 4611686018427387904L)) {
            return (Reporter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a252028a0eb0c7a61f2a828680d8aac");
        }
        // Prefers the current page's renderer delegate and falls back to the container's own
        // reporter when there is no current page.
        PageHost pageHost = ((AppContainer) container).getCurrentPage();
        if (pageHost != null) {
            return pageHost.getRendererDelegate();
        }
        return ((AppContainer) container).getReporter();
    }
}
