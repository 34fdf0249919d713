package com.meituan.epassport.base.login.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送验证码（短信/语音）的请求信息
 */
public class SmsInfo implements Serializable {
    private int interCode;
    private String mobile;

    private SmsInfo(int interCode, String mobile) {
        this.interCode = interCode;
        this.mobile = mobile;
    }

    public static SmsInfo createInfo(int interCode, String mobile) {
        return new SmsInfo(interCode, mobile);
    }

    public Map<String, String> createPostMap() {
        Map<String, String> map = new HashMap<>();
        map.put("interCode", String.valueOf(interCode));
        map.put("mobile", mobile == null ? "" : mobile);
        return map;
    }
}
