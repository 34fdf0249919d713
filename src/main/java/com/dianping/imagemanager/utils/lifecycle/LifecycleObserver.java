package com.dianping.imagemanager.utils.lifecycle;

/**
 * 跟随所在页面生命周期的图片控件
 */
public interface LifecycleObserver {

    void onStart();

    void onStop();

    void onDestroy();
}
