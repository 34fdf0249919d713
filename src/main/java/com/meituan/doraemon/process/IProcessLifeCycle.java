package com.meituan.doraemon.process;

/**
 * 小程序进程的生命周期监听，参数为进程名后缀
 */
public interface IProcessLifeCycle {

    void onBind(String processSuffix, String key);

    void onKill(String processSuffix);
}
