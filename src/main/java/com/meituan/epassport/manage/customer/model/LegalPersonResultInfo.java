package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 法人信息校验结果，通过后带回 responseCode
 */
@Keep
public class LegalPersonResultInfo implements Serializable {
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
