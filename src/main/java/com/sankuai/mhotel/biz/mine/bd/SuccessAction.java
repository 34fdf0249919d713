/*
 * Success handler for the BD list request. It passes the loaded list to the loader's callback with
 * a null error, and skips delivery when no callback is attached.
 */
package com.sankuai.mhotel.biz.mine.bd;

import com.meituan.hotel.shutter.CallbackLoader;
import com.sankuai.mhotel.egg.bean.dao.BdInfo;

import java.util.List;

import rx.functions.Action1;

public final class SuccessAction implements Action1<List<BdInfo>> {

    private final CallbackLoader<List<BdInfo>> loader;

    public SuccessAction(CallbackLoader<List<BdInfo>> loader) {
        this.loader = loader;
    }
    @Override
    public void call(List<BdInfo> data) {
        if (loader.asCallback() != null) {
            loader.asCallback().onResult(data, null);
        }
    }
}
