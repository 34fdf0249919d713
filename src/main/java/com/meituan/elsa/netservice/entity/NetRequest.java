package com.meituan.elsa.netservice.entity;

import android.support.annotation.Keep;

@Keep
public class NetRequest {

    private String projectId;
    private String groupId;
    private String traceId;
    private String prop;
    private ImageBody image;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setImage(ImageBody image) {
        this.image = image;
    }
}
