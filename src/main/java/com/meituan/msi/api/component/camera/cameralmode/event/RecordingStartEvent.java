/*
 * Camera event sent as camera.onRecordingStart, carrying the camera id, the preview video and
 * thumbnail paths, and the video file URI.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

/**
 * 触发一个录制开始事件
 */
@MsiSupport
public class RecordingStartEvent extends BaseCameraEvent {
    /** 前端视频预览地址  */
    public String tempVideoPath;
    /** 前端视频预览截图地址  */
    public String tempThumbPath;
    /** video文件的地址  */
    public String uri;
    /**
     * Both orientation values are kept only in private fields, unlike the public path fields.
     */
    @Deprecated
    private int mVideoOrientation;
    @Deprecated
    private int mDeviceOrientation;

    /**
     * The thumbnail path comes before the video path here, the reverse of the field order, so
     * callers must match argument positions carefully.
     */
    public RecordingStartEvent(int cameraId, String tempThumbPath, String tempVideoPath, String uri, int videoOrientation, int deviceOrientation) {
        super(cameraId);
        this.tempThumbPath = tempThumbPath;
        this.tempVideoPath = tempVideoPath;
        this.uri = uri;
        mVideoOrientation = videoOrientation;
        mDeviceOrientation = deviceOrientation;
    }

    @Override
    public String getEventName() {
        return "camera.onRecordingStart";
    }
}
