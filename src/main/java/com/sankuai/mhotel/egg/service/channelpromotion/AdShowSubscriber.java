package com.sankuai.mhotel.egg.service.channelpromotion;

import java.util.List;

import rx.functions.Action1;

/**
 * 拉取到的首页广告列表交给 HomeAdvertManager 展示并缓存
 */
public final class AdShowSubscriber implements Action1<List> {
    private final HomeAdvertManager manager;
    private final StartUpAdListener callback;

    public AdShowSubscriber(HomeAdvertManager manager, StartUpAdListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(List list) {
        manager.showAdList(callback, list);
    }
}
