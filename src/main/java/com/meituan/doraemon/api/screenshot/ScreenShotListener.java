package com.meituan.doraemon.api.screenshot;

/**
 * 截屏事件的监听者
 */
public interface ScreenShotListener {
    void onScreenshoted();
}
