/*
 * Extends the video player view so that a render tracker, through the FFPSelfRenderView methods,
 * can learn when this view has rendered. postRenderCheck gets the check onto the main thread,
 * where checkRenderEnd tests height, visibility, window attachment and the host activity's state.
 * On the first pass that meets every test, it sets renderEnded and notifies the single registered
 * listener. Nothing here resets the flag, so each instance reports at most once. The constructors,
 * postRenderCheck, its posted task and checkRenderEnd first ask PatchProxy whether a replacement
 * is installed; if so, they dispatch to it and skip their own body.
 */
package com.sankuai.waimai.ugc.components.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.util.AttributeSet;

import com.meituan.android.common.weaver.impl.view.FFPSelfRenderView;
import com.meituan.android.common.weaver.impl.view.FFPView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;
import com.sankuai.waimai.foundation.utils.log.LogUtils;

public class WMVideoPlayerBaseView extends MTVodPlayerView implements FFPSelfRenderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by checkRenderEnd and never cleared in this class; isRenderEnd returns it.
     */
    private boolean renderEnded;
    /**
     * Main-looper handler, created lazily on the first postRenderCheck call made off the main
     * thread.
     */
    private Handler handler;
    /**
     * Single listener slot: registering replaces any earlier listener, and a check with no
     * listener still consumes the render end.
     */
    public FFPView.ViewRenderListener renderListener;

    public WMVideoPlayerBaseView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc20d8107f84777dffcbe5a08ca79150", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc20d8107f84777dffcbe5a08ca79150");
            return;
        }
        this.renderEnded = false;
    }

    public WMVideoPlayerBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7a2c79b5b03b6a0df1689d4d3e0da47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7a2c79b5b03b6a0df1689d4d3e0da47");
            return;
        }
        this.renderEnded = false;
    }

    // Runs the render check on the main thread, posting to it when called from elsewhere.
    @UiThread
    public void postRenderCheck() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de43345eac03dada4d765c52e72513f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de43345eac03dada4d765c52e72513f6");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            checkRenderEnd();
        } else {
            // Bound to the main looper, so the posted task runs on the main thread even though
            // this call did not.
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            this.handler.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fbe94d7228d27fb0438fd7ba4c49297", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fbe94d7228d27fb0438fd7ba4c49297");
                    } else {
                        // Runs later, so the check sees the view's size and attachment at that
                        // moment, not at posting time.
                        WMVideoPlayerBaseView.runRenderCheck(WMVideoPlayerBaseView.this);
                    }
                }
            });
        }
    }

    @Override
    public boolean isRenderEnd() {
        return this.renderEnded;
    }

    @Override
    public void registerListener(FFPView.ViewRenderListener viewRenderListener) {
        this.renderListener = viewRenderListener;
    }

    @Override
    public void unregisterListener(FFPView.ViewRenderListener viewRenderListener) {
        // Clears the slot whatever listener is passed in.
        this.renderListener = null;
    }

    // Reports the render end once, when the view is visible and attached to a live activity.
    @UiThread
    private void checkRenderEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "478027ed09cf88665830508a01194416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "478027ed09cf88665830508a01194416");
            return;
        }
        try {
            // A visibility of 0 is View.VISIBLE. For example, a visible, attached view with height
            // 0 fails and stays unreported, so a later postRenderCheck can still report it after
            // layout.
            if (!this.renderEnded && getHeight() > 0 && getVisibility() == 0 && isAttachedToWindow() && (getContext() instanceof Activity) && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()).isFinishing()) {
                // The flag is set before notifying, so a check reentered from the listener sees it
                // and cannot report twice.
                this.renderEnded = true;
                if (this.renderListener != null) {
                    this.renderListener.onRenderEnd(this);
                }
            }
        } catch (Throwable th) {
            // Any Throwable, including one from the listener, is logged and not rethrown;
            // renderEnded stays true even if the listener threw.
            LogUtils.logException("WMVideoPlayerBaseView", th);
        }
    }

    /**
     * Static entry point the posted Runnable uses to invoke the private checkRenderEnd on this
     * view.
     */
    public static void runRenderCheck(WMVideoPlayerBaseView wMVideoPlayerBaseView) {
        wMVideoPlayerBaseView.checkRenderEnd();
    }

    @Override
    public String getViewType() {
        // Fixed type tag returned for every instance.
        return "waim_video";
    }
}
