package com.sankuai.android.webview;

public interface MessageHandler {
}
