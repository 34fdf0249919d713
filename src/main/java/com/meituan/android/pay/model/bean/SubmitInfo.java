/*
 * Texts and target for a submit action: main and vice lines from the main and vice keys, a button
 * text and a submit URL, all set by Gson.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class SubmitInfo implements Serializable {

    @SerializedName(value = "main")
    private String mainText;

    @SerializedName(value = "vice")
    private String viceText;

    @SerializedName(value = "submit_url")
    private String submitUrl;

    @SerializedName(value = "submit_text")
    private String submitText;

    public String getSubmitText() {
        return submitText;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getMainText() {
        return mainText;
    }

    /**
     * The only setter, which lets callers replace the main text after parsing while the other
     * three fields stay as parsed.
     */
    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getViceText() {
        return viceText;
    }
}
