/*
 * Handles the push-token broadcast by reading the token from PushRegistry and storing it in
 * AppInfo2, then reporting the current user and handing the same token to the IM UI manager.
 * Broadcasts with any other action are ignored.
 */
package com.sankuai.mhotel.egg.service.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dianping.base.push.pushservice.PushRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class MHotelPushTokenReceiver extends BroadcastReceiver {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] objArr = {context, intent};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		// When the Robust patch proxy has a patch registered for this method, the call is
		// dispatched to it and the original body below is skipped.
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20ed93e334e38b67c785423d31137575", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20ed93e334e38b67c785423d31137575");
			return;
		}
		if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(intent.getAction())) {
			AppInfo2.setPushToken(PushRegistry.getToken(context));
			Log.e("debug", "pushToken:" + AppInfo2.getPushToken());
			// The user module may not be registered, so the user report is skipped on null while
			// the IM manager still gets the token.
			UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
			if (userCenter2 != null) {
				AppInfo2.reportUser(userCenter2.getUser());
			}
			// The token is read back from AppInfo2, so the IM layer receives the value that was
			// just stored.
			com.sankuai.xm.ui.ImUiManager.getInstance().setPushToken(AppInfo2.getPushToken());
		}
	}
}
