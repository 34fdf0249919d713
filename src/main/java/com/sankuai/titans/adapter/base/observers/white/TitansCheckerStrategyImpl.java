/*
 * Decides, for a Titans web page, whether a white-screen screenshot is worth taking and which
 * window area to check. shouldScreenshot searches the activity's view tree depth-first for the
 * first IWebView, keeps it weakly in webViewHolder, and skips the screenshot when the scaled
 * content is already taller than the view. checkRect reads that cached view, so it only yields a
 * rectangle after shouldScreenshot has found one. Each failure path reports through cancelCallback
 * and then returns false or null.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.protocol.utils.AppUtils;
import com.sankuai.titans.protocol.webcompat.IWebView;

import java.lang.ref.WeakReference;

public class TitansCheckerStrategyImpl extends BaseTitansCheckerStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled only by shouldScreenshot and held weakly, so the view can be collected while
     * detection is pending.
     */
    public WeakReference<View> webViewHolder;

    public TitansCheckerStrategyImpl(WhiteScreenConfig config, ILogger logger, long startTimestamp, WeakReference<Activity> activityHolder) {
        super(config, logger, startTimestamp, activityHolder);
        Object[] params = {config, logger, Long.valueOf(startTimestamp), activityHolder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c2f28b44013a4051584cbaaa2072f289", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "c2f28b44013a4051584cbaaa2072f289");
        }
    }

    @Override
    public boolean shouldScreenshot() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "80e62399f8e945df0a55da40f8d1faa9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "80e62399f8e945df0a55da40f8d1faa9")).booleanValue();
        }
        try {
            View webView = getWebView(this.activityHolder.get());
            // With no WebView in the window, the check is cancelled with the flag true.
            if (webView == null) {
                this.cancelCallback.onCancel(true, "fail to find WebView in activity");
                return false;
            }
            this.webViewHolder = new WeakReference<>(webView);
            // The cast holds because doGetWebView returns only views that implement IWebView.
            IWebView compatWebView = (IWebView) webView;
            // Content taller than the view means the page has rendered something
            boolean contentOverflows = ((int) Math.floor((double) (((float) (compatWebView.getContentHeight() - 10)) * compatWebView.getScale()))) > webView.getHeight();
            // Example: a getContentHeight of 1010 and a scale of 2.0 give floor((1010 − 10) × 2.0)
            // = 2000. Against an 1800 px tall view that counts as overflow, so detection is
            // cancelled with the flag false and no screenshot is taken.
            if (contentOverflows) {
                this.cancelCallback.onCancel(false, "WebView content height > WebView height");
            }
            return !contentOverflows;
        } catch (Throwable throwable) {
            this.cancelCallback.onCancel(true, "shouldScreenshot error: " + Log.getStackTraceString(throwable));
            return false;
        }
    }

    @Override
    public Rect checkRect() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "40cca4d15bf786a7f2813630374231e1", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(params, this, redirect, false, "40cca4d15bf786a7f2813630374231e1");
        }
        try {
            View view = null;
            // webViewHolder stays null until shouldScreenshot succeeds, and the weak reference can
            // also clear later, so both cases fall through to the cancel below.
            if (this.webViewHolder != null) {
                view = this.webViewHolder.get();
            }
            if (view != null) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                // Despite their names, these are the right and bottom edges in window coordinates.
                // For example, left 0, top 200 and a 1080×1600 view give right 1080 and bottom
                // 1800.
                int measuredWidth = left + view.getMeasuredWidth();
                int measuredHeight = top + view.getMeasuredHeight();
                // Skip the top 3dp of the WebView
                int checkTop = top + ((int) ((this.activityHolder.get().getApplicationContext().getResources().getDisplayMetrics().density * 3.0f) + 0.5f));
                // The 3dp offset is rounded to the nearest pixel. At density 2.75, 3 × 2.75 + 0.5
                // = 8.75 truncates to 8, so a top of 200 becomes 208.
                return new Rect(left, checkTop, measuredWidth, measuredHeight);
            }
            this.cancelCallback.onCancel(true, "fail to find WebView in activity");
            return null;
        } catch (Throwable throwable) {
            // Errors here cancel with a null flag rather than the true used for a missing view,
            // and the message carries both the cause and the stack trace.
            this.cancelCallback.onCancel((Boolean) null, "checkRect error: " + throwable.getCause() + " " + Log.getStackTraceString(throwable));
            return null;
        }
    }

    private static View getWebView(Activity activity) {
        Object[] params = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "7a26ab62214a7f3c2f8cb38c53b2a966", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(params, null, redirect, true, "7a26ab62214a7f3c2f8cb38c53b2a966");
        } else if (!AppUtils.isActivityAlive(activity)) {
            return null;
        } else {
            // The search starts at the window's decor view, so it covers the whole window
            // hierarchy, including views outside the content area.
            return doGetWebView((ViewGroup) activity.getWindow().getDecorView());
        }
    }

    private static View doGetWebView(ViewGroup viewGroup) {
        Object[] params = {viewGroup};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "1a513729b4be1b7787211b561c0a4c64", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(params, null, redirect, true, "1a513729b4be1b7787211b561c0a4c64");
        }
        // Pre-order depth-first search in child order. If the first child contains an IWebView
        // nested deep inside and the second child is itself one, the nested one in the first child
        // is returned.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            // This is tested before the ViewGroup branch, so an IWebView that is also a ViewGroup
            // is returned itself rather than searched into.
            if (childAt instanceof IWebView) {
                return childAt;
            }
            if (childAt instanceof ViewGroup) {
                View found = doGetWebView((ViewGroup) childAt);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
