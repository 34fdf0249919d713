package com.meituan.ssologin.config;

public class AuthConfig {
}
