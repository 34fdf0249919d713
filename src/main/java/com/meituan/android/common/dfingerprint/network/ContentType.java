package com.meituan.android.common.dfingerprint.network;

public class ContentType {
}
