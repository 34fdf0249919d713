package com.meituan.ssologin.session;

public class SdkSession {
}
