package com.meituan.android.common.statistics.network;

public class NetworkController {
}
