package com.sankuai.mhotel.biz.rival;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 点开竞对新上架的团购后告诉服务端已看过，之后该团购不再标“新”。失败不提示（下次进入仍标“新”）。
 */
public final class MarkDealViewedTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;
    private final long poiId;
    private final long dealId;

    public MarkDealViewedTask(PoiDetailFragment fragment, Context context, long poiId, long dealId) {
        this.context = context.getApplicationContext();
        this.poiId = poiId;
        this.dealId = dealId;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            return RivalService.getInstance(context).markDealViewed(poiId, dealId).toBlocking().first().isOk();
        } catch (Exception e) {
            return false;
        }
    }
}
