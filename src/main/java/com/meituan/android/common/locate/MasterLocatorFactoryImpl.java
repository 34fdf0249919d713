// Stand-in for the location SDK's locator factory; the network fix service (call factory, auth key, biz type) is not rebuilt.
package com.meituan.android.common.locate;

import android.content.Context;

import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class MasterLocatorFactoryImpl {

    public MasterLocator createMasterLocator(Context context, RawCallFactoryContainer.RawCallFactory callFactory, String authKey, int bizType, int flag) {
        return new MasterLocator(context);
    }

    /**
     * subProcess: created outside the main process
     */
    public MasterLocator createMasterLocator(Context context, RawCallFactoryContainer.RawCallFactory callFactory, String authKey, int bizType, boolean subProcess) {
        return new MasterLocator(context);
    }
}
