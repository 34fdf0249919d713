/*
 * Waits for a global layout pass of the target view group, then unregisters itself and signals a
 * ready callback. The caller then runs layoutEntries, which gives each guide step bounds for its
 * view within that group and passes them, the group's size and the step's margin to the step's
 * calculator.
 */
package com.sankuai.mhotel.egg.component.userguide;

import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sankuai.mhotel.egg.component.userguide.interfaces.GuideCallbacks;
import com.sankuai.mhotel.egg.component.userguide.interfaces.GuideDrawer;
import com.sankuai.mhotel.egg.component.userguide.interfaces.PositionCalculator;
import com.sankuai.mhotel.egg.component.userguide.util.ViewRects;

import java.util.LinkedList;

/**
 * Guidance high light driver.
 */
public class GuideHighlighter implements ViewTreeObserver.OnGlobalLayoutListener {

    public static class GuideStep {
        public int index = -1;
        public View view;
        public RectF bounds;
        public Margin offset;
        public GuideDrawer drawer;
        public PositionCalculator calculator;
    }

    public static class Margin {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    private ViewGroup targetView;
    private LinkedList<GuideStep> entries;
    private GuideCallbacks.LayoutReadyListener callback;

    private void removeLayoutListener() {
        // Removal runs only on API 16 and above; below that the listener stays registered.
        if (Build.VERSION.SDK_INT >= 16) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Detaching first keeps later layout passes from repeating the callback.
        removeLayoutListener();
        if (callback != null) {
            callback.onLayoutReady();
        }
    }

    /**
     * After the target view's layout pass done, do calculations for guidances.
     */
    public void layoutEntries() {
        for (GuideStep step : entries) {
            // A new RectF replaces bounds on every call, so results from an earlier run are
            // discarded.
            step.bounds = new RectF(ViewRects.getRect(targetView, step.view));
            step.calculator.calculate(targetView.getWidth(), targetView.getHeight(), step.bounds, step.offset);
        }
    }
}
