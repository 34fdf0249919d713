/*
 * Turns scroll callbacks from a view into ScrollEvent objects and sends them through the UI
 * manager's event dispatcher. It also tracks the timing between calls to decide whether a scroll
 * step is worth reporting. onScroll carries the caller's x and y rates, while onScrollToUpper and
 * onScrollToLower go through emitSimpleEvent with both rates at zero; all three end in emitEvent.
 * updateScrollState stands apart: it updates only lastEventTime and the velocity fields and
 * returns a flag, leaving any emitting to the caller.
 */
package com.meituan.msc.mmpviews.lazyload.event;

import android.os.SystemClock;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.lazyload.LazyLoadScrollView;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollEventHelper {
    /**
     * Same dispatch check as in every method here: a true answer from PatchProxy.isSupport
     * replaces the method body with PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int threshold;
    /**
     * Holds the last computed offset per millisecond and is written only by updateScrollState.
     */
    private float velocityX;
    private float velocityY;
    /**
     * Uptime in milliseconds of the previous updateScrollState call.
     */
    private long lastEventTime;

    public ScrollEventHelper() {
        Object[] obj = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "f75b6f97687f096c2dce782022184806", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "f75b6f97687f096c2dce782022184806");
            return;
        }
        this.threshold = 10;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        // Starting at -11 makes now - lastEventTime at least 11 on the first updateScrollState
        // call, since uptimeMillis is never negative, so that first call always returns true.
        this.lastEventTime = -11;
    }

    public void onScroll(View view, float xRate, float yRate) {
        Object[] obj = new Object[]{view, Float.valueOf(xRate), Float.valueOf(yRate)};
        ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "a81d8b53e28077c09f7fa5bdbf0a80a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "a81d8b53e28077c09f7fa5bdbf0a80a2");
        } else {
            emitEvent(view, ScrollEvent.ScrollEventType2.ON_SCROLL, xRate, yRate);
        }
    }

    private void emitSimpleEvent(View view, ScrollEvent.ScrollEventType2 type) {
        Object[] obj = new Object[]{view, type};
        ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "b2ee60a30a5a51bf7a09907853307d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "b2ee60a30a5a51bf7a09907853307d21");
        } else {
            // Boundary events carry no rate, so both rates are sent as zero.
            emitEvent(view, type, 0.0f, 0.0f);
        }
    }

    public void onScrollToUpper(View view) {
        Object[] obj = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "0afcc639fe130c556d7fc88e8f1f2069", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "0afcc639fe130c556d7fc88e8f1f2069");
        } else {
            emitSimpleEvent(view, ScrollEvent.ScrollEventType2.SCROLL_TO_UPPER);
        }
    }

    public void onScrollToLower(View view) {
        Object[] obj = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "ae5b92091db1090e830f8f1d7267d8fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "ae5b92091db1090e830f8f1d7267d8fa");
        } else {
            emitSimpleEvent(view, ScrollEvent.ScrollEventType2.SCROLL_TO_LOWER);
        }
    }

    private void emitEvent(View view, ScrollEvent.ScrollEventType2 type, float xRate, float yRate) {
        Object[] obj = new Object[]{view, type, Float.valueOf(xRate), Float.valueOf(yRate)};
        ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "cfd871679740dbd3089cb134a250b448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "cfd871679740dbd3089cb134a250b448");
            return;
        }
        // Views of any other type are ignored without logging.
        if (view instanceof LazyLoadScrollView) {
            ReactContext reactContext = (ReactContext) view.getContext();
            // With no context the event is dropped and only logged, so listeners never receive it.
            if (reactContext == null) {
                ErrorReporter.log("[MListEventHelper@emitScrollEvent]", "reactContext: null while emitEvent:" + type.getEventName());
                return;
            }
            // The vertical offset comes from getComputeScrollY on the lazy-load view rather than
            // View.getScrollY, while the horizontal offset is the plain getScrollX. Width, height
            // and the view itself are passed along with the rates.
            reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(ScrollEvent.obtain(view.getId(), type, view.getScrollX(), ((LazyLoadScrollView) view).getComputeScrollY(), xRate, yRate, view.getWidth(), view.getHeight(), view));
        }
    }

    public boolean updateScrollState(int oldX, int oldY) {
        Object[] obj = new Object[]{Integer.valueOf(oldX), Integer.valueOf(oldY)};
        ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "788b08ebe36ca30aea6e2cc9deff90ae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "788b08ebe36ca30aea6e2cc9deff90ae")).booleanValue();
        }
        // uptimeMillis is monotonic, so the elapsed time between calls cannot go negative.
        long now = SystemClock.uptimeMillis();
        boolean diff = false;
        // Returns false only when both offsets are zero and no more than 10 ms have passed since
        // the last call. For example, a call 5 ms after the previous one with oldX = 0 and oldY =
        // 0 gives false, while the same call after 12 ms gives true.
        if (now - this.lastEventTime > 10 || oldX != 0 || oldY != 0) {
            diff = true;
        }
        // Skipping a zero interval avoids a float division by zero and keeps the previous
        // velocities. For example, oldY = 30 after 15 ms sets velocityY to 2.0.
        if (now - this.lastEventTime != 0) {
            this.velocityX = ((float) oldX) / ((float) (now - this.lastEventTime));
            this.velocityY = ((float) oldY) / ((float) (now - this.lastEventTime));
        }
        // lastEventTime advances on every call, including calls that return false, so the 10 ms
        // window is always measured from the latest call.
        this.lastEventTime = now;
        return diff;
    }
}
