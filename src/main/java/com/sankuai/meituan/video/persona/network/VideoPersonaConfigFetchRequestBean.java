package com.sankuai.meituan.video.persona.network;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class VideoPersonaConfigFetchRequestBean {
	public static ChangeQuickRedirect changeQuickRedirect;
	public VideoPersonaConfigFetchRequestBean(String scene, String source, String socName, String deviceType, String priority)
    {
        this.scene = scene;
        this.source = source;
        this.socName = socName;
        this.deviceType = deviceType;
        this.priority = priority;
    }

    @SerializedName("scene")
    private final String scene;
    @SerializedName("source")
    private final String source;
    @SerializedName("socName")
    private final String socName;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("priority")
    private final String priority;
}
