package com.sankuai.meituan.retrofit2.callfactory.ok3nv;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import okhttp3.OkHttpClient;

/**
 * Sends raw calls through the NV network service when useNVNetwork is on (the default), else
 * with the OkHttp 3 client.
 */
public final class Ok3NvCallFactory implements RawCallFactoryContainer.RawCallFactory {
    private final OkHttp3CallFactory okFactory;
    private final NvCallFactory nvFactory;
    private volatile boolean useNVNetwork = true;

    private Ok3NvCallFactory(OkHttpClient client, NVNetworkService service) {
        this.okFactory = OkHttp3CallFactory.create(client);
        this.nvFactory = NvCallFactory.create(service);
    }

    public static Ok3NvCallFactory create(OkHttpClient client, NVNetworkService service) {
        return new Ok3NvCallFactory(client, service);
    }

    public void setUseNVNetwork(boolean use) {
        this.useNVNetwork = use;
    }

    public boolean isUseNVNetwork() {
        return useNVNetwork;
    }

    @Override
    public RawCall get(Request request) {
        return useNVNetwork ? nvFactory.get(request) : okFactory.get(request);
    }
}
