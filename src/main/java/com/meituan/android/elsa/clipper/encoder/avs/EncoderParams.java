package com.meituan.android.elsa.clipper.encoder.avs;

/**
 * 录制器类型：相机录制 / GL 纹理录制
 */
public enum EncoderParams {
    CAMERA_RECORDER,
    GL_RECORDER
}
