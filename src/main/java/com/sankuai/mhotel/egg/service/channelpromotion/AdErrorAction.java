package com.sankuai.mhotel.egg.service.channelpromotion;

import rx.functions.Action1;

/**
 * 拉取首页广告失败时改用缓存的广告
 */
public final class AdErrorAction implements Action1<Throwable> {
    private final HomeAdvertManager manager;
    private final StartUpAdListener callback;

    public AdErrorAction(HomeAdvertManager manager, StartUpAdListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        manager.showAdError(callback, throwable);
    }
}
