package com.sankuai.mhotel.egg.component.userguide.shape;

import android.graphics.RectF;

/**
 * 蒙层上的高亮区域：默认就是目标视图的范围；不高亮时蒙层整片遮住。
 */
public class GuideMaskShape {
    private boolean highlighted = true;

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public RectF getBounds(RectF target) {
        return new RectF(target);
    }
}
