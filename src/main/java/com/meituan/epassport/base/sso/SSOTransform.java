package com.meituan.epassport.base.sso;

public class SSOTransform {
}
