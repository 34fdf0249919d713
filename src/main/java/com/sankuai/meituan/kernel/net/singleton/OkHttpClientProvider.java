/*
 * Lets callers obtain an OkHttpClient either from a NetParams configuration or by a name.
 */
package com.sankuai.meituan.kernel.net.singleton;

import com.sankuai.meituan.kernel.net.NetParams;

import okhttp3.OkHttpClient;

public interface OkHttpClientProvider {
    OkHttpClient getClientByConfig(NetParams netParams);

    OkHttpClient getClientByName(String name);
}
