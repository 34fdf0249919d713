package com.meituan.android.common.sniffer;

public class ISniffer {
}
