package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/**
 * 向系统日历添加事件的入参
 */
@MsiSupport
public class AddPhoneCalendarParam {
    /**
     * 标题
     */
    public String title;
    /**
     * 开始时间(单位秒)
     */
    public long startTime;
    /**
     * 结束时间(单位秒)
     */
    public long endTime;
    /**
     * 是否全天
     */
    public boolean allDay;
    public String description;
    public String location;
    public String url;
    /**
     * 是否提醒
     */
    public boolean alarm = true;
    /**
     * 提前提醒的秒数
     */
    public int alarmOffset;
    /**
     * 额外的提醒（提前秒数）
     */
    public int[] extraAlarmOffsets;
    /**
     * 是否打开系统日历由用户确认（否则直接写入）
     */
    public boolean switchToCalendar = true;
    /**
     * 隐私合规注入
     */
    public MtPrivacyParam _mt;
}
