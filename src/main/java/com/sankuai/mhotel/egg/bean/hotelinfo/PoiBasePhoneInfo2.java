package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 门店电话：区号、手机、座机、其它
 */
@NoProguard
public class PoiBasePhoneInfo2 implements Serializable {
    private String areaCode;
    private List<String> mobile;
    private List<TeleInfo> tele;
    private List<String> others;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<String> getMobile() {
        return mobile;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public List<TeleInfo> getTele() {
        return tele;
    }

    public void setTele(List<TeleInfo> tele) {
        this.tele = tele;
    }

    public List<String> getOthers() {
        return others;
    }

    public void setOthers(List<String> others) {
        this.others = others;
    }
}
