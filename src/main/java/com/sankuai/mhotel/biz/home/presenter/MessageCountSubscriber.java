package com.sankuai.mhotel.biz.home.presenter;

import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;

import rx.functions.Action1;

/**
 * 把入口角标数交给 HomePresenter2.applyMessageCount。
 */
public final class MessageCountSubscriber implements Action1<HomeMessageCountModel> {
    private final HomePresenter2 presenter;

    public MessageCountSubscriber(HomePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(HomeMessageCountModel model) {
        presenter.applyMessageCount(model);
    }
}
