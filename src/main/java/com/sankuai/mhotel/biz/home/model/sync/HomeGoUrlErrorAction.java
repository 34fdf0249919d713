package com.sankuai.mhotel.biz.home.model.sync;

import rx.functions.Action1;

/**
 * Error callback for the go-url request. It casts the item to Throwable and forwards it to
 * handleError.
 */
public final class HomeGoUrlErrorAction implements Action1 {
    private final HomeGoUrlSync syncModel;

    public HomeGoUrlErrorAction(HomeGoUrlSync syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        syncModel.handleError((Throwable) result);
    }
}
