package com.meituan.doraemonpluginframework.sdk.contract;

import android.app.Activity;

/**
 * 交给插件的参数：分发前先放入当前容器的 Activity
 */
public interface IContainerParams {

    void setActivity(Activity activity);
}
