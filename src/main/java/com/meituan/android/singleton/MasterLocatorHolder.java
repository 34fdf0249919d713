package com.meituan.android.singleton;

public interface MasterLocatorHolder {
}
