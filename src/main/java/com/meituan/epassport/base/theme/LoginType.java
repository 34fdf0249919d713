package com.meituan.epassport.base.theme;

public enum LoginType {
}
