/*
 * Serializable, @Keep holder for one maskMobile string, readable through the public field or the
 * getter and setter.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class PhoneInfo implements Serializable {
    public String maskMobile;

    /**
     * Leaves maskMobile null until it is set.
     */
    public PhoneInfo() {
    }

    public PhoneInfo(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }
}
