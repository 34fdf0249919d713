/*
 * Callback contract that receives a home-page event as a string.
 */
package com.sankuai.mhotel.biz.home.listener;

/**
 * 首页事件监听器
 *
 */
public interface HomeEventListener {

    void onResult(String event);
}
