/*
 * Defines network type codes as int constants, with an IntDef annotation so lint can check them,
 * and a lookup that returns the unknown code for every context.
 */
package com.meituan.ai.speech.tts.base.utils

import android.content.Context
import androidx.annotation.IntDef

/**
 * 网络工具类
 */
object NetworkUtils {
    private val TAG = "NetworkUtils"

    /**
     * 获取当前网络类型，目前固定返回NET_UNKNOWN
     */
    @NetStateInt
    fun getNetType(context: Context): Int {
        // -1 equals NetState.NET_UNKNOWN.
        return -1
    }

    /**
     * Limits values marked with NetStateInt to these ten NetState constants.
     */
    @IntDef(NetState.NET_UNKNOWN, NetState.NET_NO_CONNECT, NetState.NET_WIFI, NetState.NET_2G, NetState.NET_3G, NetState.NET_4G, NetState.NET_5G, NetState.NET_ETHERNET, NetState.NOT_PERMISSION_READ_PHONE_STATE_ONLY_GPRS, NetState.NOT_PERMISSION_ACCESS_NETWORK_STATE)

    annotation class NetStateInt

    object NetState {
        const val NET_UNKNOWN = -1
        const val NET_NO_CONNECT = 0
        const val NET_WIFI = 1
        const val NET_2G = 3
        const val NET_3G = 4
        const val NET_4G = 5
        const val NET_5G = 6
        const val NET_ETHERNET = 100
        const val NOT_PERMISSION_READ_PHONE_STATE_ONLY_GPRS = -2
        const val NOT_PERMISSION_ACCESS_NETWORK_STATE = -3
    }
}
