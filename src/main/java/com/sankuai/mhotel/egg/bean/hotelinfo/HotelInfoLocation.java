package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 按经纬度查到的所在城市名
 */
@NoProguard
public class HotelInfoLocation {
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
