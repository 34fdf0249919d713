/*
 * Abstract shape contract: subclasses receive RectF bounds through setBounds and draw either the
 * shape or its outline onto a Canvas.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class Shape {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void draw(Canvas canvas);

    public abstract void drawOutline(Canvas canvas);

    public abstract void setBounds(RectF rectF);
}
