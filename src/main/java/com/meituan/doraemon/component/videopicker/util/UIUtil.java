package com.meituan.doraemon.component.videopicker.util;

import android.content.Context;

/**
 * 选视频页用到的尺寸换算
 */
public class UIUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
