/*
 * Supplies the Pike SDK's union id, the AppInfo2.uuid that PikeClient also sends as its token.
 */
package com.sankuai.mhotel.biz.push;

import com.dianping.sdk.pike.PikeSdk;

public final class UnionIdProvider implements PikeSdk.UnionIdProvider {

    public static final PikeSdk.UnionIdProvider instance = new UnionIdProvider();

    @Override
    public String unionid() {
        return PikeClient.getUnionId();
    }
}
