package com.meituan.android.common.weaver.impl.blank;

public interface ScreenshotDoneListener {
}
