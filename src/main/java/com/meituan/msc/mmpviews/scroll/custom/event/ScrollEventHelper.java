/*
 * Turns scroll callbacks from an MSCCustomScrollView into events on the React bridge's event
 * dispatcher. onScroll, onScrollToUpper and onScrollToLower all funnel into dispatchEvent, which
 * builds a ScrollEvent from the view's id, horizontal scroll, computed vertical scroll and size.
 * emitScrollEvent instead builds a ScrollViewInterface event addressed to the parent of a shadow
 * node. dispatchEvent and emitScrollEvent send nothing when the view is not an MSCCustomScrollView
 * or its context is null; the null case is logged through ErrorReporter. shouldEmit throttles
 * callers using lastEventTime, the only state it keeps between calls.
 */
package com.meituan.msc.mmpviews.scroll.custom.event;

import android.os.SystemClock;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.lazyload.event.ScrollEvent;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollEventHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uptime in milliseconds of the most recent shouldEmit call, whatever that call returned.
     */
    private long lastEventTime;
    private int scrollThreshold;

    public ScrollEventHelper() {
        final Object[] args = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9aa5235f3a7af6446a7fe3e3e5d99512", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9aa5235f3a7af6446a7fe3e3e5d99512");
        } else {
            this.scrollThreshold = 10;
            // Starting at -11 makes the first gap uptime + 11, which is always above 10, so the
            // first shouldEmit call returns true.
            this.lastEventTime = -11L;
        }
    }

    private void dispatchEvent(final View view, final ScrollEvent.ScrollEventType2 scrollEventType2, final float n, final float n2) {
        final Object[] args = {view, scrollEventType2, new Float(n), new Float(n2)};
        final ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "51fde266d25e3c694d5a7358df017dfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "51fde266d25e3c694d5a7358df017dfc");
            return;
        }
        // Non-custom views are dropped silently, since the event needs getComputeScrollY from the
        // cast below.
        if (!(view instanceof MSCCustomScrollView)) {
            return;
        }
        final ReactContext reactContext = (ReactContext)view.getContext();
        if (reactContext == null) {
            ErrorReporter.log("[MListEventHelper@emitScrollEvent]", "reactContext: null while emitEvent:" + scrollEventType2.getName());
            return;
        }
        // Vertical position comes from getComputeScrollY rather than getScrollY; n and n2 are
        // passed through untouched, and they are zero for the upper and lower edge events.
        reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(ScrollEvent.create(view.getId(), scrollEventType2, view.getScrollX(), ((MSCCustomScrollView) view).getComputeScrollY(), n, n2, view.getWidth(), view.getHeight(), view));
    }

    private void emitEvent(final View view, final ScrollEvent.ScrollEventType2 scrollEventType2) {
        final Object[] args = {view, scrollEventType2};
        final ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "55cfc984bd4b94d6f5cc241ca4c4551c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "55cfc984bd4b94d6f5cc241ca4c4551c");
        } else {
            // Edge events carry no extra values, so both floats are fixed at zero.
            this.dispatchEvent(view, scrollEventType2, 0.0f, 0.0f);
        }
    }

    public void emitScrollEvent(final View view, final ScrollViewInterface.ScrollAction scrollAction, final int n, final int id) {
        final Object[] args = {view, scrollAction, new Integer(n), new Integer(id)};
        final ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5638639acfbb0358c8ec28c27cb48be7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5638639acfbb0358c8ec28c27cb48be7");
            return;
        }
        if (!(view instanceof MSCCustomScrollView)) {
            return;
        }
        final ReactContext reactContext = (ReactContext)view.getContext();
        if (reactContext == null) {
            ErrorReporter.log("[MListEventHelper@emitScrollEvent]", "reactContext: null while emitEvent:" + scrollAction.getName());
            return;
        }
        int parentId;
        // The event targets the parent of the shadow node for id, not that node; for example, a
        // node tagged 7 under a parent tagged 3 sends 3.
        final ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(id);
        if (shadowNode != null && shadowNode.getParent() != null) {
            parentId = shadowNode.getParent().getReactTag();
        } else {
            // With no node for id, or a node without a parent, the event still goes out with -1 as
            // its target.
            parentId = -1;
        }
        // The int n is forwarded as given, along with the action and the view.
        reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(ScrollViewInterface.create(parentId, scrollAction, n, view));
    }

    public void onScroll(final View view, final float n, final float n2) {
        final Object[] args = {view, new Float(n), new Float(n2)};
        final ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "54afdc703c3e227ffa161d7d0e17107c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "54afdc703c3e227ffa161d7d0e17107c");
        } else {
            // Carries the caller's two floats into the ON_SCROLL event.
            this.dispatchEvent(view, ScrollEvent.ScrollEventType2.ON_SCROLL, n, n2);
        }
    }

    public void onScrollToLower(final View view) {
        final Object[] args = {view};
        final ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "356f25d948e4746c4a8799b6d02199e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "356f25d948e4746c4a8799b6d02199e9");
        } else {
            // Sent on every call; this method does not consult shouldEmit.
            this.emitEvent(view, ScrollEvent.ScrollEventType2.SCROLL_TO_LOWER);
        }
    }

    public void onScrollToUpper(final View view) {
        final Object[] args = {view};
        final ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "176775b3e43382d6ab6e9e3b6f8f3548", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "176775b3e43382d6ab6e9e3b6f8f3548");
        } else {
            this.emitEvent(view, ScrollEvent.ScrollEventType2.SCROLL_TO_UPPER);
        }
    }

    // Emits when more than 10 ms have passed since the last call or either value is non-zero.
    public boolean shouldEmit(final int n, final int n2) {
        final Object[] args = {new Integer(n), new Integer(n2)};
        final ChangeQuickRedirect changeQuickRedirect = ScrollEventHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "64e17523d0baf7eb45a7599e76894949", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "64e17523d0baf7eb45a7599e76894949");
        }
        final long uptimeMillis = SystemClock.uptimeMillis();
        // Uptime does not advance during deep sleep, so the gap counts only time the device was
        // awake.
        final long n3 = uptimeMillis - this.lastEventTime;
        // The gap must exceed 10 ms; exactly 10 with both values zero returns false.
        final boolean b = n3 > 10L || n != 0 || n2 != 0;
        // The stamp is updated even when false is returned, so a steady stream of zero-valued
        // calls under 10 ms apart stays suppressed. For example, calls at 100 and 105 ms give a
        // gap of 5 and false, and a call at 120 gives 15 and true.
        this.lastEventTime = uptimeMillis;
        return b;
    }
}
