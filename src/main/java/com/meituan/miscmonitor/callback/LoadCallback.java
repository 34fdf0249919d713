package com.meituan.miscmonitor.callback;

public interface LoadCallback {
}
