package com.sankuai.mhotel.egg.component.userguide.interfaces;

import android.graphics.RectF;

import com.sankuai.mhotel.egg.component.userguide.GuideHighlighter;

/**
 * To calculate the guide entry position.
 * <p>
 * Calculate rectF values for drawing.
 */
public interface PositionCalculator {
    /**
     * Calculate the drawing rect.
     *
     * @param frameWidth   The width of guide frame.
     * @param frameHeight  The height of guide frame.
     * @param rect         The bounding rect of the highlight view.
     * @param cropMargin to calculate the final rect.
     */
    void calculate(float frameWidth, float frameHeight, RectF rect, GuideHighlighter.Margin cropMargin);
}
