/*
 * Registers a view holder under link name HotelOrderInfo and view type 227. It adds nothing to
 * HotelOrderNegotiationViewHolder, and its constructor passes the item view and header flag
 * straight up. The translator maps incoming message type 227 to the HOTELORDERINFO send and
 * receive types.
 */
package com.dianping.communication.plugins.hotelNegotiation;

import android.view.View;

import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.robust.ChangeQuickRedirect;

@ExtraViewHolder(linkName = "HotelOrderInfo",viewType = "227")
public class HotelOrderInfoViewHolder<MESSAGE extends BaseMessage> extends HotelOrderNegotiationViewHolder<MESSAGE> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HotelOrderInfoViewHolder(View itemView, boolean isHeader) {
        super(itemView,isHeader);
    }

}
