package com.sankuai.mhotel.egg.component.viewpagerIndicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sankuai.mhotel.egg.component.viewpagerIndicator.ScrollIndicatorView;

/**
 * 选中页卡下方的一条纯色横线，宽度与页卡相同
 */
public class ColorLineBar implements ScrollIndicatorView.ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public ColorLineBar(Context context, int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas, int left, int right, int bottom) {
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
