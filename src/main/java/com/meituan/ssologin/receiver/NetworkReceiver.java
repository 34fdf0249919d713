package com.meituan.ssologin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.ssologin.utils.LogUtils2;

/**
 * 网络状态变化时记录当前网络是否可用
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils2.logWithTag(this, "网络变化，可用=" + LogUtils2.isNetworkAvailable(context));
    }
}
