package com.meituan.elsa.effect.render;

import com.meituan.elsa.effect.algorithm.FaceInfo;

/**
 * 人脸检测结果回调。
 */
public interface IFaceDetectCallback {
    void onFaceDetection(FaceInfo[] info);
}
