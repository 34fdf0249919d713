/*
 * Shared stateless mapper that turns each interval tick into seconds left through
 * ChannelPromotionActivity.remainingSeconds.
 */
package com.sankuai.mhotel.biz.welcome;

import rx.functions.Func1;

public final class CountdownMapper implements Func1<Long, Long> {
    public static final Func1 INSTANCE = new CountdownMapper();

    public final Long call(Long t0) {
        return Long.valueOf(ChannelPromotionActivity.remainingSeconds(t0));
    }
}
