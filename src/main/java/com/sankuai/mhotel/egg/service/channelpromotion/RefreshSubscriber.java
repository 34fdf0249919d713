package com.sankuai.mhotel.egg.service.channelpromotion;

import java.util.List;

import rx.functions.Action1;

/**
 * 拉取到的推广列表交给 ChannelPromotionManager 缓存
 */
public final class RefreshSubscriber implements Action1<List> {
    private final ChannelPromotionManager manager;

    public RefreshSubscriber(ChannelPromotionManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(List list) {
        manager.showPromotions(list);
    }
}
