package com.sankuai.meituan.retrofit2.callfactory.oknv;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.squareup.okhttp.OkHttpClient;

/**
 * Sends raw calls through the NV network service when useNVNetwork is on (the default), else
 * with the OkHttp 2 client.
 */
public final class OkNvCallFactory implements RawCallFactoryContainer.RawCallFactory {
    private final OkHttpCallFactory okFactory;
    private final NvCallFactory nvFactory;
    private volatile boolean useNVNetwork = true;

    private OkNvCallFactory(OkHttpClient client, NVNetworkService service) {
        this.okFactory = client != null ? OkHttpCallFactory.create(client) : null;
        this.nvFactory = NvCallFactory.create(service);
    }

    public static OkNvCallFactory create(OkHttpClient client, NVNetworkService service) {
        return new OkNvCallFactory(client, service);
    }

    public void setUseNVNetwork(boolean use) {
        this.useNVNetwork = use;
    }

    @Override
    public RawCall get(Request request) {
        return useNVNetwork || okFactory == null ? nvFactory.get(request) : okFactory.get(request);
    }
}
