/*
 * Contract for a component that serves named actions coming from a React Native bridge call,
 * grouped under a channel and bound to a current Activity.
 */
package com.meituan.hotel.android.debug.common.qrcodebridge;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface BaseActionHandler {

    // 获取该组件支持的 action
    String[] getActions();

    <T> T handleAction(String action, ReadableMap readableMap, Callback callback);

    // 获取该组件所属的channel
    String getChannel();

    // 设置Activity
    void setActivity(Activity activity);

    // 获取Activity
    Activity getCurrentActivity();
}
