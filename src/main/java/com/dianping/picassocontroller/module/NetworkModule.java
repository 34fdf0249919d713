package com.dianping.picassocontroller.module;

/**
 * JS 网络请求模块的基类，请求由宿主的网络实现（SharkHttpModule 等）完成。
 */
public class NetworkModule extends BaseModule {
}
