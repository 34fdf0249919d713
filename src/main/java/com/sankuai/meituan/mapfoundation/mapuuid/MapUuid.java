/*
 * Keeps one process-wide UUID string in a static field. requestUuid asks GetUUID for a UUID using
 * the MapFoundation context and stores whatever its listener delivers. getCachedUuid returns the
 * current value.
 */
package com.sankuai.meituan.mapfoundation.mapuuid;

import android.content.Context;

import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.logcenter.MFLog;

public class MapUuid {
    /**
     * Holds "-1" until setCachedUuid runs, either directly or from the listener.
     */
    private static String cachedUuid = "-1";

    public static String setCachedUuid(String uuid) {
        cachedUuid = uuid;
        return cachedUuid;
    }

    /**
     * 支持热修复
     */
    public static void requestUuid() {
        // Without a context no request is made, so the cached value stays unchanged.
        if (MapFoundation.mapContext() == null) {
            MFLog.error("MapFoundation.mapContext() == null ！无法获取UUID");
        } else {
            GetUUID.getInstance().getSyncUUID(MapFoundation.mapContext(), new UUIDListener() {
                @Override
                public void notify(Context context, String uuid) {
                    setCachedUuid(uuid);
                }
            });
        }
    }

    public static String getCachedUuid() {
        return cachedUuid;
    }
}
