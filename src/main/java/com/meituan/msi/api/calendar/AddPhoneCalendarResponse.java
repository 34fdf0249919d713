/*
 * Plain response holding the identifier of an event added to the phone calendar.
 */
package com.meituan.msi.api.calendar;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class AddPhoneCalendarResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String eventId;

    public AddPhoneCalendarResponse() {
    }

    /**
     * Sets eventId directly; the no-argument constructor leaves it null so it can be assigned
     * later.
     */
    public AddPhoneCalendarResponse(String eventId) {
        this.eventId = eventId;
    }
}
