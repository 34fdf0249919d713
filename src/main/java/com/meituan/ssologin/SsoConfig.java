package com.meituan.ssologin;

public class SsoConfig {
}
