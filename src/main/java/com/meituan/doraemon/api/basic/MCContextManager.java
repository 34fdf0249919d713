package com.meituan.doraemon.api.basic;

public class MCContextManager {
}
