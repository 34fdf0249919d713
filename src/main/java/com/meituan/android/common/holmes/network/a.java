package com.meituan.android.common.holmes.network;

public class a {
}
