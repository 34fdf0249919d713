package com.meituan.doraemon.api.media.camera;

/**
 * 预览画面相对传感器的旋转角度
 */
public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
