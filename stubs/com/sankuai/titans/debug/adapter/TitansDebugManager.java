// Stand-in for the web container's debug manager (not served here): finds the debug plug-in the app registers with the service loader.
package com.sankuai.titans.debug.adapter;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.titans.debug.adapter.old.IOldTitansDebug;

import java.util.List;

public final class TitansDebugManager {

    private TitansDebugManager() {
    }

    /**
     * The first IOldTitansDebug registered with the service loader, or null when none is there or
     * none can be made.
     */
    public static IOldTitansDebug getOldTitansDebug() {
        List<IOldTitansDebug> list = ServiceLoader.loadServices(IOldTitansDebug.class, null);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
