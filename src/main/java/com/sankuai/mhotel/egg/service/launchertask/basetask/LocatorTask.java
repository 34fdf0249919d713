/*
 * Builds a MasterLocator at launch and keeps it in a static field for the rest of the app. execute
 * sets the LocationUtils channel and uuid, builds a network call factory over an
 * NVDefaultNetworkService, and passes it with the application and AppInfo2.mapiUrl to
 * MasterLocatorFactoryImpl. Callers read the result through getLocator, which returns null until
 * execute has run.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;
import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.metrics.traffic.reflection.NetworkTrafficInjector;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class LocatorTask extends DefaultLauncherTask {

    /**
     * Public and static, so every LocatorTask instance shares it and outside code can also write
     * it; each execute replaces the previous locator.
     */
    public static MasterLocator locator;

    public LocatorTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        // Channel and uuid are set on LocationUtils before the locator factory is called.
        LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
        LocationUtils.setUuid(AppInfo2.defaultValue);
        MasterLocatorFactoryImpl factory = new MasterLocatorFactoryImpl();
        locator = factory.createMasterLocator(application, createCallFactory(application), AppInfo2.mapiUrl, 1, 0);
    }

    public static MasterLocator getLocator() {
        return locator;
    }

    /**
     * Sets up the network library globally, then wraps an NVDefaultNetworkService in an
     * NvCallFactory that the locator uses for its requests.
     */
    private RawCallFactoryContainer.RawCallFactory createCallFactory(Context context) {
        NVGlobal.disableWns(true);
        // 22 is the app id NetworkInitTask and UserNetInitTask give the network library.
        NVGlobal.init(context, 22, new NVGlobal.UnionidProvider() {
            @Override
            public String unionid() {
                return AppInfo2.defaultValue;
            }
        });
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        // The builder goes through NetworkTrafficInjector before build, so whatever the injector
        // adds is part of the built service.
        NetworkTrafficInjector.inject(builder);
        return NvCallFactory.create(builder.build());
    }
}
