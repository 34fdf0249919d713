package com.meituan.metrics.window.callback;

public class WindowCallbackManager {
}
