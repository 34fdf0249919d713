/*
 * Holds the sms_message text from a Gson-parsed response; getSmsMessage returns null when the key
 * is missing.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class SmsMessageInfo implements Serializable {
    @SerializedName(value = "sms_message")
    private String smsMessage;

    public String getSmsMessage() {
        return smsMessage;
    }
}
