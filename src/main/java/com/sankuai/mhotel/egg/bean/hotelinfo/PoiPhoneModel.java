/*
 * Pairs a phone number as it was first entered with its parsed form in a PoiBasePhoneInfo, both
 * set and read through plain accessors, and either one may be null until it is set.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PoiPhoneModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 解析后的电话
    private PoiBasePhoneInfo formatPhone;
    // 初始电话号码
    private String initialPhone;

    public PoiBasePhoneInfo getFormatPhone() {
        return formatPhone;
    }

    public void setFormatPhone(PoiBasePhoneInfo formatPhone) {
        this.formatPhone = formatPhone;
    }

    public String getInitialPhone() {
        return initialPhone;
    }

    public void setInitialPhone(String initialPhone) {
        this.initialPhone = initialPhone;
    }
}
