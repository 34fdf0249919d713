/*
 * Singleton union-id provider for the Pike SDK, where each unionid() call returns the current
 * AppDeviceInfo.token through getPikeAppKey().
 */
package com.sankuai.mhotel.biz.push;

import com.dianping.sdk.pike.PikeSdk;

public final class PikeUnionIdProvider implements PikeSdk.UnionIdProvider {

    public static final PikeSdk.UnionIdProvider INSTANCE = new PikeUnionIdProvider();

    @Override
    public String unionid() {
        return PikePushManager.getPikeAppKey();
    }
}
