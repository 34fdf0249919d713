package com.meituan.epassport.manage.customerv2.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 找回账号可用的验证方式：企业（company）与个人（person）各自的方式列表
 */
@Keep
public class CategoryInfo implements Serializable {
    private String[] company;
    private String[] person;
    private String legalPersonName;
    private boolean hideLegalPersonInfo;

    public String[] getCompany() {
        return company;
    }

    public String[] getPerson() {
        return person;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public boolean isHideLegalPersonInfo() {
        return hideLegalPersonInfo;
    }
}
