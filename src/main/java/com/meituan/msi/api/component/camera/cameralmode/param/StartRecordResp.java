/*
 * Result of starting a video recording: temporary thumbnail and video paths for preview, plus the
 * video's URI, all set together by the constructor.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StartRecordResp {
    public StartRecordResp(String tempThumbPath, String tempVideoPath, String uri) {
        this.tempThumbPath = tempThumbPath;
        this.tempVideoPath = tempVideoPath;
        this.uri = uri;
    }

    public String tempThumbPath;//String	用于预览的缩略图临时路径
    public String tempVideoPath;//String	用于预览的视频临时路径
    public String uri;//String	视频 URI
}
