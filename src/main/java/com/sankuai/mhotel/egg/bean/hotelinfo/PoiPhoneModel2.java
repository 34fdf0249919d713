/*
 * Same pairing of raw and parsed phone as PoiPhoneModel, except that the parsed form is a
 * PoiBasePhoneInfo2; the two classes share no type, so one cannot stand in for the other.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PoiPhoneModel2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 解析后的电话
    private PoiBasePhoneInfo2 formatPhone;
    // 初始电话号码
    private String initialPhone;

    public PoiBasePhoneInfo2 getFormatPhone() {
        return formatPhone;
    }

    public void setFormatPhone(PoiBasePhoneInfo2 formatPhone) {
        this.formatPhone = formatPhone;
    }

    public String getInitialPhone() {
        return initialPhone;
    }

    public void setInitialPhone(String initialPhone) {
        this.initialPhone = initialPhone;
    }
}
