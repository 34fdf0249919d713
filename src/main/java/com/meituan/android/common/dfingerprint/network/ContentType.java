package com.meituan.android.common.dfingerprint.network;

/**
 * 上报与校验用到的 Content-Type，名字里的 '_' 对应 MIME 类型里的 '/'
 */
public enum ContentType {
    application_json
}
