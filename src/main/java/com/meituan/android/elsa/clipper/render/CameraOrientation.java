package com.meituan.android.elsa.clipper.render;

import com.meituan.android.edfu.edfupreviewer.api.PreviewerApi;

/**
 * 预览器的相机方向设置：旋转角度与镜像
 */
public interface CameraOrientation extends PreviewerApi {

    void setCameraRotation(int rotation);

    void setFlip(boolean flip);
}
