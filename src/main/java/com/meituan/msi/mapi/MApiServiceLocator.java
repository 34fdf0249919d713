/*
 * Builds the MApiService used for MApi calls, reached through a lazily created singleton held in
 * InstanceHolder. createMApiService looks up MapiServiceProvider entries registered with the
 * service loader and asks the first one that loads for its service. If no provider is registered,
 * none can be instantiated, or the chosen one returns null, it falls back to a DefaultMApiService
 * built on the app context.
 */
package com.meituan.msi.mapi;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.meituan.msi.MsiApp;
import com.meituan.msi.log.MsiLog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Map;

/**
 * MApi服务的定位器。
 */
public class MApiServiceLocator {

    public static class InstanceHolder {
        public static MApiServiceLocator INSTANCE = new MApiServiceLocator();
    }

    public static MApiServiceLocator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public MApiService createMApiService() {
        MApiService mApiService = null;
        // The registry maps interface names to a map whose values are implementation class names;
        // a missing or empty entry skips straight to the default.
        Map<String, String> providers = (Map) ServiceLoader.getAllServices().get(MapiServiceProvider.class.getName());
        if (providers != null && !providers.isEmpty()) {
            for (String clz : providers.values()) {
                try {
                    MapiServiceProvider provider = (MapiServiceProvider) Class.forName(clz).newInstance();
                    mApiService = provider.getMapiService();
                    // The loop stops after the first provider that instantiates, even if
                    // getMapiService returned null; only an exception moves on to the next class
                    // name.
                    break;
                } catch (Exception e) {
                    MsiLog.log(MsiLog.getStackTraceString(e));
                }
            }
        }
        if (mApiService == null) {
            mApiService = new DefaultMApiService(MsiApp.getContext());
        }
        return mApiService;
    }

}
