package com.sankuai.mhotel.egg.service.channelpromotion;

import rx.functions.Action1;

/**
 * 抽奖请求失败：提示出错原因
 */
public final class ThrowableHandler implements Action1 {
    public static final ThrowableHandler INSTANCE = new ThrowableHandler();

    @Override
    public void call(Object o) {
        HomeLotteryManager.reportError((Throwable) o);
    }
}
