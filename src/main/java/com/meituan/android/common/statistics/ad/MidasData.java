package com.meituan.android.common.statistics.ad;

public class MidasData {
}
