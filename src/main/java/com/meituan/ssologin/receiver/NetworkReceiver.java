package com.meituan.ssologin.receiver;

public class NetworkReceiver {
}
