package com.meituan.elsa.bean.clipper;

/**
 * 拍摄模式。
 */
public enum CameraMode {
    VIDEO,
    LIVE_PHOTO
}
