/*
 * Defines the contract for a QR-code action handler: it names its channel, lists the actions it
 * handles, runs one action with JS params and a callback, and is given the current activity.
 */
package com.meituan.hotel.android.debug.common.qrcodebridge;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * 所有handler订阅者都需要继承此类
 */
public interface ActionHandler {

    /**
     * 返回当前业务场景
     */
    String getChannel();

    /**
     * 注册你所需要处理的链接地址
     */
    String[] getActions();

    /**
     * 需要要处理相应的url了
     *
     * @param url
     */
    <T> T handleAction(String url, ReadableMap params, Callback callback);

    /**
     * 传递 activity 到业务app
     *
     * @param activity
     */
    void setActivity(Activity activity);

    Activity getCurrentActivity();
}
