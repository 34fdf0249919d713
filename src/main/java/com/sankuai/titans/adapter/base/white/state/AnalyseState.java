/*
 * Analysis step of the check: takes the machine's screenshot, works out what fraction of grid
 * cells in the strategy's check area are a single color, tags the counts, and sets the machine's
 * white-screen flag against the strategy threshold. getNextState picks CancelState when the
 * machine is canceled and FinishState otherwise, and every path through onState ends with
 * machine.move().
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.sankuai.titans.adapter.base.white.CheckerContext;

public class AnalyseState extends AbsState {

    public AnalyseState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 5;
    }

    @NonNull
    @Override
    public State getNextState(@NonNull CheckerContext context) {
        if (machine.isCanceled()) {
            return new CancelState(machine);
        } else {
            return new FinishState(machine);
        }
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        Bitmap bitmap = machine.getScreenshot();
        // A missing screenshot, or one under 5 px on either side, cancels the machine, so the
        // following move leads to CancelState.
        if (bitmap == null) {
            machine.setCanceled(null, "no screenshot available");
            machine.move();
            return;
        }

        if (bitmap.getWidth() < 5 || bitmap.getHeight() < 5) {
            machine.setCanceled(null, "invalid bitmap");
            machine.move();
            return;
        }

        if (machine.isCanceled()) {
            machine.move();
            return;
        }

        ScreenshotAnalyzer.Result result;

        Rect rect = context.getStrategy().checkRect();
        if (rect == null) {
            rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            result = ScreenshotAnalyzer.analyse(bitmap, rect, context.Logger());
        } else {
            // The strategy rectangle is multiplied by separate horizontal and vertical scale
            // factors into bitmap pixels. For example, left 100 with hScale 0.5 becomes 50, and
            // the analyzer falls back to the whole bitmap if the scaled area is out of bounds.
            Pair<Float, Float> scales = context.getStrategy().getScreenshotScale();
            float hScale = scales.first;
            float vScale = scales.second;
            Rect newRect = new Rect();
            newRect.left = (int) (rect.left * hScale);
            newRect.right = (int) (rect.right * hScale);
            newRect.top = (int) (rect.top * vScale);
            newRect.bottom = (int) (rect.bottom * vScale);

            result = ScreenshotAnalyzer.analyse(bitmap, newRect, context.Logger());
        }

        // The bitmap is recycled here, so nothing may read it after the analysis.
        bitmap.recycle();

        context.addTag("snapshotScreen", true);

        // totalCount 0 means the area was too small for a grid. This path cancels through the
        // context and leaves the white-screen flag unset.
        if (result.totalCount == 0) {
            context.setCanceled(null, "invalid screenshot");
        } else {
            context.addTag("whiteCount", result.whiteCount);
            context.addTag("totalCount", result.totalCount);
            context.addTag("whiteRatio", result.ratio);

            // A ratio at or above the threshold counts as white. For example, 5 of 6 cells gives
            // about 0.83, which is white under a 0.8 threshold.
            if (result.ratio >= context.getStrategy().whiteScreenRatio()) {
                machine.setIsWhiteScreen(true);
            } else {
                machine.setIsWhiteScreen(false);
            }
        }

        machine.move();
    }
}
