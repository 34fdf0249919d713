package com.sankuai.mhotel.biz.home.presenter;

import com.sankuai.mhotel.biz.home.model.HomeGridModel;

import rx.functions.Action1;

/**
 * 把本地缓存的入口数据交给 HomeGridPresenter.applyLocalGrid。
 */
public final class LocalGridSubscriber implements Action1<HomeGridModel> {
    private final HomeGridPresenter presenter;

    public LocalGridSubscriber(HomeGridPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(HomeGridModel model) {
        presenter.applyLocalGrid(model);
    }
}
