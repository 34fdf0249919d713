/*
 * Passes each countdown tick, already turned into seconds left, to the promotion activity it
 * holds, which updates the label or leaves for home.
 */
package com.sankuai.mhotel.biz.welcome;

import rx.functions.Action1;

public final class CountdownAction implements Action1<Long> {
    private final ChannelPromotionActivity activity;

    public CountdownAction(ChannelPromotionActivity channelPromotionActivity) {
        this.activity = channelPromotionActivity;
    }

    public final void call(Long l) {
        this.activity.onCountdownTick(l);
    }
}
