package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 客户的法人信息（姓名脱敏）
 */
@Keep
public class LegalPersonInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
