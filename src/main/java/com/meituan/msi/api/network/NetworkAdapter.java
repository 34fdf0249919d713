package com.meituan.msi.api.network;

/**
 * 宿主给 MSI 网络接口的适配；默认行为即可时传一个空实现
 */
public abstract class NetworkAdapter {
}
