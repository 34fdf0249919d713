/*
 * Floating layer that opens HomeLotteryActivity: setLotteryModel stores the lottery data, and
 * buildIntent passes it to HomeLotteryActivity.createIntent to build the launch intent. Calling
 * buildIntent before setLotteryModel hands createIntent a null model.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;

/**
 * 红包浮层
 */

public class HomeLotteryFloatingLayer extends com.sankuai.floatinglayer.ActivityFloatingLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read at buildIntent time, so a later setLotteryModel call changes what the next intent
     * carries.
     */
    private HomeLotteryModel lotteryModel;

    public HomeLotteryFloatingLayer(Activity activity, boolean finishCurrent, int layerType) {
        super(activity, finishCurrent, layerType);
        // finishCurrent goes to a patch as a Byte, 1 for true and 0 for false; super has already
        // run at this point, so a patch can only add to construction, not replace it.
        Object[] objArr = {activity, new Byte(finishCurrent ? (byte) 1 : (byte) 0), new Integer(layerType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff0c994b3f61cf7fa82208bbdc85beed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff0c994b3f61cf7fa82208bbdc85beed");
        }
    }

    // 更新红包模型
    public void setLotteryModel(HomeLotteryModel lottery) {
        this.lotteryModel = lottery;
    }

    @Override
    public Intent buildIntent(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "120d215f8cd2a3724c7ed5cbb367c93b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "120d215f8cd2a3724c7ed5cbb367c93b");
        }
        return HomeLotteryActivity.createIntent(context, this.lotteryModel);
    }
}
