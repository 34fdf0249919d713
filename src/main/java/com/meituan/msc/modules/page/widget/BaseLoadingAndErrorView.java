/*
 * Manages a page's loading overlay and load-error view on top of the page content, leaving render
 * state, path, open type, clipping and the reporter to subclasses through abstract methods.
 * showPageLoading schedules the loading view 500 ms later on a main-thread handler. showLoading
 * then queues a slow-loading tip and, for non-widget pages with loading timeouts enabled, a
 * network-quality toast and a TimeoutErrorTipsRunnable. Hiding the loading view cancels these
 * posted runnables and reports how long loading was visible. A load error builds either the newer
 * ErrorView or an inflated layout stub on first use, then wires retry, close and back buttons that
 * reload, relaunch, close or leave the container; init must run first, since nearly every path
 * reads engine and container.
 */
package com.meituan.msc.modules.page.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.feedbackblock.FBFilterViewType;
import com.meituan.android.errorview.ErrorView;
import com.meituan.android.errorview.ErrorViewConfig;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.report.ReportBuilder;
import com.meituan.msc.common.utils.BundleUtils2;
import com.meituan.msc.common.utils.ScreenAdaptationManager;
import com.meituan.msc.common.utils.ScreenAdaptationUtil;
import com.meituan.msc.common.utils.ViewUtils2;
import com.meituan.msc.common.utils.GraphicsUtils;
import com.meituan.msc.common.utils.ToastUtils;
import com.meituan.msc.lib.interfaces.IMSCLoadErrorCustom;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.container.MSCWidgetFragment;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.container.fusion.FusionPageManager;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.RuntimeEventType;
import com.meituan.msc.modules.manager.ModuleLog;
import com.meituan.msc.modules.page.PageModule;
import com.meituan.msc.modules.page.view.PageViewWrapper;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.Reporter;
import com.sankuai.mhotel.R;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseLoadingAndErrorView extends FrameLayout {
    /**
     * Shared by every instance and bound to the main looper, so all posted runnables run on the
     * main thread; removeCallbacks matches by runnable identity, so each instance removes only its
     * own runnables.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so one count is shared by every instance in the process. Retry clicks increment it,
     * while close or back from the error view reset it to zero. With loading timeouts on, it picks
     * the error title and decides when retry adds relaunchOnError.
     */
    private static final AtomicInteger retryCount = new AtomicInteger(0);
    public LinearLayout loadingLayout;
    public FrameLayout loadingIconContainer;
    public TextView loadingTitle;
    public FrameLayout backgroundLayout;
    public View errorView;
    /**
     * These three runnables are created once in the constructor so removePendingCallbacks can find
     * them by identity; timeoutRunnable is instead replaced on each showLoading, and only the
     * latest one can be removed.
     */
    private Runnable showLoadingViewRunnable;
    private Runnable slowLoadingTipRunnable;
    private Runnable networkTipRunnable;
    private Runnable timeoutRunnable;
    public PageHost container;
    public AppEngine engine;
    public String logTag;
    /**
     * Screen-adaptation factor: 1.0 unless init finds adaptation enabled. It is applied to the
     * loading title text size, its top margin and the indicator size.
     */
    private float scale;
    public boolean isSecondPage;
    private boolean useNewErrorView;
    /**
     * Start time in ms of the current loading display; 0 means there is nothing to report, so
     * hideLoadingView reports a duration at most once per showLoading.
     */
    private long loadingStartTime;
    public View placeholderView;
    /**
     * Set by hideLoading. With loading timeouts on, it stops a delayed showLoadingViewRunnable
     * from showing loading after the page already hid it. Volatile so a write from another thread
     * is seen by the main-thread runnable.
     */
    public volatile boolean alreadyHideLoadingView;
    /**
     * Set true when TimeoutErrorTipsRunnable fires and cleared at the end of each showLoading.
     */
    public volatile boolean timeoutTriggered;
    public boolean isWidgetPage;

    public BaseLoadingAndErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoadingAndErrorView(Context context) {
        this(context, null);
    }


    public BaseLoadingAndErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The hex identity hash makes the tag differ per instance, so log lines from several pages
        // can be told apart.
        logTag = "BaseLoadingAndErrorView@" + Integer.toHexString(hashCode());
        scale = 1.0f;
        // Runs 500 ms after postShowLoading unless it is removed first. It stops if the activity
        // is destroyed, or if timeouts are on and loading was already hidden, so a late run never
        // covers a page that has finished. Widget pages get the loading view without the full
        // background.
        showLoadingViewRunnable = () -> {
            if (container.getActivity().isDestroyed()) {
                return;
            }
            ErrorReporter.log(logTag, "[msc_loading]mShowLoadingViewRunnable markAlreadyHideLoadingView:", alreadyHideLoadingView,
                    ", getCurrPath:", getCurrPath(), ", getCurrOpenType:", getCurrOpenType(), engine.logTrace);
            if (engine.enableLoadingTimeout && alreadyHideLoadingView) {
                return;
            }
            if (!isWidgetPage) {
                showBackground();
            }
            showLoading();
        };
        // Posted by showLoading after ensureLoadingView, so loadingTitle exists when the inflation
        // succeeded; it replaces the loading text once the configured slow-loading delay has
        // passed.
        slowLoadingTipRunnable = new Runnable() {
            @Override
            public void run() {
                if (container.getActivity().isDestroyed()) {
                    return;
                }
                loadingTitle.setText("正在努力加载，请稍等");
            }
        };
        // Shows a toast only when a network quality is known and is neither GOOD nor MODERATE; a
        // null quality shows nothing.
        networkTipRunnable = new Runnable() {
            @Override
            public void run() {
                if (container.getActivity().isDestroyed()) {
                    return;
                }
                QualityLevel qualityLevel = QualityNotifier.getInstance().getNetworkQuality();
                if (qualityLevel != null &&
                        !QualityLevel.GOOD.equals(qualityLevel) &&
                        !QualityLevel.MODERATE.equals(qualityLevel)) {
                    ToastUtils.show("当前网络较差，请尝试切换网络", Toast.LENGTH_SHORT);
                }
            }
        };

        // The layout supplies the background plus stubs for the loading and error views, which are
        // inflated only on first use.
        inflate(context, R.layout.msc_page_loading_and_error, this);
        backgroundLayout = findViewById(R.id.msc_loading_bg);
    }

    /**
     * Must be called before any show or error method, because they dereference engine and
     * container. It returns this so it can be chained after construction.
     */
    public BaseLoadingAndErrorView init(final AppEngine appEngine, PageHost pageHost, boolean isSecondPage) {
        engine = appEngine;
        container = pageHost;

        this.isSecondPage = isSecondPage;

        this.isWidgetPage = pageHost.isWidget();
        // Read once here, so the error-view style is fixed for this instance's lifetime.
        useNewErrorView = MSCHornRollbackConfig.enableNewErrorView();

        // With screen adaptation on, the scale is kept in this view and also stored as the cached
        // dip scale in ScreenAdaptationManager.
        if (this.engine.enableScreenAdaptation) {
            final Float scale = ScreenAdaptationUtil.getScale(engine);
            // 设置缓存的 dip-scale
            ScreenAdaptationManager.setCachedDipScale(scale);

            this.scale = scale;
        }
        return this;
    }

    /**
     * A full hide that stops pending loading work and hides the background. It also sets
     * alreadyHideLoadingView, so a queued show will not reappear when timeouts are on, and hides a
     * visible error view.
     */
    public void hideLoading() {
        hideLoadingView();
        if (backgroundLayout != null) {
            backgroundLayout.setVisibility(GONE);
        }
        alreadyHideLoadingView = true;
        if (errorView != null && errorView.getVisibility() == VISIBLE) {
            errorView.setVisibility(GONE);
        }
    }

    public abstract boolean hasFirstRender();

    public abstract boolean shouldClipDraw();

    /**
     * Does nothing for widget pages, when the container needs no loading, or when the page has
     * already rendered. hideLoadingView runs first to cancel earlier posted runnables, so repeated
     * calls leave a single pending show.
     */
    public void showPageLoading() {
        if (!isWidgetPage && container.getContainerView().needShowLoading()) {
            final boolean hasFirstRender = hasFirstRender();
            ErrorReporter.log(logTag, "[msc_loading]showPageLoading path:", getCurrPath(), ", hasFirstRender:", hasFirstRender, engine.logTrace);
            if (hasFirstRender) {
                return;
            }
            // Before the container has loaded, the loading screen gets a back button so the user
            // can leave; it forwards to the activity's own back handling.
            if (!container.isLoaded()) {
                final View backView = findViewById(R.id.msc_loading_back);
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container.getActivity().onBackPressed();
                    }
                });
            }
            hideLoadingView();
            postShowLoading();
        }
    }

    /**
     * Inflates the loading stub once, and a non-null loadingLayout marks that as done. A ViewStub
     * leaves the hierarchy after inflating, so the null check on the stub covers a lookup after
     * that point.
     */
    private void ensureLoadingView() {
        if (loadingLayout != null) {
            return;
        }
        ViewStub viewStub = findViewById(R.id.msc_page_loading);
        if (viewStub == null) {
            ErrorReporter.logError(logTag, "ensureLoadingView viewStub is null");
            return;
        }

        // Unless the rollback flag is set, the top margin comes from the container, which must be
        // an AppContainer here. It is set before inflate because the stub hands its layout params
        // to the inflated view.
        if (!com.meituan.msc.modules.engine.MSCHornRollbackConfig.get().rollbackHalfDialog) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewStub.getLayoutParams();
            layoutParams.topMargin = ((AppContainer) container).getLoadingTopMargin();
        }
        loadingLayout = (LinearLayout) viewStub.inflate();
        if (loadingLayout == null) {
            return;
        }

        if (MSCHornRollbackConfig.isMarkFilterViewTypeEnabled()) {
            Weaver.getExtension().markFilterViewType(this, FBFilterViewType.LOADING_IMAGE);
        }
        loadingTitle = loadingLayout.findViewById(R.id.msc_title);
        loadingIconContainer = loadingLayout.findViewById(R.id.msc_icon_container);

        // All three sizes are run through ScreenAdaptationUtil with the scale from init. The 8 dp
        // margin is first converted to px, e.g. 24 px at density 3.0, and then scaled.
        int flowerSize = FlowerLoadingIndicator.defaultSize;
        if (this.engine.enableScreenAdaptation) {
            float textSize = loadingTitle.getTextSize();
            loadingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdaptationUtil.productRound(textSize, scale));

            // update margin
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingTitle.getLayoutParams();
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, loadingTitle.getResources().getDisplayMetrics());
            layoutParams.topMargin = ScreenAdaptationUtil.scaleRound(margin, scale);
            loadingTitle.setLayoutParams(layoutParams);

            // adjust container Size
            flowerSize = ScreenAdaptationUtil.scaleRound(flowerSize, scale);
        }
        // Added only on first inflation, since later calls return early, so the icon container
        // holds a single indicator.
        FlowerLoadingIndicator flowerLoadingIndicator = new FlowerLoadingIndicator(loadingLayout.getContext(), false);
        loadingIconContainer.addView(flowerLoadingIndicator, new FrameLayout.LayoutParams(flowerSize, flowerSize));
    }

    /**
     * Records the start time for duration reporting and makes the loading visible. It then posts
     * the slow tip and, for non-widget pages with timeouts on, the network tip and a new timeout
     * runnable, all timed from now by MSCConfig delays. The timeout runnable captures the current
     * path and page module.
     */
    public void showLoading() {
        loadingStartTime = System.currentTimeMillis();
        ensureLoadingView();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        showLoadingText();

        mainHandler.postDelayed(slowLoadingTipRunnable, MSCConfig.getSlowLoadingTipDelay());

        if (engine.enableLoadingTimeout && !isWidgetPage) {
            mainHandler.postDelayed(networkTipRunnable, MSCConfig.getNetworkTipDelay());
            timeoutRunnable = new TimeoutErrorTipsRunnable(getCurrPath(), getCurPageModule());
            mainHandler.postDelayed(timeoutRunnable, MSCConfig.getLoadingTimeout());
        }

        // Cleared after the new timeout is posted, so each loading cycle starts with no timeout
        // recorded.
        timeoutTriggered = false;
    }

    /**
     * Hides loading and background. Unlike hideLoading, it leaves the error view and
     * alreadyHideLoadingView unchanged.
     */
    public void resetViews() {
        hideLoadingView();
        hideBackground();
    }

    public abstract PageModule getCurPageModule();

    public abstract String getCurrPath();

    public abstract String getCurrOpenType();

    /**
     * For example, loading shown at 1000 ms and hidden at 3500 ms reports 2500; the start is then
     * zeroed, so a second hide reports nothing. It also removes every pending runnable, including
     * a queued show.
     */
    public void hideLoadingView() {
        if (loadingStartTime > 0) {
            reportLoadingDuration(System.currentTimeMillis() - loadingStartTime);
            loadingStartTime = 0;
        }

        removePendingCallbacks();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
    }

    /**
     * Posts to the UI thread, so the view changes happen there whichever thread calls it. With
     * timeouts on and a hide mode other than manual for the path, a second page hides the loading
     * of the parent page found by viewId; otherwise this view hides loading, background and any
     * visible error. Manual mode leaves the loading for the page to hide itself, and without
     * timeouts loading and background are always hidden.
     */
    public void hideLoadingAfterFP(final String path, final int viewId, final boolean isSecondPage) {
        ErrorReporter.log(logTag, "[msc_loading]hideLoadingAfterFP path:", path, ", viewId:", viewId, ", isSecondPage:", isSecondPage, engine.logTrace);
        MSCExecutors.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (engine.enableLoadingTimeout) {
                    if (!"manual".equals(engine.getLoadingHideConfig().getHideMode(path))) {
                        if (isSecondPage) {
                            PageModule pageModule = engine.getPageManager().getPage(viewId);
                            if (pageModule != null) {
                                ((PageViewWrapper) pageModule.getRootView()).getParentPage().hideLoadingView();
                            }
                        } else {
                            hideLoadingView();
                            hideBackground();
                            if (errorView != null && errorView.getVisibility() == VISIBLE) {
                                errorView.setVisibility(GONE);
                            }
                        }
                    }
                } else {
                    hideLoadingView();
                    hideBackground();
                }
            }
        });
    }

    public void showBackground() {
        if (backgroundLayout != null) {
            backgroundLayout.setVisibility(VISIBLE);
        }
    }

    private void hideBackground() {
        if (backgroundLayout != null) {
            backgroundLayout.setVisibility(GONE);
        }
    }

    public boolean isErrorViewShowing() {
        return errorView != null && errorView.getVisibility() == VISIBLE;
    }

    public boolean isLoadingViewShowing() {
        return loadingLayout != null && loadingLayout.getVisibility() == VISIBLE;
    }

    /**
     * The fixed 500 ms delay means a load that finishes sooner calls hideLoadingView, which
     * removes this runnable, so the loading view never appears.
     */
    public void postShowLoading() {
        mainHandler.postDelayed(showLoadingViewRunnable, 500);
    }

    /**
     * The default text, title and icon are shown only when the loading layout exists and the
     * container wants loading text; otherwise the layout keeps its current state.
     */
    public void showLoadingText() {
        if (!container.getContainerView().needShowLoading()) {
            return;
        }
        if (loadingLayout != null && container.getContainerView().needShowLoadingText()) {
            loadingTitle.setText(R.string.msc_loading_text);
            loadingTitle.setVisibility(VISIBLE);
            loadingIconContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns false while the error view is visible, so back falls through to the default
     * handling, and resets the shared retry count because the user is leaving the error; it
     * returns true otherwise.
     */
    public boolean shouldInterceptBack() {
        if (errorView != null && errorView.getVisibility() == VISIBLE) {
            ModuleLog.log(logTag, "加载异常，onBackPressed 系统默认实现");
            retryCount.set(0);
            return false;
        }
        return true;
    }

    public void cancelPendingCallbacks() {
        removePendingCallbacks();
    }

    /**
     * timeoutRunnable stays null until the first showLoading that posts one, hence the check.
     */
    private void removePendingCallbacks() {
        mainHandler.removeCallbacks(showLoadingViewRunnable);
        mainHandler.removeCallbacks(slowLoadingTipRunnable);
        mainHandler.removeCallbacks(networkTipRunnable);
        if (timeoutRunnable != null) {
            mainHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * When the subclass asks, children are clipped to a rounded rect of this view's size; save and
     * restore keep the clip from affecting later drawing on the same canvas.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (shouldClipDraw()) {
            canvas.save();
            GraphicsUtils.clipRoundRect(canvas, getWidth(), getHeight());
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * The error view is built only on the first call, so its title and buttons reflect the state
     * at the first error. For viewId 112002 the container handles the error and the error view
     * stays hidden. An empty path shows the error but skips notifying the container.
     */
    public void onLoadError(final String path, final int viewId, Throwable throwable) {
        ensureErrorView(path, viewId);
        if (errorView == null) {
            return;
        }
        if (viewId == 112002) {
            ((AppContainer) container).handleSpecialLoadError();
            return;
        }

        errorView.setVisibility(VISIBLE);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        notifyLoadError(path, viewId, throwable);
    }

    public void notifyLoadError(final String path, final int viewId, Throwable throwable) {
        ((AppContainer) container).onLoadError(path, viewId, throwable);
    }

    /**
     * Buttons come from the launch intent's closeAndRelaunch flag and, with timeouts on, from
     * isSecondPage, so a first page always gets close. Example: a second page with timeouts on,
     * retryCount 1 and no flag gives showCloseBtn false, showRetry true and the retry title;
     * without timeouts the title stays the path.
     */
    private void ensureErrorView(final String path, final int viewId) {
        if (errorView != null) {
            return;
        }
        Intent intent = container.getLaunchIntent();
        boolean showCloseBtn = intent.getBooleanExtra("closeAndRelaunch", false);
        String title = path;
        String openTypeStat = "";

        if (engine.enableLoadingTimeout) {
            showCloseBtn = showCloseBtn || !isSecondPage;
            openTypeStat = getCurrOpenType();
            if (retryCount.get() >= 3 || !isSecondPage) {
                title = "加载失败, 请关闭后重新进入";
            } else {
                title = "加载失败，请重试";
            }
        }

        boolean showRetry;
        if (isWidgetPage) {
            // A widget hides retry when its fragment has no runtime to reload, or when close is
            // shown; other pages show exactly one of retry or close.
            showRetry = !((container.getContainerView() instanceof MSCWidgetFragment && ((MSCWidgetFragment) container.getContainerView()).getRuntime() == null) || showCloseBtn);
        } else {
            showRetry = !showCloseBtn;
        }
        // The new ErrorView is built from a config, puts viewId in its title and footer, gets its
        // buttons through the builder, and is added as a child. The old style inflates the error
        // stub instead and wires its buttons later in setErrorButtons.
        if (useNewErrorView) {
            String message = "无法连接到网络: " + viewId;
            View contentView = container.getContainerView().getContentView();
            int contentLockMode = ViewUtils2.getContentLockMode(isWidgetPage, contentView.getParent(), container.getActivity(), engine.getAppConfig());
            ErrorViewConfig.ErrorViewBuilder errorViewBuilder = new ErrorViewConfig.ErrorViewBuilder()
                    .setErrorType(0)
                    .setTitle(message)
                    .setMessage("请检查网络设置或稍后重试")
                    .setFooterText(String.valueOf(viewId));

            if (showRetry) {
                errorViewBuilder
                        .setButtonText("重试")
                        .setButtonListener(getRetryBtnListener());
            }
            if (showCloseBtn) {
                errorViewBuilder
                        .setSecondaryText("关闭")
                        .setSecondaryListener(getCloseClickListener(openTypeStat, viewId));
            }
            errorView = new ErrorView(container.getActivity(), contentLockMode, errorViewBuilder.build());
            addView(errorView);
        } else {
            final ViewStub viewStub = findViewById(R.id.msc_error_release);
            if (viewStub == null) {
                ErrorReporter.logError(logTag, "ensureErrorView viewStub is null");
                return;
            }
            errorView = viewStub.inflate();
        }
        if (errorView == null) {
            return;
        }
        // Both styles are filled after creation, so a custom provider or timeout title can
        // override the defaults. The opaque white background keeps the page behind from showing
        // through.
        fillErrorContent(title, viewId);
        errorView.setBackgroundColor(0xffffffff);
        if (MSCHornRollbackConfig.isMarkFilterViewTypeEnabled()) {
            Weaver.getExtension().markFilterViewType(errorView, FBFilterViewType.DEFAULT_IMAGE);
        }

        if (!useNewErrorView) {
            // 设置加载错误的重试、关闭按钮
            setErrorButtons(openTypeStat, viewId, showRetry, showCloseBtn);
        }
        // Runs last, after content and buttons are set, so the container's layout changes apply to
        // the finished view.
        container.getContainerView().customErrorViewLayout(errorView);
    }

    /**
     * Each click bumps the shared count first. A widget reloads its fragment in place only if it
     * has a runtime, and marks the engine as retrying. Other pages destroy the engine, close the
     * fusion page and relaunch with reuse disabled; relaunchOnError is always added without
     * timeouts, and with timeouts only when the count reaches 3, such as on the third click.
     */
    private View.OnClickListener getRetryBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount.incrementAndGet();
                if (isWidgetPage) {
                    if (container.getContainerView() instanceof MSCWidgetFragment &&
                            ((MSCWidgetFragment) container.getContainerView()).getRuntime() != null) {
                        engine.setRetrying(true);

                        engine.recordEvent(RuntimeEventType.RETRY_WHEN_LOAD_ERROR);
                        ((MSCWidgetFragment) container.getContainerView()).reload();
                        ErrorReporter.log(logTag, "AppId: ", container.getContainerView().getAppId(), ", widget fail retry ");
                    }
                } else {
                    Intent intent = container.getLaunchIntent();
                    intent.putExtra("disableReuseAny", true);
                    if (engine.enableLoadingTimeout) {
                        if (retryCount.get() >= 3) {
                            intent.putExtra("relaunchOnError", true);
                        }
                    } else {
                        intent.putExtra("relaunchOnError", true);
                    }
                    engine.destroy(false, RuntimeEventType.toReason(RuntimeEventType.RETRY_WHEN_LOAD_ERROR));
                    FusionPageManager.close(container.getContainerView().getAppId(), container.getLaunchIntent());

                    ((AppContainer) container).relaunch(intent);
                }
            }
        };
    }

    /**
     * With timeouts on, a first non-widget page opened by navigateTo is closed through the
     * container with the current time, and the error view is hidden. Other pages destroy the
     * engine and close the fusion page. The error is then reported with the retry count, which is
     * reset afterwards; without timeouts it destroys and closes with no report.
     */
    private View.OnClickListener getCloseClickListener(String openTypeStat, int viewId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (engine.enableLoadingTimeout) {
                    if (!isSecondPage && !isWidgetPage && "navigateTo".equals(openTypeStat)) {
                        long startupTime = System.currentTimeMillis();
                        ((AppContainer) container).closeErrorPage(startupTime);
                        errorView.setVisibility(GONE);
                    } else {
                        engine.destroy(false, RuntimeEventType.toReason(RuntimeEventType.CLOSE_WHEN_LOAD_ERROR));
                        FusionPageManager.close(container.getContainerView().getAppId(), container.getLaunchIntent());
                    }
                    reportErrorView(retryCount.get(), viewId == -2, viewId);
                    retryCount.set(0);
                } else {
                    engine.destroy(false, RuntimeEventType.toReason(RuntimeEventType.CLOSE_WHEN_LOAD_ERROR));
                    FusionPageManager.close(container.getContainerView().getAppId(), container.getLaunchIntent());
                }
            }
        };
    }

    /**
     * Used only for the old layout; a missing button is skipped. Visibility follows the flags from
     * ensureErrorView, and the second argument is the open type that is handed to the close
     * listener.
     */
    private void setErrorButtons(String path, int viewId, boolean showRetryBtn, boolean showCloseBtn) {
        Button retryBtn = errorView.findViewById(R.id.load_fail_retry_button);
        if (retryBtn != null) {
            retryBtn.setText("重试");
            retryBtn.setOnClickListener(getRetryBtnListener());
            retryBtn.setVisibility(showRetryBtn ? VISIBLE : GONE);
        }

        final Button closeBtn = errorView.findViewById(R.id.load_fail_close_button);
        if (closeBtn != null) {
            closeBtn.setText("关闭");
            closeBtn.setOnClickListener(getCloseClickListener(path, viewId));
            closeBtn.setVisibility(showCloseBtn ? VISIBLE : GONE);
        }
    }

    /**
     * Only the first IMSCLoadErrorCustom registered for this app id is used; a null or empty list
     * leaves the default text. With timeouts on, the back button is wired as well.
     */
    private void fillErrorContent(String title, int viewId) {
        List<IMSCLoadErrorCustom> callbacks =
                ServiceLoader.getServices(IMSCLoadErrorCustom.class, container.getContainerView().getAppId());
        IMSCLoadErrorCustom loadErrorCustom = null;
        if (callbacks != null && !callbacks.isEmpty()) {
            loadErrorCustom = callbacks.get(0);
        }

        if (useNewErrorView) {
            fillErrorWithCustom(title, viewId, loadErrorCustom);
        } else {
            fillLoadFailedWithCustom(title, viewId, loadErrorCustom);
        }

        if (engine.enableLoadingTimeout) {
            setBackButton(viewId);
        }
    }

    /**
     * Without a provider, only a timeout (viewId -2, timeouts on, non-empty title) changes the
     * view: it replaces the title and clears the message. A provider's non-empty title shows as
     * title:viewId, e.g. X with viewId -2 gives X:-2; empty provider values keep the defaults.
     */
    private void fillErrorWithCustom(String title, int viewId, IMSCLoadErrorCustom loadErrorCustom) {
        if (!(errorView instanceof ErrorView)) {
            return;
        }
        ErrorView errorViewModel = (ErrorView) errorView;
        if (loadErrorCustom == null) {
            ErrorReporter.log(logTag, "IMSCLoadErrorCustom callback is null");
            if (engine.enableLoadingTimeout && !TextUtils.isEmpty(title) && viewId == -2) {
                // viewId==-2: 加载超时
                errorViewModel.setTitle(title);
                errorViewModel.setMessage("");
            }
        } else {
            String customTitle = loadErrorCustom.getTitle();
            if (!TextUtils.isEmpty(customTitle)) {
                errorViewModel.setTitle(String.format("%s:%s", customTitle, viewId));
            }
            String customSubTitle = loadErrorCustom.getSubTitle();
            if (!TextUtils.isEmpty(customSubTitle)) {
                errorViewModel.setMessage(customSubTitle);
            }
        }
    }

    /**
     * The title always starts as the resource's load-failed text, a colon and the viewId. The
     * override rules then match the new view, except that on timeout the subtitle is hidden rather
     * than emptied.
     */
    private void fillLoadFailedWithCustom(String title, int viewId, IMSCLoadErrorCustom loadErrorCustom) {
        TextView titleTv = errorView.findViewById(R.id.msc_load_failed_title);
        titleTv.setText(String.format("%s:%s", container.getActivity().getText(R.string.msc_load_failed_title), viewId));

        final TextView subTitle = errorView.findViewById(R.id.msc_load_failed_subtitle);

        if (loadErrorCustom == null) {
            ErrorReporter.log(logTag, "IMSCLoadErrorCustom callback is null");
            if (engine.enableLoadingTimeout && !TextUtils.isEmpty(title) && viewId == -2) {
                // viewId==-2: 加载超时
                titleTv.setText(title);
                subTitle.setVisibility(View.GONE);
            }
        } else {
            String customTitle = loadErrorCustom.getTitle();
            if (!TextUtils.isEmpty(customTitle)) {
                titleTv.setText(String.format("%s:%s", customTitle, viewId));
            }
            String customSubTitle = loadErrorCustom.getSubTitle();
            if (!TextUtils.isEmpty(customSubTitle)) {
                subTitle.setText(customSubTitle);
            }
        }
    }

    /**
     * The new view takes the listener through its own API; in the old layout the back view, if
     * present, is made visible and given the same listener.
     */
    private void setBackButton(final int viewId) {
        if (useNewErrorView) {
            if (errorView instanceof ErrorView) {
                ((ErrorView) errorView).setBackBtnOnClickListener(getBackClickListener(viewId));
            }
        } else {
            if (errorView != null) {
                final View backView = errorView.findViewById(R.id.msc_error_back);
                if (backView != null) {
                    backView.setVisibility(View.VISIBLE);
                    backView.setOnClickListener(getBackClickListener(viewId));
                }
            }
        }
    }

    /**
     * Reports with the current retry count, without resetting it, before handing back to the
     * activity.
     */
    private OnClickListener getBackClickListener(int viewId) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportErrorView(retryCount.get(), viewId == -2, viewId);
                container.getActivity().onBackPressed();
            }
        };
    }

    /**
     * Nothing is sent when the subclass returns no reporter. source is timeout only for viewId -2,
     * and launchRefer is tagged only when the launch intent carries a non-empty one.
     */
    private void reportErrorView(int retryCount, boolean isTimeout, int viewId) {
        Reporter reporter = getReporter();
        if (reporter != null) {
            final ReportBuilder reportBuilder = reporter.record("msc.page.error.view.count");
            reportBuilder.tag("source", isTimeout ? "timeout" : "other");
            reportBuilder.tag("retryCount", retryCount);
            reportBuilder.tag("errorCode", viewId);
            String launchRefer = BundleUtils2.getStringExtra(container.getLaunchIntent(), "launchRefer");
            if (!TextUtils.isEmpty(launchRefer)) {
                reportBuilder.tag("launchRefer", launchRefer);
            }
            reportBuilder.tag("currPagePath", getCurrPath());
            reportBuilder.value(0.0).send();
        }
    }

    /**
     * The duration in ms is sent both as a tag and as the metric value; nothing is sent without a
     * reporter.
     */
    private void reportLoadingDuration(long duration) {
        Reporter reporter = getReporter();
        if (reporter != null) {
            ReportBuilder reportBuilder = reporter.record("msc.page.loading.view.duration");
            reportBuilder.tag("duration", duration);

            reportBuilder.tag("currPagePath", getCurrPath());

            reportBuilder.tag("$sr", 0.01);
            reportBuilder.value((double) duration).send();
        }
    }

    /**
     * Called only from the timeout runnable, when the page had rendered and the rollback config
     * enables it.
     */
    private void reportTimeoutHideCount(String hideMode, String hideFallback) {
        Reporter reporter = getReporter();
        if (reporter != null) {
            ReportBuilder reportBuilder = reporter.record("msc.page.loading.view.timeout.count");
            reportBuilder.tag("hideMode", hideMode);
            reportBuilder.tag("hideFallback", hideFallback);
            reportBuilder.tag("currPagePath", getCurrPath());
            reportBuilder.value(0.0).send();
        }
    }

    public abstract Reporter getReporter();

    /**
     * Holds the path and page from the moment showLoading posted it, so the decision is about the
     * page that was loading when the timer started.
     */
    public class TimeoutErrorTipsRunnable implements Runnable {

        public String path;
        public PageModule page;

        public TimeoutErrorTipsRunnable(String path, PageModule page) {
            this.path = path;
            this.page = page;
        }

        @Override
        public void run() {
            if (container.getActivity().isDestroyed()) {
                return;
            }
            // Marks the timeout and clears loading and background before deciding. A rendered page
            // is reported first, if enabled, and then stops here when its hide mode is auto or
            // manual with an auto fallback. Any other case, including a page that has not
            // rendered, shows the error view.
            if (engine.enableLoadingTimeout && !isWidgetPage) {
                timeoutTriggered = true;
                resetViews();
                final String hideMode = engine.getLoadingHideConfig().getHideMode(path);
                final String hideFallback = engine.getLoadingHideConfig().getHideFallback(path);
                boolean hasFirstRender = false;
                if (page != null && page.getRenderer() != null) {
                    hasFirstRender = page.getRenderer().pageState.hasFirstRender;
                }
                ErrorReporter.log(logTag, "[msc_loading]TimeoutErrorTipsRunnable hasFirstRender:", hasFirstRender, ", timeOutPath:", path, ", hideMode:", hideMode, ", hideFallback:", hideFallback, engine.logTrace);
                if (hasFirstRender) {
                    if (MSCHornRollbackConfig.enableReportLoadingTimeout()) {
                        reportTimeoutHideCount(hideMode, hideFallback);
                    }
                    if ("auto".equals(hideMode) || ("manual".equals(hideMode)
                            && "auto".equals(hideFallback))) {
                        return;
                    }
                }
                // viewId -2 marks a timeout: the fill methods then show the title passed here, and
                // reports tag the source as timeout.
                onLoadError("加载失败，请重试", -2, null);
            }
        }
    }
}
