/*
 * Callback that receives a ParamConfig through its single method, onConfigReady.
 */
package com.meituan.elsa.intf.cameracontrol;

import com.meituan.elsa.bean.config.ParamConfig;

public interface CameraConfigListener {
    void onConfigReady(ParamConfig cameraConfig);
}
