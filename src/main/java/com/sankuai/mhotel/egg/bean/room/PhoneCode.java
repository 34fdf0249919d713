package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 手机号与短信验证码
 */
@NoProguard
public class PhoneCode {
    private String phone;
    private String code;

    public PhoneCode(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}
