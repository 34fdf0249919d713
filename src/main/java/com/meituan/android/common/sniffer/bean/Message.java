package com.meituan.android.common.sniffer.bean;

public class Message {
}
