package com.meituan.epassport.thirdparty.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 网页登录二维码的内容（JSON）
 */
@Keep
public class APPScanCodeBean implements Serializable {
    private String uniqueId;
    private String uuid;
    private String state;
    private int authType;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getState() {
        return state;
    }

    public int getAuthType() {
        return authType;
    }
}
