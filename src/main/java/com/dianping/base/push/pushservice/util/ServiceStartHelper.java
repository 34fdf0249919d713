package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.Intent;

/**
 * 启动服务；后台启动被系统拒绝时抛出的异常交给调用方处理。
 */
public class ServiceStartHelper {
    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }
}
