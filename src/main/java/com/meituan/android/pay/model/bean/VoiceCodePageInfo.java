/*
 * Carries the text and the address string for a voice code page, read from voicecodepage_text and
 * voicecodepage_url. Both are plain strings with read-only getters, and an absent key leaves its
 * getter returning null.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class VoiceCodePageInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("voicecodepage_text")
    private String voiceCodePageText;
    @SerializedName("voicecodepage_url")
    private String voiceCodePageUrl;


    public String getVoiceCodePageText() {
        return voiceCodePageText;
    }

    public String getVoiceCodePageUrl() {
        return voiceCodePageUrl;
    }


}
