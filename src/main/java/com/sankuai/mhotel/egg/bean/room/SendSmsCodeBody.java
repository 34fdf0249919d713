/*
 * Wraps a single phone number as a request body; the constructor sets it and the setter can
 * replace it.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class SendSmsCodeBody {
    private String phoneNum;

    public SendSmsCodeBody(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
