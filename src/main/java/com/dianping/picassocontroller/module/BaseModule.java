package com.dianping.picassocontroller.module;

/**
 * 无状态的 bridge 模块基类，宿主在每次调用时作为参数传入；绑定宿主时同 PicassoModule。
 */
public class BaseModule extends PicassoModule {
}
