package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;

import android.content.Context;

import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.monitor.impl.k;
import com.sankuai.mhotel.egg.global.AppInfo2;

/**
 * 商户端 MApi 服务基类，BaseDPMapiServiceWrapper 通过它发出请求
 */
public class BaseDPMapiService extends DefaultMApiService {

    private final k monitor = new k();

    public BaseDPMapiService(Context context) {
        super(context);
    }

    /**
     * 请求监控
     */
    public k getMonitor() {
        return monitor;
    }

    /**
     * 已废弃：设备号
     */
    @Deprecated
    public String getDpid() {
        return AppInfo2.deviceId;
    }

    /**
     * 已废弃：请求不再经过本地缓存，没有缓存服务
     */
    @Deprecated
    public com.dianping.dataservice.cache.a_2 cache() {
        return null;
    }

    /**
     * 已废弃：网络库每次经系统 DNS 解析，没有本地 DNS 缓存要清
     */
    @Deprecated
    public void resetLocalDns() {
    }
}
