/*
 * Runs a PromotionHistoryRequest for one POI, partner, goods id and promotion id and returns its
 * PromotionHistoryResult. Unlike the task classes beside it, it takes no Context and extends c,
 * doing its work in doInBackground.
 */
package com.sankuai.mhotel.egg.request.asynctask;

import android.support.v4.content.c;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistoryResult;

import java.io.IOException;


public class OperatePromotionHistoryAsyncTask extends c<Void, Void, PromotionHistoryResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int goodsId;
    private long partnerId;
    private long poiId;
    private int promotionId;

    /**
     * The arguments are stored and later passed to the request in the same order: poiId,
     * partnerId, goodsId, promotionId.
     */
    public OperatePromotionHistoryAsyncTask(long poiId, long partnerId, int goodsId, int promotionId) {
        this.poiId = poiId;
        this.partnerId = partnerId;
        this.goodsId = goodsId;
        this.promotionId = promotionId;
    }

    @Override
    protected PromotionHistoryResult doInBackground(Void... params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 15314)) {
            return (PromotionHistoryResult) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 15314);
        }
        try {
            return (PromotionHistoryResult) new PromotionHistoryRequest(this.poiId, this.partnerId, this.goodsId, this.promotionId).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
