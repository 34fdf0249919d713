package com.meituan.metrics.window.callback;

public interface WindowEventListener {
}
