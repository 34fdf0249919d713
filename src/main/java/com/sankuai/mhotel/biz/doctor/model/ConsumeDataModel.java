package com.sankuai.mhotel.biz.doctor.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

/**
 * 近 dayNum 天的消费数据：平均值、最低值、最高值及其日期，和每天的数值
 */
@NoProguard
public class ConsumeDataModel {

    private int avgValue;
    private int minValue;
    private int maxValue;
    private String minValueDay;
    private String maxValueDay;
    private List<DayValue> dayValueList;

    public int getAvgValue() {
        return avgValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getMinValueDay() {
        return minValueDay;
    }

    public String getMaxValueDay() {
        return maxValueDay;
    }

    public List<DayValue> getDayValueList() {
        return dayValueList;
    }
}
