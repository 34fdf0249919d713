/*
 * Defines the callback fired when an option on a hotel order card is clicked, with a Runnable to
 * call when the click is done.
 */
package com.dianping.communication.plugins.hotelNegotiation;

/**
 * 酒店订单消息卡片域选项点击回调
 */

public interface HotelCardNetworkCallback {

    void onOptionClick(String optionId,HotelOrderNegotiationMessage message, Runnable onComplete);

}
