/*
 * Sends a PictureSetFrontRequest for an id, a POI and a partner, and returns the PictureSetFront
 * result from call().
 */
package com.sankuai.mhotel.egg.request.asynctask;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.picture.PictureSetFront;
import com.sankuai.mhotel.egg.request.picture.PictureSetFrontRequest;

import roboguice.util.RoboAsyncTask;

public class SetFrontImageAsyncTask extends RoboAsyncTask<PictureSetFront> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private long partnerId;
    private long poiId;

    /**
     * The parameter order id, poiId, partnerId is also the request's order. Since all three are
     * longs, swapping two would still compile.
     */
    public SetFrontImageAsyncTask(Context context, long id, long poiId, long partnerId) {
        super(context);
        this.id = id;
        this.poiId = poiId;
        this.partnerId = partnerId;
    }

    @Override
    public PictureSetFront call() {
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15313) ? (PictureSetFront) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15313) : (PictureSetFront) new PictureSetFrontRequest(this.id, this.poiId, this.partnerId).execute();
    }
}
