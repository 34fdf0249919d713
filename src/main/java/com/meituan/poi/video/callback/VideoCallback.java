package com.meituan.poi.video.callback;

public interface VideoCallback {
}
