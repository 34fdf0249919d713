// Stand-in for com.sankuai.model (outside library not served here): members its callers use.
package com.sankuai.model;

import java.io.IOException;

/**
 * 一次数据请求：execute 按 origin（网络 / 本地缓存）取得结果。
 */
public abstract class Request<T> {

    public enum Origin {
        NET, LOCAL, UNSPECIFIED
    }

    public abstract T execute(Origin origin) throws IOException;
}
