/*
 * Forwards each RxJava error to AppDeviceInfo.reportException through one shared instance, which
 * serves as the user-info report's error callback.
 */
package com.sankuai.mhotel.egg.global;

import rx.functions.Action1;

public final class UploadErrorAction implements Action1 {
    public static final Action1 callback;

    @Override
    public void call(final Object o) {
        AppDeviceInfo.reportException((Throwable)o);
    }

    static {
        callback = new UploadErrorAction();
    }
}
