package com.sankuai.mhotel.biz.promotion;

import android.content.Intent;

import com.sankuai.mhotel.egg.global.UriRoutes;

/**
 * 促销页之间跳转的 Intent，参数名与 PromotionHistoryParams 读取的一致。
 */
public final class PromotionIntentBuilder {

    private PromotionIntentBuilder() {
    }

    /**
     * 促销记录页（imhotel 路由 promotion/history）；type 是入口标记，如“促销”“促销日历”。
     */
    public static Intent buildHistoryIntent(long poiId, long partnerId, String type) {
        return new UriRoutes.ImhotelUriBuilder("promotion/history")
                .appendParam("poiId", poiId)
                .appendParam("partnerId", partnerId)
                .appendParam("type", type)
                .toIntent();
    }
}
