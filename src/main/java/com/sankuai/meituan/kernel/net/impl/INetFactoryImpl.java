package com.sankuai.meituan.kernel.net.impl;

import android.app.Application;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.sankuai.meituan.kernel.net.NetInitParams;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * The network library's factory. Once given the Application and app info, it registers the call
 * factories the other libraries look up by name: the NV-backed "oknv", "nvnetwork" and
 * "defaultnvnetwork", and the plain OkHttp "defaultokhttp".
 */
public class INetFactoryImpl {

    public void setInitParams(NetInitParams netInitParams) {
        Application application = netInitParams.getApplication();
        RawCallFactoryContainer.RawCallFactory nv = NvCallFactory.create(new NVDefaultNetworkService.Builder(application).build());
        RawCallFactoryContainer.register("oknv", nv);
        RawCallFactoryContainer.register("nvnetwork", nv);
        RawCallFactoryContainer.register("defaultnvnetwork", nv);
        RawCallFactoryContainer.register("defaultokhttp", OkHttp3CallFactory.create());
    }
}
