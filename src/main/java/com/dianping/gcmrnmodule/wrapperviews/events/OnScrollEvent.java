/*
 * Sends scroll metrics of a native view to JavaScript, with the event name taken from a
 * ScrollEventType so that one class covers plain scrolls, drags and momentum phases. obtain copies
 * values out of a CellLayoutParams into a pooled instance. dispatch serializes them into the same
 * nested map shape as the pull event, plus an optional offsetToAnchor. onDispose returns the
 * instance to a pool of three. Coalescing is turned off, so every event reaches JavaScript rather
 * than only the latest. Each method defers to PatchProxy.accessDispatch when PatchProxy.isSupport
 * reports a redirect for it.
 */
package com.dianping.gcmrnmodule.wrapperviews.events;

import android.support.v4.util.Pools;

import com.dianping.shield.component.entity.CellLayoutParams;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.ScrollEventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

public class OnScrollEvent extends Event<OnScrollEvent> {
    /**
     * Checked by every method through PatchProxy.isSupport; a registered redirect replaces the
     * method body with PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Recycles up to three released instances; releases beyond that are dropped by SimplePool.
     */
    private static final Pools.SimplePool<OnScrollEvent> EVENTS_POOL =
            new Pools.SimplePool<>(3);

    /**
     * Picks the JavaScript event name; it must be set by init before getEventName runs, or the
     * assertion there throws.
     */
    @Nullable
    private ScrollEventType mScrollEventType;
    private int mScrollX;
    private int mScrollY;
    private double mXVelocity;
    private double mYVelocity;
    private int mContentWidth;
    private int mContentHeight;
    private int mScrollViewWidth;
    private int mScrollViewHeight;
    /**
     * Boxed so null can mean "no anchor"; when null, serializeEventData leaves offsetToAnchor out
     * of the payload entirely.
     */
    private Integer mOffsetOfAnchor;

    /**
     * layoutParams is read immediately and not kept, so later changes to it do not affect this
     * event; it must be non-null.
     */
    public static OnScrollEvent obtain(
            int viewTag, CellLayoutParams layoutParams, ScrollEventType scrollEventType) {
        if (!PatchProxy.isSupport(
                new Object[]{viewTag, layoutParams, scrollEventType}
                , null, changeQuickRedirect, true,
                "88519db6c8b98b85ca209ebc5c4228cf", 4611686018427387904L)) {
            // A null from acquire means the pool is empty, so a fresh instance is allocated.
            OnScrollEvent event = EVENTS_POOL.acquire();
            if (event == null) {
                event = new OnScrollEvent();
            }
            event.init(viewTag, scrollEventType, layoutParams.getScrollX(), layoutParams.getScrollY(),
                    layoutParams.getXVelocity(), layoutParams.getYVelocity(), layoutParams.getContentWidth(),
                    layoutParams.getContentHeight(), layoutParams.getScrollViewWidth(),
                    layoutParams.getScrollViewHeight(), layoutParams.getOffsetOfAnchor());
            return event;
        } else {
            return (OnScrollEvent) PatchProxy.accessDispatch(
                    new Object[]{viewTag, layoutParams, scrollEventType}
                    , null, changeQuickRedirect, true,
                    "88519db6c8b98b85ca209ebc5c4228cf");
        }
    }

    /**
     * Called once the event has been dispatched; the instance goes back to the pool and may be
     * reused by the next obtain.
     */
    @Override
    public void onDispose() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "13fe8bdec8bb5d2ada149a22609b2957", 4611686018427387904L)) {
            // SimplePool.release throws IllegalStateException for an instance that is already
            // pooled; catching it makes a repeated dispose harmless.
            try {
                EVENTS_POOL.release(this);
            }catch (Throwable e) {
                // do nothing
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "13fe8bdec8bb5d2ada149a22609b2957");
        }
    }

    /**
     * The parameters share the fields' names, so each assignment below needs this. to reach the
     * field; without it, a parameter would be assigned to itself and the field would keep its
     * stale value.
     */
    private void init(
            int viewTag, ScrollEventType mScrollEventType, int mScrollX, int mScrollY, float mXVelocity, float mYVelocity,
            int mContentWidth, int mContentHeight, int mScrollViewWidth, int mScrollViewHeight, Integer offsetOfAnchor) {
        if (!PatchProxy.isSupport(
                new Object[]{viewTag, mScrollEventType, mScrollX, mScrollY, mXVelocity, mYVelocity, mContentWidth, mContentHeight, mScrollViewWidth, mScrollViewHeight, offsetOfAnchor}
                , this, changeQuickRedirect, false,
                "f11ac1d0394a1ecf9682fef8427567ff", 4611686018427387904L)) {
            // Sets the view tag and timestamp in the base Event before the scroll fields are
            // filled.
            super.init(viewTag);

            this.mScrollEventType = mScrollEventType;
            this.mScrollX = mScrollX;
            this.mScrollY = mScrollY;
            // The float velocities are widened to double and not otherwise converted.
            this.mXVelocity = mXVelocity;
            this.mYVelocity = mYVelocity;
            this.mContentWidth = mContentWidth;
            this.mContentHeight = mContentHeight;
            this.mScrollViewWidth = mScrollViewWidth;
            this.mScrollViewHeight = mScrollViewHeight;
            this.mOffsetOfAnchor = offsetOfAnchor;
        } else {
            PatchProxy.accessDispatch(
                    new Object[]{viewTag, mScrollEventType, mScrollX, mScrollY, mXVelocity, mYVelocity, mContentWidth, mContentHeight, mScrollViewWidth, mScrollViewHeight, offsetOfAnchor}
                    , this, changeQuickRedirect, false,
                    "f11ac1d0394a1ecf9682fef8427567ff");
        }
    }

    @Override
    public String getEventName() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "422787983e7405987b6ae5485ab6a15a", 4611686018427387904L)) {
            // assertNotNull throws if no ScrollEventType was given to obtain, instead of producing
            // a null event name.
            return ScrollEventType.getJSEventName(
                    Assertions.assertNotNull(mScrollEventType));
        } else {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "422787983e7405987b6ae5485ab6a15a");
        }
    }

    /**
     * Returning false stops the event dispatcher from merging this event with a newer one for the
     * same view and name, so intermediate positions reach JavaScript too.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    /**
     * The key is never consulted for merging because coalescing is disabled above.
     */
    @Override
    public short getCoalescingKey() {
        return 0;
    }

    /**
     * getEventName runs here, so the ScrollEventType assertion fires at dispatch time, not at
     * obtain.
     */
    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (!PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false,
                "5f091b633eee46fae81ab6c011edd278", 4611686018427387904L)) {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
        } else {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false,
                    "5f091b633eee46fae81ab6c011edd278");
        }
    }

    /**
     * Produces contentInset (always zero), contentOffset, contentSize and layoutMeasurement in
     * DIP, plus raw velocity. For example, at density 2 a content width of 1080 px becomes 540.0.
     */
    private WritableMap serializeEventData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "68237b7710252b74835861a2377c1e7f", 4611686018427387904L)) {
            WritableMap contentInsets = Arguments.createMap();
            contentInsets.putDouble("top", 0f);
            contentInsets.putDouble("bottom", 0f);
            contentInsets.putDouble("left", 0f);
            contentInsets.putDouble("right", 0f);

            WritableMap contentOffset = Arguments.createMap();
            contentOffset.putDouble("x", PixelUtil.toDIPFromPixel(mScrollX));
            contentOffset.putDouble("y", PixelUtil.toDIPFromPixel(mScrollY));

            WritableMap contentSize = Arguments.createMap();
            contentSize.putDouble("width", PixelUtil.toDIPFromPixel(mContentWidth));
            contentSize.putDouble("height", PixelUtil.toDIPFromPixel(mContentHeight));

            WritableMap layoutMeasurement = Arguments.createMap();
            layoutMeasurement.putDouble("width", PixelUtil.toDIPFromPixel(mScrollViewWidth));
            layoutMeasurement.putDouble("height", PixelUtil.toDIPFromPixel(mScrollViewHeight));

            WritableMap velocity = Arguments.createMap();
            velocity.putDouble("x", mXVelocity);
            velocity.putDouble("y", mYVelocity);

            WritableMap metrics = Arguments.createMap();
            metrics.putMap("contentInset", contentInsets);
            metrics.putMap("contentOffset", contentOffset);
            metrics.putMap("contentSize", contentSize);
            metrics.putMap("layoutMeasurement", layoutMeasurement);
            metrics.putMap("velocity", velocity);
            // Only added when an anchor offset exists; for example, an offset of 450 px at density
            // 3 becomes offsetToAnchor 150.0.
            if (mOffsetOfAnchor != null) {
                metrics.putDouble("offsetToAnchor", PixelUtil.toDIPFromPixel(mOffsetOfAnchor));
            }
            metrics.putInt("target", getViewTag());
            // responderIgnoreScroll is always true, and target repeats the view tag inside the
            // payload.
            metrics.putBoolean("responderIgnoreScroll", true);

            return metrics;
        } else {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "68237b7710252b74835861a2377c1e7f");
        }
    }

    /**
     * Public names for the scroll phases; getEventName does not read these but asks
     * ScrollEventType for its name.
     */
    public static final String SCROLL_EVENT_NAME = "onScroll";
    public static final String SCROLL_BEGIN_DRAG_EVENT_NAME = "onScrollBeginDrag";
    public static final String SCROLL_END_DRAG_EVENT_NAME = "onScrollEndDrag";
    public static final String MOMENTUM_SCROLL_BEGIN_EVENT_NAME = "onMomentumScrollBegin";
    public static final String MOMENTUM_SCROLL_END_EVENT_NAME = "onMomentumScrollEnd";
}
