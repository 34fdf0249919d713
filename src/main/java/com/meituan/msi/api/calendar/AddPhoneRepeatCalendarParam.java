package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 向系统日历添加重复事件的入参
 */
@MsiSupport
public class AddPhoneRepeatCalendarParam extends AddPhoneCalendarParam {
    /**
     * 重复周期：day、week、month、year，默认 month
     */
    public String repeatInterval;
    /**
     * 重复结束时间(单位秒)，为空时不结束
     */
    public Long repeatEndTime;
}
