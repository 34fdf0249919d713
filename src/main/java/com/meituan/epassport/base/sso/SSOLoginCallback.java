package com.meituan.epassport.base.sso;

public interface SSOLoginCallback {
}
