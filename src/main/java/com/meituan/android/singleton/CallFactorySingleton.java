package com.meituan.android.singleton;

public class CallFactorySingleton {
}
