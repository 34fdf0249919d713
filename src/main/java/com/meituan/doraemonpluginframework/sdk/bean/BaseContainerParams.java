package com.meituan.doraemonpluginframework.sdk.bean;

import android.app.Activity;

import com.meituan.doraemonpluginframework.sdk.contract.ContainerParams;
import com.meituan.doraemonpluginframework.sdk.contract.IContainerParams;

/**
 * 在容器参数上附加事件数据的参数的基类：容器参数本身由 containerParams 持有，放入的 Activity 也交给它
 */
public class BaseContainerParams implements ContainerParams {

    protected final IContainerParams containerParams;
    protected Activity activity;

    public BaseContainerParams(IContainerParams containerParams) {
        this.containerParams = containerParams;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (containerParams != null) {
            containerParams.setActivity(activity);
        }
    }
}
