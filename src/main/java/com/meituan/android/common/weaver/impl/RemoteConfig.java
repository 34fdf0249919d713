package com.meituan.android.common.weaver.impl;

public interface RemoteConfig {
}
