package com.meituan.android.common.dfingerprint;

import com.meituan.android.common.dfingerprint.network.ContentType;

public class DFPConfigs {

    /**
     * 返回 Content-Type 的 MIME 文本，例如 application_json 为 "application/json"
     */
    public static String getContentType(ContentType type) {
        return type == null ? "" : type.name().replace('_', '/');
    }
}
