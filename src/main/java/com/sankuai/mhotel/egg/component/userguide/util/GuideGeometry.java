package com.sankuai.mhotel.egg.component.userguide.util;

import android.graphics.Rect;
import android.view.View;

/**
 * 界面引导操作区域的位置换算
 */
public final class GuideGeometry {

    private GuideGeometry() {
    }

    /**
     * 目标 View 在容器坐标系中的矩形，按两者在窗口中的位置换算，目标不必是容器的子 View
     */
    public static Rect getViewRect(View container, View view) {
        int[] containerLocation = new int[2];
        int[] viewLocation = new int[2];
        container.getLocationInWindow(containerLocation);
        view.getLocationInWindow(viewLocation);
        int left = viewLocation[0] - containerLocation[0];
        int top = viewLocation[1] - containerLocation[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
