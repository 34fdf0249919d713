/*
 * Text and URL pair for a footer, read by Gson from foot_text and foot_url; both getters return
 * null when the keys are absent.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class FootInfo implements Serializable {

    @SerializedName(value = "foot_text")
    private String footText;

    @SerializedName(value = "foot_url")
    private String footUrl;

    public String getFootUrl() {
        return footUrl;
    }

    public String getFootText() {
        return footText;
    }
}
