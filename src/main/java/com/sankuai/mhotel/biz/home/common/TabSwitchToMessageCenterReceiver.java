/*
 * Android broadcast receiver that drives tab navigation from outside the screen. It reads nothing
 * from the intent beyond a null check and acts only on the activity that MHotelActivityManager
 * reports as top.
 */
package com.sankuai.mhotel.biz.home.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;

/**
 * 收到广播后，若顶层 Activity 为 MainActivity，
 * 则切换到消息中心 Tab。
 */
public class TabSwitchToMessageCenterReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ChangeQuickRedirect changeQuickRedirect = TabSwitchToMessageCenterReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "6253bdada8426f2f3da90681ca94fc72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "6253bdada8426f2f3da90681ca94fc72");
        } else if (intent == null) {
        } else {
            Log.i("TabSwitchMsgCenter", "onReceive: switching to message center tab");
            // When no activity is on top, or the top one is some other screen, instanceof is false
            // and the broadcast is ignored. The switch is not kept for a MainActivity that comes
            // to the top later.
            Activity activity = MHotelActivityManager.getInstance().getTopActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).switchTabByTag("index_dxim");
            }
        }
    }
}
