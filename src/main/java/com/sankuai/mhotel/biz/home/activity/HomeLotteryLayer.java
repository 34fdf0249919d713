/*
 * Floating layer that builds an intent for HomeLotteryActivity from a lottery model set through
 * setLotteryModel. buildIntent reads the field at the moment it is called, so the model has to be
 * set beforehand.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.floatinglayer.ActivityFloatingLayer;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;

public class HomeLotteryLayer extends ActivityFloatingLayer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts null and holds only the most recent value passed to setLotteryModel.
     */
    private HomeLotteryModel lotteryModel;

    public HomeLotteryLayer(final Activity activity, final boolean autoOpen, final int configKey) {
        // Java requires the super call first, so autoOpen and configKey reach the base layer
        // unchanged; a patch that claims the constructor is dispatched only after the base is
        // built.
        super(activity, autoOpen, configKey);
        if (PatchProxy.isSupport(new Object[]{activity, new Byte((byte) (autoOpen ? 1 : 0)), new Integer(configKey)}, this, changeQuickRedirect, false, "ff0c994b3f61cf7fa82208bbdc85beed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte((byte) (autoOpen ? 1 : 0)), new Integer(configKey)}, this, changeQuickRedirect, false, "ff0c994b3f61cf7fa82208bbdc85beed");
        }
    }

    public void setLotteryModel(final HomeLotteryModel lotteryModel) {
        this.lotteryModel = lotteryModel;
    }

    @Override
    public Intent buildIntent(final Context context) {
        // A claiming patch supplies the Intent itself, bypassing HomeLotteryActivity.createIntent.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "120d215f8cd2a3724c7ed5cbb367c93b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "120d215f8cd2a3724c7ed5cbb367c93b");
        }
        return HomeLotteryActivity.createIntent(context, lotteryModel);
    }
}
