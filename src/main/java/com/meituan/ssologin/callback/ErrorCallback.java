package com.meituan.ssologin.callback;

public class ErrorCallback {
}
