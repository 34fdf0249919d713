package com.sankuai.mhotel.biz.doctor.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 某一天的数值
 */
@NoProguard
public class DayValue {

    private int value;
    private String day;

    public int getValue() {
        return value;
    }

    public String getDay() {
        return day;
    }
}
