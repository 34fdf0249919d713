package com.meituan.android.yoda.plugins;

/**
 * 由宿主提供设备指纹
 */
public interface FingerprintPlugin {

    String requestfingerPrint();
}
