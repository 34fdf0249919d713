/*
 * Lets the user drag the selected view by adjusting its translation. A move is ignored until it
 * passes the system touch slop. After that, each move event adds its delta, refreshes the
 * selection and redraws targetView. onActionDown must start each gesture, because it resets the
 * tracking points. A completed drag consumes the up event instead of triggering the inherited
 * reset.
 */
package com.meituan.android.uitool.biz.attr.behavior;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.android.uitool.base.painter.RulerPainter;

/**
 * View拖动行为
 */
public class ViewDragBehavior extends SelectedViewBehavior {

    /**
     * startX/startY hold the last applied position, and lastX/lastY hold the down point used for
     * the slop test.
     */
    private int touchSlop = 0;
    private float startX = 0;
    private float startY = 0;
    private float lastX = 0;
    private float lastY = 0;
    private boolean dragged = false;

    /**
     * 拖动后需要重绘的View
     */
    private View targetView;


    public ViewDragBehavior(Context context, RulerPainter painter) {
        super(painter);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onActionDown(MotionEvent event) {
        // Resetting lastX/lastY here turns the slop test back on after a previous gesture cleared
        // it.
        startX = event.getX();
        startY = event.getY();
        lastX = event.getX();
        lastY = event.getY();
        return super.onActionDown(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onActionMove(MotionEvent event) {
        if (currentMode != null && currentMode.getView() != null) {

            // With a slop of 8, a finger moving from 100 to 105 is ignored. At 110 the view moves
            // by the full 10, because startX was never advanced.
            if (Math.abs(event.getX() - lastX) < touchSlop && Math.abs(event.getY() - lastY) < touchSlop) {
                return super.onActionMove(event);
            }
            // 超过滑动阈值后,本次手势不再做阈值判断
            lastX = Integer.MIN_VALUE;
            lastY = Integer.MIN_VALUE;

            // The delta is incremental, since startX/startY advance after every applied move.
            float dx = event.getX() - startX;
            float dy = event.getY() - startY;

            View view = currentMode.getView();

            view.setTranslationX(view.getTranslationX() + dx);
            startX = event.getX();

            view.setTranslationY(view.getTranslationY() + dy);
            startY = event.getY();

            // The selection is refreshed first, so redrawing targetView shows the rectangle and
            // rulers at the view's new position.
            currentMode.update();
            if (targetView != null) {
                targetView.invalidate();
            }

            dragged = true;
            return true;
        }
        return super.onActionMove(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onActionUp(MotionEvent event) {
        // After a drag, the up event is consumed without calling SelectedViewBehavior, so no reset
        // fires. The flag is cleared for the next gesture.
        if (dragged) {
            dragged = false;
            return true;
        }
        return super.onActionUp(event);
    }
}
