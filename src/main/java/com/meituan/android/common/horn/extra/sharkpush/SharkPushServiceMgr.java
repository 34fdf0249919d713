package com.meituan.android.common.horn.extra.sharkpush;

/**
 * Holder of the push service Horn is handed.
 */
public class SharkPushServiceMgr {

    private static final SharkPushServiceMgr INSTANCE = new SharkPushServiceMgr();

    private ISharkPushService service;

    public static SharkPushServiceMgr get() {
        return INSTANCE;
    }

    public ISharkPushService service() {
        return service;
    }

}
