package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

public class CandyHttpRequestInterceptor {
}
