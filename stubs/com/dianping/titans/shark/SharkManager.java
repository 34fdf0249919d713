// Stand-in for com.dianping.titans (web container, not rebuilt here): where the container takes its network call factory from.
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class SharkManager {
    public interface ISharkModule {
        RawCallFactoryContainer.RawCallFactory getRawCallFactory();
    }

    private static volatile ISharkModule sharkModule;

    public static void setSharkModule(ISharkModule module) {
        sharkModule = module;
    }

    public static ISharkModule getSharkModule() {
        return sharkModule;
    }
}
