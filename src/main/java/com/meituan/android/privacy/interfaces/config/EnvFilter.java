package com.meituan.android.privacy.interfaces.config;

public class EnvFilter {
}
