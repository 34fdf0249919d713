/*
 * Holds a ticket's id and integer status behind getters only; the class never assigns them, so
 * their values are filled from outside, as by deserialization.
 */
package com.meituan.android.wallet.base.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class TicketBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long ticketId;
    private int status;

    public long getTicketId() {
        return ticketId;
    }

    public int getStatus() {
        return status;
    }
}
