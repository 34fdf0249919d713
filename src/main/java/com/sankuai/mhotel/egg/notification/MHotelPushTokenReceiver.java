/*
 * Listens for push token broadcasts. On the RECEIVE_TOKEN action it passes e.c(context), together
 * with the context, to DensityUtils.registerPushToken, and it ignores any other action. The static
 * patch redirect can take over onReceive before that check.
 */
package com.sankuai.mhotel.egg.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.DensityUtils;

public class MHotelPushTokenReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 17482)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 17482);
            return;
        }
        if (("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(intent.getAction()))) {
            DensityUtils.registerPushToken(e.c(context), context);
        }
    }
}
