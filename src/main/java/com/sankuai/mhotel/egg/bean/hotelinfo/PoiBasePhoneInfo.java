package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店电话：区号、手机、座机、其它
 */
@NoProguard
public class PoiBasePhoneInfo implements Serializable {
    private String areaCode;
    private ArrayList<String> mobiles;
    private ArrayList<TeleInfo> teles;
    private ArrayList<String> others;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public ArrayList<String> getMobiles() {
        return mobiles;
    }

    public void setMobiles(ArrayList<String> mobiles) {
        this.mobiles = mobiles;
    }

    public ArrayList<TeleInfo> getTeles() {
        return teles;
    }

    public void setTeles(ArrayList<TeleInfo> teles) {
        this.teles = teles;
    }

    public ArrayList<String> getOthers() {
        return others;
    }

    public void setOthers(ArrayList<String> others) {
        this.others = others;
    }
}
