/*
 * Gives every caller the same private SharedPreferences file, named sdk_data_set, unless
 * PatchProxy reports a redirect through changeQuickRedirect; in that case the dispatched result is
 * returned instead.
 */
package com.meituan.android.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SdkPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 保存和取出sp的地方都应该调用此方法，以保证所用sp的name一致
     */
    public static SharedPreferences getSdkPreferences(Context context) {
        ChangeQuickRedirect changeQuickRedirect = SdkPreferences.changeQuickRedirect;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        return PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "20c1367b9dadbe3bcf1d35934c14932e", 4611686018427387904L) ? (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "20c1367b9dadbe3bcf1d35934c14932e") : context.getSharedPreferences("sdk_data_set", 0);
    }
}
