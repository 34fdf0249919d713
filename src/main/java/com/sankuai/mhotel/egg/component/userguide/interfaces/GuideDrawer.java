/*
 * Contract for painting one guide step onto a canvas, given a bitmap and the step's computed data.
 */
package com.sankuai.mhotel.egg.component.userguide.interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sankuai.mhotel.egg.component.userguide.GuideHighlighter;

public interface GuideDrawer {
    void draw(Canvas canvas, Bitmap bitmap, GuideHighlighter.GuideStep step);
}
