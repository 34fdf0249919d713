/*
 * Carries position and scale updates of a movable view to the JavaScript side as pooled events.
 * obtain reuses an instance from a three-slot pool or builds a new one, and onDispose returns it.
 * The type field chooses both the event name and the keys that buildEventMap writes. dispatch and
 * getEventData both use buildEventMap, so the emitted payload and the reported data match.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.annotation.IntDef;
import android.support.v4.util.Pools;
import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ViewTargetEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于MSCMoveView的滑动事件
 */
public class MPMoveEvent extends ViewTargetEvent<com.meituan.msc.mmpviews.moveable.MPMoveEvent> {
    /**
     * Source-only marker that limits type arguments to the four constants below. It adds no check
     * at run time.
     */
    @IntDef({EVENT_TYPE_CHANGE, EVENT_TYPE_SCALE, EVENT_TYPE_HORIZONTAL_TOUCH_MOVE, EVENT_TYPE_VERTICAL_TOUCH_MOVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MPMoveEventType {
    }

    public static final int EVENT_TYPE_CHANGE = 1;
    public static final int EVENT_TYPE_SCALE = 2;
    public static final int EVENT_TYPE_HORIZONTAL_TOUCH_MOVE = 3;
    public static final int EVENT_TYPE_VERTICAL_TOUCH_MOVE = 4;

    private int type;
    private String source;
    private float scale;
    private float x;
    private float y;
    /**
     * When true, x and y are sent unchanged. Otherwise they are treated as pixels and converted
     * with DensityUtil2.pxToDp.
     */
    private boolean isRawPosition;

    /**
     * Resets every field of a pooled instance, including the target view and tag, so nothing from
     * its earlier use carries into the new event.
     */
    private com.meituan.msc.mmpviews.moveable.MPMoveEvent init(
            int viewTag,
            @MPMoveEvent.MPMoveEventType int type,
            String source,
            float scale,
            float x, float y,
            View originalView,
            boolean isRawPosition) {
        setView(originalView);
        setViewTag(viewTag);
        this.type = type;
        this.source = source;
        this.scale = scale;
        this.x = x;
        this.y = y;
        this.isRawPosition = isRawPosition;
        return this;
    }

    public static com.meituan.msc.mmpviews.moveable.MPMoveEvent obtain(int viewTag, @MPMoveEvent.MPMoveEventType int type,
                                                                       String source,
                                                                       float scale,
                                                                       float x, float y,
                                                                       View originalView,
                                                                       boolean isRawPosition) {
        // The pool starts empty, so the first events are newly built. Later events reuse instances
        // released by onDispose.
        com.meituan.msc.mmpviews.moveable.MPMoveEvent event = pool.acquire();
        if (event == null) {
            // The constructor takes x and y before source and scale, while init takes them after,
            // so the argument order differs between the two paths.
            event = new com.meituan.msc.mmpviews.moveable.MPMoveEvent(viewTag, type, x, y, source, scale, originalView, isRawPosition);
        } else
            event.init(viewTag, type, source, scale, x, y, originalView, isRawPosition);
        return event;
    }

    public MPMoveEvent(int viewTag, @MPMoveEvent.MPMoveEventType int type, float x, float y, String source
            , float scale, View originalView, boolean isRawPosition) {
        super(viewTag, originalView);
        this.x = x;
        this.y = y;
        this.source = source;
        this.scale = scale;
        this.type = type;
        this.isRawPosition = isRawPosition;
    }

    @Override
    public String getEventName() {
        switch (type) {
            case EVENT_TYPE_CHANGE: return "onChange";
            case EVENT_TYPE_SCALE: return "onScale";
            case EVENT_TYPE_HORIZONTAL_TOUCH_MOVE: return "onHTouchMove";
            case EVENT_TYPE_VERTICAL_TOUCH_MOVE: return "onVTouchMove";
        }
        // A type outside the four constants, such as 5, throws here. Type 3, for example, maps to
        // onHTouchMove.
        throw new IllegalStateException("Invalid moveable event : " + type);
    }

    @Override
    public short getCoalescingKey() {
        // Returns the base class default key, not one derived from type or position.
        return getDefaultCoalescingKey();
    }

    private static final Pools.SimplePool<com.meituan.msc.mmpviews.moveable.MPMoveEvent> pool = new Pools.SimplePool<>(3);

    @Override
    public void onDispose() {
        try {
            // SimplePool.release throws if this instance is already pooled. That failure, or any
            // other, is reported instead of propagated. A full pool simply drops the instance.
            pool.release(this);
        } catch (Throwable exception) {
            ErrorReporter.error("[ScrollEvent@onDispose]", null, new Object[]{exception});
        }
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // Sends to the emitter's page id, together with this event's tag, name, a freshly built
        // map and the extra data.
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), buildEventMap(), getEventExtra());
    }

    @Override
    public WritableMap getEventData() {
        return buildEventMap();
    }

    private WritableMap buildEventMap() {
        WritableMap map = Arguments.createMap();
        // Only change and scale events carry data. Change adds x, y and source, scale adds x, y
        // and scale, and both touch-move types send an empty map.
        switch (type) {
            case EVENT_TYPE_CHANGE:
                if (isRawPosition) {
                    map.putDouble("x", x);
                    map.putDouble("y", y);
                } else {
                    map.putDouble("x", DensityUtil2.pxToDp(x));
                    map.putDouble("y", DensityUtil2.pxToDp(y));
                }
                map.putString("source", source);
                break;
            case EVENT_TYPE_SCALE:
                if (isRawPosition) {
                    map.putDouble("x", x);
                    map.putDouble("y", y);
                } else {
                    map.putDouble("x", DensityUtil2.pxToDp(x));
                    map.putDouble("y", DensityUtil2.pxToDp(y));
                }
                map.putDouble("scale", scale);
                break;
        }
        return map;
    }
}
