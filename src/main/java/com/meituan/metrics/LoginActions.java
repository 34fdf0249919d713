package com.meituan.metrics;

public class LoginActions {
}
