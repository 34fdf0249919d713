/*
 * Turns a broadcast carrying a JSON "data" extra into a free-data status in the store. It needs
 * READ_PHONE_STATE granted and API level 22 or higher. It then resolves the "phone" number to a
 * subscriber id; when no number is given and the device is on a mobile network, it takes the
 * current SIM's id instead. A supported carrier is then recorded as true. Unsupported carriers and
 * parse errors leave the store unchanged.
 */
package com.dianping.videoview.utils.cellularfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.util.PermissionCheckHelper;
import com.dianping.videoview.utils.NetworkMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CellularFreeBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE"};
    private CellularFreeStore service;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = CellularFreeBroadcastReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4ae37be66a63134c279176b54f0209f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4ae37be66a63134c279176b54f0209f1");
            return;
        }
        try {
            String data = intent.getStringExtra("data");
            // Broadcasts without a "data" extra are ignored.
            if (data == null) {
                return;
            }
            // optString gives an empty string when "phone" is absent, which leads to the SIM
            // fallback branch.
            String optString = new JSONObject(data).optString("phone");
            if (PermissionCheckHelper.isPermissionGranted(context, PERMISSIONS[0])) {
                if (!TextUtils.isEmpty(optString) && Build.VERSION.SDK_INT >= 22) {
                    String findSubscriberIdByNumber = TelephonyUtils.findSubscriberIdByNumber(context, optString);
                    // Only true is ever written here; an id that the carrier check rejects changes
                    // nothing.
                    if (TelephonyUtils.isSupportedCarrier(findSubscriberIdByNumber)) {
                        this.service.setStatus(findSubscriberIdByNumber, true);
                    }
                } else if (Build.VERSION.SDK_INT >= 22 && NetworkMonitor.getInstance().getNetworkType() == NetworkMonitor.NetworkType.MOBILE) {
                    String simSubscriberId = TelephonyUtils.getSimSubscriberId(context);
                    if (TelephonyUtils.isSupportedCarrier(simSubscriberId)) {
                        this.service.setStatus(simSubscriberId, true);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and dropped without touching the store.
            e.printStackTrace();
        }
    }
}
