package com.sankuai.mhotel.egg.component.userguide.interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sankuai.mhotel.egg.component.userguide.GuideLayoutListener;

/**
 * 界面引导绘图功能接口定义
 */

public interface Painter {

    /**
     * 绘制操作区域
     *  @param canvas  Canvas
     * @param buff    Bitmap
     * @param locator 操作区域位置信息
     */
    void paint(Canvas canvas, Bitmap buff, GuideLayoutListener.GuideTarget locator);

}
