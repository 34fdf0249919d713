package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBasePhoneInfo;
import com.sankuai.mhotel.egg.component.forms.ValidationError;

/**
 * 校验门店联系方式（PoiBasePhoneInfo）。联系方式由 BasicInfoHomeSection 通过 setPhoneInfo 给进来，
 * 没有时为 null。
 */
public abstract class PhoneInfoValidator extends ValidationError<PoiBasePhoneInfo> {

    public PhoneInfoValidator() {
        super(null);
    }

    public void setPhoneInfo(PoiBasePhoneInfo phoneInfo) {
        this.value = phoneInfo;
    }

    public PoiBasePhoneInfo getPhoneInfo() {
        return value;
    }
}
