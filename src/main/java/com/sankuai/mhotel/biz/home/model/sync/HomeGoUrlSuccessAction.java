package com.sankuai.mhotel.biz.home.model.sync;

import com.sankuai.mhotel.biz.home.model.HomeGoUrlModel;

import rx.functions.Action1;

/**
 * Success callback for the go-url request. It casts the emitted item to HomeGoUrlModel and hands it
 * to handleResult.
 */
public final class HomeGoUrlSuccessAction implements Action1 {
    private final HomeGoUrlSync syncModel;

    public HomeGoUrlSuccessAction(HomeGoUrlSync syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        syncModel.handleResult((HomeGoUrlModel) result);
    }
}
