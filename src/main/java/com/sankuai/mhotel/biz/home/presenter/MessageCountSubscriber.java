package com.sankuai.mhotel.biz.home.presenter;

import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;

import rx.functions.Action1;

/**
 * 把入口角标数交给 HomeGridPresenter.applyMessageCount。
 */
public final class MessageCountSubscriber implements Action1<HomeMessageCountModel> {
    private final HomeGridPresenter presenter;

    public MessageCountSubscriber(HomeGridPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(HomeMessageCountModel model) {
        presenter.applyMessageCount(model);
    }
}
