package com.sankuai.mhotel.biz.home.presenter;

import com.sankuai.mhotel.biz.home.model.HomeGridModel;

import rx.functions.Action1;

/**
 * 把网络返回的入口数据交给 HomeGridPresenter.applyNetGrid。
 */
public final class NetGridSubscriber implements Action1<HomeGridModel> {
    private final HomeGridPresenter presenter;

    public NetGridSubscriber(HomeGridPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(HomeGridModel model) {
        presenter.applyNetGrid(model);
    }
}
