package com.sankuai.meituan.video.persona.network;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Kept for Gson reflection, like the fetch bean. data holds JSON text, and Gson writes it as one
 * escaped string value, not as a nested object.
 */
@Keep
public class VideoPersonaConfigUploadRequestBean {
	public static ChangeQuickRedirect changeQuickRedirect;
	public VideoPersonaConfigUploadRequestBean(String scene, String source, String socName, String deviceType, String data)
    {
        this.scene = scene;
        this.source = source;
        this.socName = socName;
        this.deviceType = deviceType;
        this.data = data;
    }

    @SerializedName("scene")
    private final String scene;
    @SerializedName("source")
    private final String source;
    @SerializedName("socName")
    private final String socName;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("data")
    private final String data;
}
