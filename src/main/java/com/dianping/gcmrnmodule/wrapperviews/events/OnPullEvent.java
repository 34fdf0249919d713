/*
 * Carries one pull gesture's scroll metrics from native code to the React Native JavaScript side
 * as an "onPull" event. obtain takes an instance from a small static pool, or allocates one, and
 * init fills in the view tag and eight measurements. When the event dispatcher calls dispatch, the
 * metrics are serialized into a nested WritableMap and sent through RCTEventEmitter.receiveEvent.
 * onDispose returns the instance to the pool, so instances are reused and must not be touched
 * after disposal. Each method first asks PatchProxy whether a replacement is registered in
 * changeQuickRedirect and, if so, forwards the call there instead of running its own body.
 */
package com.dianping.gcmrnmodule.wrapperviews.events;

import android.support.v4.util.Pools;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnPullEvent extends Event<OnPullEvent> {
    /**
     * Shared by every method in the class: PatchProxy.isSupport checks it for the method's id, and
     * a match sends the call to PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps at most three released instances; SimplePool.release drops any extra beyond that,
     * leaving it to garbage collection.
     */
    private static final Pools.SimplePool<OnPullEvent> EVENTS_POOL =
            new Pools.SimplePool<>(3);
    public static final String EVENT_NAME = "onPull";

    /**
     * Scroll offsets and sizes are kept in physical pixels and converted to DIP only when
     * serialized.
     */
    private int mScrollX;
    private int mScrollY;
    /**
     * Velocities arrive as float and are stored unconverted; they are sent to JavaScript exactly
     * as given.
     */
    private double mXVelocity;
    private double mYVelocity;
    private int mContentWidth;
    private int mContentHeight;
    private int mScrollViewWidth;
    private int mScrollViewHeight;

    /**
     * Every field is overwritten by init, so a pooled instance carries no values from its previous
     * use.
     */
    public static OnPullEvent obtain(
            int viewTag,
            int scrollX,
            int scrollY,
            float xVelocity,
            float yVelocity,
            int contentWidth,
            int contentHeight,
            int scrollViewWidth,
            int scrollViewHeight) {
        if (!PatchProxy.isSupport(
                new Object[]{viewTag, scrollX, scrollY, xVelocity, yVelocity, contentWidth, contentHeight, scrollViewWidth, scrollViewHeight}
                , null, changeQuickRedirect, true,
                "809e5fd0536f6fa3931aa70e6bd3f7ea", 4611686018427387904L)) {
            // acquire returns null when the pool is empty, which is the case on the first calls or
            // when all pooled instances are in flight.
            OnPullEvent event = EVENTS_POOL.acquire();
            if (event == null) {
                event = new OnPullEvent();
            }
            event.init(viewTag, scrollX, scrollY, xVelocity, yVelocity, contentWidth, contentHeight, scrollViewWidth, scrollViewHeight);
            return event;
        } else {
            return (OnPullEvent) PatchProxy.accessDispatch(
                    new Object[]{viewTag, scrollX, scrollY, xVelocity, yVelocity, contentWidth, contentHeight, scrollViewWidth, scrollViewHeight}
                    , null, changeQuickRedirect, true,
                    "809e5fd0536f6fa3931aa70e6bd3f7ea");
        }
    }

    /**
     * Runs once the dispatcher is finished with the event; after this the instance may be handed
     * out again by obtain.
     */
    @Override
    public void onDispose() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "90cc02318ea0277443313a523f9987bb", 4611686018427387904L)) {
            // SimplePool.release throws IllegalStateException if this instance is already pooled,
            // so a second dispose is swallowed here instead of crashing.
            try {
                EVENTS_POOL.release(this);
            }catch (Throwable e){
                // do nothing
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "90cc02318ea0277443313a523f9987bb");
        }
    }

    private void init(
            int viewTag,
            int scrollX,
            int scrollY,
            float xVelocity,
            float yVelocity,
            int contentWidth,
            int contentHeight,
            int scrollViewWidth,
            int scrollViewHeight) {
        if (!PatchProxy.isSupport(
                new Object[]{viewTag, scrollX, scrollY, xVelocity, yVelocity, contentWidth, contentHeight, scrollViewWidth, scrollViewHeight}
                , this, changeQuickRedirect, false,
                "b5ea41dc4819273ec66e28377eec1bae", 4611686018427387904L)) {
            // The base init records the view tag and a timestamp; it must run before getViewTag is
            // used in dispatch.
            super.init(viewTag);

            mScrollX = scrollX;
            mScrollY = scrollY;
            mXVelocity = xVelocity;
            mYVelocity = yVelocity;
            mContentWidth = contentWidth;
            mContentHeight = contentHeight;
            mScrollViewWidth = scrollViewWidth;
            mScrollViewHeight = scrollViewHeight;
        } else {
            PatchProxy.accessDispatch(
                    new Object[]{viewTag, scrollX, scrollY, xVelocity, yVelocity, contentWidth, contentHeight, scrollViewWidth, scrollViewHeight}
                    , this, changeQuickRedirect, false,
                    "b5ea41dc4819273ec66e28377eec1bae");
        }
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (!PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false,
                "84bec0152e4b046d72cf9bfca88f0f2f", 4611686018427387904L)) {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
        } else {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false,
                    "84bec0152e4b046d72cf9bfca88f0f2f");
        }
    }

    /**
     * Builds a map shaped like a ScrollView scroll event. contentInset is always zero on every
     * side. Pixel values are divided by display density; for example, at density 3 a scrollY of
     * 300 px becomes a contentOffset.y of 100.0.
     */
    private WritableMap serializeEventData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "dceac991f7aa8d17cfe66e16a276eee6", 4611686018427387904L)) {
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
            // Velocity is passed through without the DIP conversion applied to the other values.
            velocity.putDouble("x", mXVelocity);
            velocity.putDouble("y", mYVelocity);

            WritableMap metrics = Arguments.createMap();
            metrics.putMap("contentInset", contentInsets);
            metrics.putMap("contentOffset", contentOffset);
            metrics.putMap("contentSize", contentSize);
            metrics.putMap("layoutMeasurement", layoutMeasurement);
            metrics.putMap("velocity", velocity);
            // target repeats the view tag inside the payload, and responderIgnoreScroll is always
            // true.
            metrics.putInt("target", getViewTag());
            metrics.putBoolean("responderIgnoreScroll", true);

            return metrics;
        } else {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "dceac991f7aa8d17cfe66e16a276eee6");
        }
    }
}
