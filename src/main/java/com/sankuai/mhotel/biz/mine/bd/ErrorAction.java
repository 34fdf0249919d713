/*
 * Error handler for the BD list request. It reports the throwable to the loader's callback with
 * null data, and does nothing when the loader has no callback attached.
 */
package com.sankuai.mhotel.biz.mine.bd;

import com.meituan.hotel.shutter.CallbackLoader;
import com.sankuai.mhotel.egg.bean.dao.BdInfo;

import java.util.List;

import rx.functions.Action1;

public final class ErrorAction implements Action1<Throwable> {

    private final CallbackLoader<List<BdInfo>> loader;

    public ErrorAction(CallbackLoader<List<BdInfo>> loader) {
        this.loader = loader;
    }
    @Override
    public void call(Throwable throwable) {
        if (loader.asCallback() != null) {
            loader.asCallback().onResult(null, throwable);
        }
    }
}
