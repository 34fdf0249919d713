package com.sankuai.mhotel.biz.push;

import com.dianping.sdk.pike.h;

/**
 * Single stateless instance that reads AppInfo2.uuid on each call, so later changes to it are
 * picked up.
 */
public final class UnionIdProvider implements h.a_2 {

    public static final h.a_2 instance = new UnionIdProvider();

    @Override
    public String unionid() {
        return PikeClient.getUnionId();
    }
}
