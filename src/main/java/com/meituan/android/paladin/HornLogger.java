package com.meituan.android.paladin;

import android.util.Log;

/**
 * 调试时打印 paladin 收到的动态下发内容
 */
public class HornLogger {

    public static void log(String msg) {
        Log.d("paladin", String.valueOf(msg));
    }
}
