/*
 * Groups the video scaling mode codes as int constants inside an annotation type.
 */
package com.sankuai.meituan.mtplayer.streamlake.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 缩放模式的常量
 */

public class ScaleConst {

    /**
     * Source retention keeps this annotation out of compiled classes; it only serves source-level
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoScaleMode {
        /**
         * 自适应窗口（缩放）
         */
        int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
        /**
         * 自适应窗口（裁剪）
         */
        int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
        /**
         * 原始分辨率大小
         */
        int VIDEO_SCALING_MODE_NOSCALE_TO_FIT = 3;
    }
}
