package com.sankuai.mhotel.egg.component.userguide.interfaces;

import android.graphics.RectF;

import com.sankuai.mhotel.egg.component.userguide.GuideLayoutListener;

/**
 * 界面引导操作区域定位接口
 */

public interface TargetLocator {

    /**
     * 定位操作区域
     *
     * @param overBorder       出发操作动作区域的扩张量大小
     * @param canvasWidth      遮罩画布的宽度
     * @param anchorLocationOnWindows 操作区域安置锚点在屏幕坐标系的位置
     * @param result           结果返回
     */
    void locate(float overBorder, float canvasWidth, RectF anchorLocationOnWindows,
            GuideLayoutListener.Bounds result);
}
