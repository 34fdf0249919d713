// Stand-in for the CAT monitor SDK (not served here): BaseMonitor under the short name some callers use.
package com.dianping.monitor.impl;

import android.content.Context;

public abstract class a_2 extends BaseMonitor {

    public a_2(Context context, int appId) {
        super(context, appId);
    }

    /**
     * @param sdkVersion version of the SDK that reports through this monitor
     */
    public a_2(Context context, int appId, String sdkVersion) {
        super(context, appId);
        addTag("sdkVersion", sdkVersion);
    }
}
