package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StopRecordResp {
    public String tempThumbPath;//String	封面图片文件的临时路径
    public String tempVideoPath;//String	视频的文件的临时路径
    public String uri;//String	视频 URI
}
