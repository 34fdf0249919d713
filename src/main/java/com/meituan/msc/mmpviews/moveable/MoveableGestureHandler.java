/*
 * Turns the raw touch stream into a single scale value that a MoveableListener can start, follow
 * and stop. Each onTouchEvent call works out a focus point and a span, which is twice the mean
 * distance of the pointers from that focus. It then ends the gesture through onScaleEnd or starts
 * it through onScaleBegin, and the listener reads getScaleFactor. Besides a multi-finger pinch
 * there are two one-pointer modes: dragging after a double tap (state 1, set from the
 * GestureDetector callback) and dragging while the stylus primary button is held (state 2). In
 * both one-pointer modes the focus stays at the start point and only vertical distance counts.
 * onTouchEvent, the double-tap callback and getScaleFactor all share state through these fields,
 * so events must be fed in stream order.
 */
package com.meituan.msc.mmpviews.moveable;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MoveableGestureHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MoveableListener listener;
    private float focusX;
    private float focusY;
    /**
     * Horizontal and vertical span of the latest event; lastDeltaX and lastDeltaY keep the values
     * from the last accepted update.
     */
    private float deltaX;
    private float deltaY;
    private float lastDeltaX;
    private float lastDeltaY;
    /**
     * currentSpan is the latest span. startSpan is the baseline that getScaleFactor divides by.
     * lastSpan is the span at which detection last stopped, and a new gesture needs a jump of more
     * than the touch slop away from it.
     */
    private float currentSpan;
    private float startSpan;
    private float lastSpan;
    private long lastEventTime;
    private long eventTime;
    /**
     * True from an onScaleBegin that returned true until the matching onScaleEnd.
     */
    private boolean active;
    /**
     * Set in a one-pointer mode when the pointer is above its start point; it flips which
     * direction counts as enlarging in getScaleFactor.
     */
    private boolean reversed;
    // 0：无手势；1：双击后拖动；2：手写笔按键按下后拖动
    private int state;
    private GestureDetector gestureDetector;
    private Context context;
    private boolean doubleTapEnabled;
    private boolean moveEnabled;
    private float startFocusX;
    private float startFocusY;
    /**
     * Twice the system touch slop, in pixels. It is the starting span in one-pointer modes and the
     * least span change before a new gesture begins.
     */
    private int scaledTouchSlop;
    private int scaleThreshold;
    /**
     * Handler given to the GestureDetector; when null, the detector uses the looper of the thread
     * that creates it.
     */
    private Handler handler;

    public MoveableGestureHandler(Context context, MoveableListener listener) {
        // Delegates with a null handler.
        this(context, listener, null);
        if (PatchProxy.isSupport(new Object[]{context,listener}, this, changeQuickRedirect, false, "5d06fd2510a783783047a6d7e7c7d70c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context,listener}, this, changeQuickRedirect, false, "5d06fd2510a783783047a6d7e7c7d70c");
            return;
        }
    }

    public MoveableGestureHandler(Context context, MoveableListener listener, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context,listener,handler}, this, changeQuickRedirect, false, "7fe6007bc4a7fdd43a2cd861348fa952", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context,listener,handler}, this, changeQuickRedirect, false, "7fe6007bc4a7fdd43a2cd861348fa952");
            return;
        }
        this.state = 0;
        this.context = context;
        this.listener = listener;
        // Doubled so that small finger jitter does not start a scale.
        this.scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        this.handler = handler;
        // Double-tap drag needs a target SDK above JELLY_BEAN_MR2, and stylus drag needs one above
        // LOLLIPOP_MR1.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setDoubleTapEnabled(true);
        }
        if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setMoveEnabled(true);
        }
    }

    /**
     * Always returns true, so every event in the stream keeps reaching this handler.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "2fdb246c4dc32687d7347bad2db3809e", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "2fdb246c4dc32687d7347bad2db3809e");
        }
        eventTime = event.getEventTime();
        final int action = event.getActionMasked();
        if (doubleTapEnabled) {
            // Runs before any state check, so a double tap found on this ACTION_DOWN has already
            // set state 1 and the start point when the code below runs.
            gestureDetector.onTouchEvent(event);
        }
        final int count = event.getPointerCount();
        final boolean isTouch = (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        // Stylus mode ends on the first event with the button released, and that event is treated
        // like an up.
        final boolean isRetargetUpOver = (state == 2 && !isTouch);
        final boolean clear = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || isRetargetUpOver;

        // A new down or a clear ends an active gesture. A clear also drops a pending one-pointer
        // mode and stops processing of the event.
        if (action == MotionEvent.ACTION_DOWN || clear) {
            // 如果active，取消激活状态 //如果在事件干涉中，且需要清除动作，取消事件干涉
            if (active) {
                listener.onScaleEnd(this);
                active = false;
                lastSpan = 0;
                state = 0;
            } else if (isInGesture() && clear) {
                active = false;
                lastSpan = 0;
                state = 0;
            }
            if (clear) {
                return true;
            }
        }

        // 非激活状态且moveEnabled，且非参与事件中，clear参数为false，isTouch为true时，更新操作 事件处理
        if (!active && moveEnabled && !isInGesture() && !clear && isTouch) {
            startFocusX = event.getX();
            startFocusY = event.getY();
            state = 2;
            lastSpan = 0;
        }

        // The pointer set changed, so the baselines are reset below to avoid a jump in the scale
        // factor.
        final boolean isRetarget = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN || isRetargetUpOver;
        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // The lifting pointer is left out of the sums, and div is one less; with three pointers
        // and one ACTION_POINTER_UP, the average is over the two that remain.
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;
        // 计算手势中心
        float sumX = 0;
        float sumY = 0;
        final int div = pointerUp ? count - 1 : count;
        float devX;
        float devY;
        // In one-pointer modes the focus is the fixed start point, and a pointer above it (smaller
        // y) sets reversed.
        if (isInGesture()) {
            devX = startFocusX;
            devY = startFocusY;
            if(event.getY() < devY){
                reversed = true;
            }else{
                reversed = false;
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (skipIndex == i)
                    continue;
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            devX = sumX / div;
            devY = sumY / div;
        }
        // 计算手指到中心的跨度
        sumX = 0;
        sumY = 0;
        for (int i = 0; i < count; i++) {
            if (skipIndex == i)
                continue;
            // Mean absolute distance, doubled: fingers at x=100 and x=300 around focus 200 give
            // sum 200, divided by 2 and doubled, so the span is 200, their distance apart.
            sumX += Math.abs(event.getX(i) - devX);
            sumY += Math.abs(event.getY(i) - devY);
        }

        final float spanX = sumX / div * 2;
        final float spanY = sumY / div * 2;
        final float spanRawX = spanX;
        final float spanRawY = spanY;

        // One-pointer modes use only the vertical span; otherwise spanX 300 and spanY 400 give
        // 500.
        float spanXY = isInGesture() ? spanY : (float) Math.hypot(spanX, spanY);

        final boolean wasInProgress = active;
        focusX = devX;
        focusY = devY;
        // A pinch ends when its span falls below the threshold or the pointers change, and
        // lastSpan records where it stopped.
        if (!isInGesture() && active && (spanXY < scaleThreshold || isRetarget)) {
            listener.onScaleEnd(this);
            active = false;
            lastSpan = spanXY;
        }

        // All baselines are set to the current span, so the scale factor starts again from 1.
        if (isRetarget) {
            deltaX = spanX;
            lastDeltaX = spanX;
            deltaY = spanY;
            lastDeltaY = spanY;

            currentSpan = spanXY;
            startSpan = spanXY;
            lastSpan = spanXY;
        }

        // With slop 32, a double tap at y=500 and the pointer at y=540: spanY=|540-500|/1*2=80,
        // which is at least 32, and |80-0|>32, so onScaleBegin is called. wasInProgress lets a
        // gesture ended by a retarget start again at once.
        int minSpan = isInGesture() ? scaledTouchSlop : scaleThreshold;
        if (!active && spanXY >= minSpan && (wasInProgress || Math.abs(spanXY - lastSpan) > scaledTouchSlop)) {
            lastDeltaX = spanX;
            lastDeltaY = spanY;

            deltaX = spanRawX;
            deltaY = spanRawY;
            currentSpan = spanXY;
            startSpan = spanXY;
            lastEventTime = eventTime;

            // The gesture becomes active only if the listener accepts it.
            active = listener.onScaleBegin(this);
        }

        if ((action == MotionEvent.ACTION_MOVE)) {
            deltaX = spanRawX;
            deltaY = spanRawY;
            currentSpan = spanXY;
            // The baseline moves forward only when the listener asks, or while inactive. So
            // getScaleFactor gives either the step since the last accepted update or the total
            // since the gesture began.
            boolean updateLastEvent = active ? listener.shouldUpdateScale(this) : true;
            if (updateLastEvent) {
                lastDeltaX = spanX;
                lastDeltaY = spanY;
                startSpan = spanXY;
                lastEventTime = eventTime;
            }
        }
        return true;
    }

    private boolean isInGesture() {
        return state != 0;
    }

    /**
     * The detector is created once, on first enable. Disabling only stops feeding it events.
     */
    public void setDoubleTapEnabled(boolean doubleTapEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(doubleTapEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1eb85aed13bcfb1004d7c5c3b371afe5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Byte(doubleTapEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1eb85aed13bcfb1004d7c5c3b371afe5");
            return;
        }
        this.doubleTapEnabled = doubleTapEnabled;
        if (this.doubleTapEnabled && gestureDetector == null) {
            GestureDetector.SimpleOnGestureListener gestureDetectorListener = new GestureDetector.SimpleOnGestureListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "75d5152629d64413d51c7047c34d0bb3", 4611686018427387904L)){
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "75d5152629d64413d51c7047c34d0bb3");
                    }
                    // Called on the down of the second tap; the drags that follow scale around
                    // this point.
                    startFocusX = e.getX();
                    startFocusY = e.getY();
                    state = 1;
                    return true;
                }
            };
            gestureDetector = new GestureDetector(context, gestureDetectorListener, handler);
        }
    }

    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    public float getScaleFactor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8d670ef281650685d7eee07533b80d46", 4611686018427387904L)){
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8d670ef281650685d7eee07533b80d46");
        }
        // One-pointer mode gives 1 plus or minus half the relative change. With startSpan 80 and
        // currentSpan 120 below the start point, ratio=|1-1.5|*0.5=0.25, so the result is 1.25;
        // above the start point it is 0.75. While startSpan is within the slop, the result is 1.
        if (isInGesture()){
            boolean upOrLeft = (reversed && currentSpan < startSpan) || (!reversed && currentSpan > startSpan);
            float ratio = Math.abs(1 - (currentSpan / startSpan)) * 0.5f;
            return startSpan <= scaledTouchSlop ? 1 : (upOrLeft ? (1 + ratio) : (1 - ratio));
        }
        // A plain span ratio; the guard returns 1 when there is no baseline, so the code never
        // divides by zero.
        return startSpan > 0 ? currentSpan / startSpan : 1;
    }

    public interface MoveableListener {
        boolean shouldUpdateScale(MoveableGestureHandler detector);
        boolean onScaleBegin(MoveableGestureHandler detector);
        void onScaleEnd(MoveableGestureHandler detector);
    }

    /**
     * Accepts every gesture and never moves the baseline forward, so the scale factor is the total
     * since the gesture began.
     */
    public static class DefaultMoveableListener implements MoveableListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean shouldUpdateScale(MoveableGestureHandler detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(MoveableGestureHandler detector) {
            return true;
        }

        @Override
        public void onScaleEnd(MoveableGestureHandler detector) {
        }
    }

}
