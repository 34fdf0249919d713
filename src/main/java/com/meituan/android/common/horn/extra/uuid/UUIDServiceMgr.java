// Stand-in for the Horn remote-config SDK (not served here): holder of the uuid service.
package com.meituan.android.common.horn.extra.uuid;

public class UUIDServiceMgr {

    private static final UUIDServiceMgr INSTANCE = new UUIDServiceMgr();

    private IUUIDService service;

    public static UUIDServiceMgr get() {
        return INSTANCE;
    }

    public IUUIDService service() {
        return service;
    }

}
