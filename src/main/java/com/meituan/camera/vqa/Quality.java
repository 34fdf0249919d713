package com.meituan.camera.vqa;

/**
 * 画质检测指标。序号即检测位掩码中的位序，也是结果数组中的下标。
 */
public enum Quality {
    Sharpness,
    Blockness,
    Colorfulness,
    Noiseness,
    Blackness,
    Whiteness
}
