package com.sankuai.mhotel.egg.component.userguide.interfaces;

import android.graphics.RectF;

import com.sankuai.mhotel.egg.component.userguide.GuideBuilder;

/**
 * 引导说明图的摆放：按蒙层的宽高与高亮区域算出说明图的边距。
 */
public interface GuidePositioner {
    /**
     * @param width  蒙层宽
     * @param height 蒙层高
     * @param rect   高亮区域（蒙层坐标）
     */
    void computePosition(float width, float height, RectF rect, GuideBuilder.Position position);
}
