/*
 * Hosts a web page's title bar and page container for the JS bridge. When no TitansUIManager or
 * title bar was supplied, it lazily creates a default one. refreshTitleBar styles the bar from the
 * manager, and replaceTitleBar swaps bars inside layWeb. The back and close listeners built in the
 * constructor are the ones refreshTitleBar attaches to the bar's left buttons, so they call goBack
 * and finish on this host. Lifecycle methods forward to inherited calls such as register,
 * dispatchActivityResult and dispatchDestroy. Several methods first ask PatchProxy whether a
 * redirect exists and, if one does, use its dispatch instead of running their own body.
 */
package com.dianping.bridge.jshost;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.js.jshandler.SetTitleButtonJsHandler;
import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.DefaultTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * JsHost 基类，管理标题栏、Web 布局与 UI 配置
 */
public class JsHostController extends DefaultJsHost {
    /**
     * Redirect handle passed to the PatchProxy checks in the outer class's methods; each anonymous
     * listener declares its own handle.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View.OnClickListener backClickListener;
    private View.OnClickListener closeClickListener;
    protected LinearLayout layWeb;
    protected BaseTitleBar titleBar;
    protected TitansUIManager uiManager;
    public String url;
    /**
     * Defaults to true until setEnabled is called.
     */
    private boolean enabled = true;

    public JsHostController(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes the call, the constructor returns before the listeners and url are
        // assigned, so they stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dde81f6bc74c1eba9d1408a424255b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dde81f6bc74c1eba9d1408a424255b74");
            return;
        }
        // Calls goBack on this host; refreshTitleBar attaches it to the bar's mButtonLL together
        // with the back icon.
        this.backClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bf8c542ea8b20fd37ba01ef31fc6d13", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bf8c542ea8b20fd37ba01ef31fc6d13");
                } else {
                    JsHostController.this.goBack();
                }
            }
        };
        // Calls finish on this host; refreshTitleBar attaches it to mButtonLR with no icon (-1).
        this.closeClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d9a396531b48617bd49ab8673463b5c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d9a396531b48617bd49ab8673463b5c");
                } else {
                    JsHostController.this.finish();
                }
            }
        };
        // Starts empty rather than null, so getUrl returns "" until setUrl runs; setUrl then
        // stores whatever it is given, null included.
        this.url = "";
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public TextView getTvUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Builds a new TextView on this host's context on every call and keeps no reference, so
        // two calls return two separate views.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e411dcf07081dfe6f54d20002ea8e8a2", 4611686018427387904L) ? (TextView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e411dcf07081dfe6f54d20002ea8e8a2") : new TextView(this.context);
    }

    public void setTitleBar(BaseTitleBar baseTitleBar) {
        this.titleBar = baseTitleBar;
    }

    @Override
    public void setUIManager(TitansUIManager titansUIManager) {
        this.uiManager = titansUIManager;
    }

    @Override
    public TitansUIManager getUIManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d183acf76cce7fad5e0b6ad07c13ddf8", 4611686018427387904L)) {
            return (TitansUIManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d183acf76cce7fad5e0b6ad07c13ddf8");
        }
        // Created on first use, so on this path the result is never null and later callers share
        // the same manager until setUIManager replaces it.
        if (this.uiManager == null) {
            this.uiManager = new TitansUIManager();
        }
        return this.uiManager;
    }

    public void setLayWeb(LinearLayout linearLayout) {
        this.layWeb = linearLayout;
    }

    @Override
    public LinearLayout getLayWeb() {
        return this.layWeb;
    }

    @Override
    public void setTitle(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d8564826847647cd078fc8b9f233015", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d8564826847647cd078fc8b9f233015");
        } else if (getTitleBarHost() != null) {
            getTitleBarHost().setWebTitle(str);
        }
    }

    @Override
    public ITitleBar getTitleBarHost() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ff181c7a612b942bf1b9361d0dc6863", 4611686018427387904L)) {
            return (ITitleBar) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ff181c7a612b942bf1b9361d0dc6863");
        }
        // The default bar is only stored in the field, not added to layWeb; replaceTitleBar is
        // what puts a bar into the layout.
        if (this.titleBar == null) {
            this.titleBar = new DefaultTitleBar(this.context);
        }
        return this.titleBar;
    }

    public void clickTitleBarLeft() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53e906f61f50aadcf4118eda1b084d73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53e906f61f50aadcf4118eda1b084d73");
            return;
        }
        // The cast holds because the field is typed BaseTitleBar, whether it was filled by the
        // default above, setTitleBar or replaceTitleBar.
        BaseTitleBar baseTitleBar = (BaseTitleBar) getTitleBarHost();
        if (baseTitleBar != null) {
            baseTitleBar.performLLClick();
        }
    }

    public void refreshTitleBar(Boolean bool) {
        Object[] objArr = {bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6be5cf18dd070f4962ecb7c717291e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6be5cf18dd070f4962ecb7c717291e03");
            return;
        }
        // Reads the field directly rather than calling getTitleBarHost, so with no bar set this
        // does nothing instead of creating one.
        BaseTitleBar baseTitleBar = this.titleBar;
        if (baseTitleBar != null && getUIManager() != null) {
            this.titleBar.showProgressBar(false);
            int backIconId = getUIManager().getBackIconId();
            // The left-left button gets the manager's back icon and the goBack listener, and the
            // left-right button gets no icon (-1) and the finish listener. Both right buttons get
            // no icon and no listener.
            baseTitleBar.mButtonLL.setFallbackUi(null, backIconId, this.backClickListener, true);
            baseTitleBar.mButtonLR.setFallbackUi(null, -1, this.closeClickListener, true);
            baseTitleBar.mButtonRL.setFallbackUi(null, -1, null, true);
            baseTitleBar.mButtonRR.setFallbackUi(null, -1, null, true);
            baseTitleBar.setHeight(getUIManager().getTitleHeight());
            baseTitleBar.setTitlePadding(getUIManager().getTitlePaddingLeft(), getUIManager().getTitlePaddingTop(), getUIManager().getTitlePaddingRight(), getUIManager().getTitlePaddingBottom());
            Drawable backgroundDrawable = getUIManager().getBackgroundDrawable();
            // setBackground exists only from API 16, so older devices set the same drawable
            // through setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                this.titleBar.setBackgroundDrawable(backgroundDrawable);
            } else {
                this.titleBar.setBackground(backgroundDrawable);
            }
        }
    }

    @Override
    public void replaceTitleBar(BaseTitleBar baseTitleBar) {
        Object[] objArr = {baseTitleBar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7626abff348d9568296c87e31559a52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7626abff348d9568296c87e31559a52");
        } else if (baseTitleBar == this.titleBar || this.layWeb == null || getActivity() == null || getActivity().isFinishing()) {
        } else {
            // The body runs only when the new bar differs from the current one, layWeb is set, and
            // the activity exists and is not finishing; otherwise the call does nothing. Width -1
            // is MATCH_PARENT and height comes from the titlebar_height dimension.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, getActivity().getResources().getDimensionPixelSize(R.dimen.titlebar_height));
            // The old bar leaves the layout before the field is overwritten, and the new one is
            // inserted at index 0 so it becomes the container's first child.
            this.layWeb.removeView(this.titleBar);
            this.titleBar = baseTitleBar;
            this.layWeb.addView(this.titleBar, 0, layoutParams);
            // Styles the new bar from the UI manager and attaches the back and close listeners
            // before the handlers' buttons are applied.
            refreshTitleBar(false);
            // 新标题栏需要重新应用 JS 设置的按钮
            for (JsHandler jsHandler : this.jsHandlers.values()) {
                // Only handlers of this type are re-run; other registered JsHandlers are left
                // alone.
                if (jsHandler instanceof SetTitleButtonJsHandler) {
                    ((SetTitleButtonJsHandler) jsHandler).setTitleButton();
                }
            }
        }
    }

    /** Registers the host so published events reach its subscribers. */
    public void onCreate() {
        // Pairs with release, which calls unregister.
        register();
    }

    /** The page container holds the title bar at index 0, as replaceTitleBar expects of layWeb. */
    public void setPageContainer(LinearLayout pageContainer) {
        setLayWeb(pageContainer);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Hands the result on unchanged to the inherited dispatchActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchActivityResult(requestCode, resultCode, data);
    }

    /** Nothing of the page runs while paused; a handler that needs it subscribes to the page's events. */
    public void onPause() {
    }

    public void onDestroy() {
        // Passes destruction on to dispatchDestroy; release is a separate call that undoes the
        // register done in onCreate.
        dispatchDestroy();
    }

    /** Stops published events from reaching this host. */
    public void release() {
        unregister();
    }
}
