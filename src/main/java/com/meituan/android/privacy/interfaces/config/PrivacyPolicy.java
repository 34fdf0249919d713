package com.meituan.android.privacy.interfaces.config;

public class PrivacyPolicy {
}
