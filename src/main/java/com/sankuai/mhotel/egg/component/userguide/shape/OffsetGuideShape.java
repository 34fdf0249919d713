package com.sankuai.mhotel.egg.component.userguide.shape;

import android.graphics.RectF;

/**
 * 向外扩出一圈（dx、dy，像素）的高亮区域。
 */
public class OffsetGuideShape extends GuideMaskShape {
    private final float dx;
    private final float dy;

    public OffsetGuideShape(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public RectF getBounds(RectF target) {
        RectF rect = new RectF(target);
        rect.inset(-dx, -dy);
        return rect;
    }
}
