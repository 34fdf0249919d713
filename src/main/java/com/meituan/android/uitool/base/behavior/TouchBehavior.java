package com.meituan.android.uitool.base.behavior;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * One tool mode's drawing and touch handling. Each onAction method returns true when it consumes
 * the event and false when it lets the event pass on.
 */
public interface TouchBehavior {

    void draw(Canvas canvas);

    /**
     * 处理手指按下的事件
     * @param event 事件
     * @return 如果消耗, 返回true, 不消耗返回false
     */
    boolean onActionDown(MotionEvent event);

    /**
     * 处理手指移动的事件
     * @param event 事件
     * @return 如果消耗, 返回true, 不消耗返回false
     */
    boolean onActionMove(MotionEvent event);

    /**
     * 处理手指抬起的事件
     * @param event 事件
     * @return 如果消耗, 返回true, 不消耗返回false
     */
    boolean onActionUp(MotionEvent event);

    void onDetach();

    void reset();
}
