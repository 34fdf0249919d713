/*
 * Lists the camera actions a mode implementation must support: validity checks, setup and release,
 * zoom, recording, photo capture and preview control. Every method reports its outcome through a
 * CameraApi.ResultCallback instead of returning a value, so callers learn of success or failure
 * only when the callback fires. Four of the eleven methods are deprecated: pause, resume, and
 * starting and stopping the preview.
 */
package com.meituan.msi.api.component.camera;

import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoResponse;

public interface CameraModeOperations {
    void checkVideoValid(CheckIfVideoIsValidParam param, CameraApi.ResultCallback callback);

    void initCamera(CameraApi.ResultCallback callback);

    @Deprecated
    void pauseCamera(CameraApi.ResultCallback callback);

    void releaseCamera(CameraApi.ResultCallback callback);

    @Deprecated
    void resumeCamera(CameraApi.ResultCallback callback);

    void setZoom(SetZoomParam param, CameraApi.ResultCallback callback);

    @Deprecated
    void startPreview(CameraApi.ResultCallback callback);

    /**
     * Recording and photo capture use typed callbacks, so StartRecordResp, StopRecordResp and
     * TakePhotoResponse carry their results back; the other methods use a raw callback.
     */
    void startRecord(StartRecordParam param, CameraApi.ResultCallback<StartRecordResp> callback);

    @Deprecated
    void stopPreview(CameraApi.ResultCallback callback);

    void stopRecord(StopRecordParam param, CameraApi.ResultCallback<StopRecordResp> callback);

    void takePhoto(TakePhotoParam param, CameraApi.ResultCallback<TakePhotoResponse> callback);
}
