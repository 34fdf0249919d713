/*
 * Request for removePhoneCalendar: by default it opens the calendar view at startTime in seconds,
 * and with switchToCalendar false it deletes the row named by eventId.
 */
package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

@MsiSupport
public class RemovePhoneCalendarParam {

    /**
     * 使用日历
     */
    public boolean switchToCalendar = true;

    /**
     * 开始时间(单位秒)
     */
    public long startTime;

    public long endTime;
    /**
     * 标题
     */
    public String title;

    /**
     * 使用日历写入，按ID删除
     */
    public String eventId;

    /**
     * 隐私合规注入
     */
    public MtPrivacyParam _mt;

}
