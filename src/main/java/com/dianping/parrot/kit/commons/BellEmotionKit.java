package com.dianping.parrot.kit.commons;

import android.content.res.Resources;

/**
 * 聊天组件的表情与尺寸工具。
 */
public class BellEmotionKit {

    /**
     * dp转px,按BellKit初始化时的context(未初始化时按系统)的屏幕密度,四舍五入
     */
    public static int dip2px(float dp) {
        float density = BellKit.context != null ? BellKit.context.getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
