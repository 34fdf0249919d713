package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 账号的附加展示信息（名称: 值）
 */
@Keep
public class AccountExData implements Serializable {
    private String tagKey;
    private String tagValue;

    public AccountExData() {
    }

    public AccountExData(String tagKey, String tagValue) {
        this.tagKey = tagKey;
        this.tagValue = tagValue;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagValue() {
        return tagValue;
    }
}
