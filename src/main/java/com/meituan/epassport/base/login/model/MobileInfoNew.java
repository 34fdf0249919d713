package com.meituan.epassport.base.login.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 手机验证码登录的请求信息。由请求体 Map 构造时保留其中全部字段（如选择账号后的 ticket）。
 */
public class MobileInfoNew implements Serializable {
    private int interCode;
    private String mobile;
    private String smsCode;
    private String verifyType;
    private boolean waiMaiLogin;
    private HashMap<String, String> extra = new HashMap<>();

    public MobileInfoNew(int interCode, String mobile, String smsCode) {
        this(interCode, mobile, smsCode, null, false);
    }

    public MobileInfoNew(int interCode, String mobile, String smsCode, String verifyType, boolean waiMaiLogin) {
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.verifyType = verifyType;
        this.waiMaiLogin = waiMaiLogin;
    }

    public MobileInfoNew(Map<String, String> postMap) {
        if (postMap == null) {
            return;
        }
        extra.putAll(postMap);
        try {
            interCode = Integer.parseInt(postMap.get("interCode"));
        } catch (NumberFormatException e) {
            interCode = 0;
        }
        mobile = postMap.get("mobile");
        smsCode = postMap.get("smsCode");
        verifyType = postMap.get("verifyType");
        waiMaiLogin = "true".equals(postMap.get("isWaiMaiLogin"));
    }

    public int getInterCode() {
        return interCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public Map<String, String> createPostMap() {
        Map<String, String> map = new HashMap<>(extra);
        map.put("interCode", String.valueOf(interCode));
        map.put("mobile", mobile == null ? "" : mobile);
        map.put("smsCode", smsCode == null ? "" : smsCode);
        if (verifyType != null) {
            map.put("verifyType", verifyType);
        }
        if (waiMaiLogin) {
            map.put("isWaiMaiLogin", String.valueOf(true));
        }
        return map;
    }
}
