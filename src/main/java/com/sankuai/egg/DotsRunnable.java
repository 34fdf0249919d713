package com.sankuai.egg;

/**
 * Advances the dots of a PointsLoopView one step (one, two, three dots, then one again) and
 * posts itself again after the interval, until stop() removes it or the view is detached.
 */
public class DotsRunnable implements Runnable {

    private final PointsLoopView view;

    public DotsRunnable(PointsLoopView view) {
        this.view = view;
    }

    @Override
    public void run() {
        PointsLoopView.renderDots(view);
        view.dotCount = (view.dotCount + 1) % 3;
        PointsLoopView.getHandler(view).postDelayed(this, PointsLoopView.getDotIntervalMillis());
    }
}
