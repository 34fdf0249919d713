package com.meituan.ssologin.entity;

import java.io.Serializable;

/**
 * 二次验证方式（code 为验证类型，name、icon 用于展示）
 */
public class AuthFactor implements Serializable {
    private String code;
    private String name;
    private String icon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
