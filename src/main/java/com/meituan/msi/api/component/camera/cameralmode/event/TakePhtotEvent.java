/*
 * Event sent as camera.onPictureSaved for a captured image, carrying its temp path, URI, pixel
 * size and EXIF data.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

import java.util.Map;

/**
 * 捕捉到的帧图片触发回调事件
 */
@MsiSupport
@Deprecated
public class TakePhtotEvent extends BaseCameraEvent {

    public String tempImagePath;
    public String uri;
    public int width;
    public int height;
    /**
     * Raw Map with no declared key or value types, holding whatever EXIF entries the caller
     * gathered.
     */
    public Map exif;

    public TakePhtotEvent(int cameraId, String tempImagePath, String uri, int width, int height, Map exif) {
        super(cameraId);
        this.tempImagePath = tempImagePath;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.exif = exif;
    }

    @Override
    public String getEventName() {
        return "camera.onPictureSaved";
    }
}
