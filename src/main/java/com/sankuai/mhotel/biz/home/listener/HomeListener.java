/*
 * Callback contract with a single method that receives an event as a string.
 */
package com.sankuai.mhotel.biz.home.listener;

public interface HomeListener {
    void onEvent(String event);

}
