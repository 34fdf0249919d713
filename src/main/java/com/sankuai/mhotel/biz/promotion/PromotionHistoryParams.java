package com.sankuai.mhotel.biz.promotion;

import android.content.Intent;

import com.sankuai.mhotel.egg.global.UriRoutes;

/**
 * 促销记录页从路由里读到的参数（见 PromotionIntentBuilder.buildHistoryIntent）。缺的 id 为 0，type 为 null。
 */
public final class PromotionHistoryParams {

    public long poiId;
    public long partnerId;
    public String type;

    public static PromotionHistoryParams fromIntent(Intent intent) {
        PromotionHistoryParams params = new PromotionHistoryParams();
        UriRoutes.UriReader reader = new UriRoutes.UriReader(intent);
        if (reader.getUri() != null) {
            params.poiId = reader.getLong("poiId");
            params.partnerId = reader.getLong("partnerId");
            params.type = reader.getParam("type");
        }
        return params;
    }
}
