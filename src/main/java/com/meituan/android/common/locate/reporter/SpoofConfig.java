/*
 * Supplies one expiry duration, read from the "spoof_config" JSON in the locate preferences, with
 * a fallback of 5 * 60 * 1000 = 300000. The constructor reads it once into a static field,
 * getInstance builds one shared instance from the first context, and getExpiredTime returns the
 * stored value.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SpoofConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so it holds either the default or the last value any construction parsed.
     */
    private static long expiredTime = 5 * 60 * 1000;

    public SpoofConfig(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "696e510423bea401f14713b0bead0892", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,"696e510423bea401f14713b0bead0892");
            return;
        }
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        // The passed context is only null-checked; the preferences come from AppContextProvider's
        // application context.
        SharedPreferences pref = LocatePreferences.getPreferences(AppContextProvider.getAppContext());
        if (pref == null) {
            return;
        }

        String config = pref.getString("spoof_config", "");
        // Nothing stored leaves the current value unchanged.
        if ("".equals(config)) {
            return;
        }
        // Any failure, such as malformed JSON, is swallowed and the previous value stays. A
        // missing expired_time key resets it to 300000.
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(config);
            expiredTime = jsonObject.optLong("expired_time", 5 * 60 * 1000);
        } catch (Exception e) {

        }
    }

    private volatile static SpoofConfig instance;

    public static SpoofConfig getInstance(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f07212abb55aa44d93aba6e3a85d2a42", 4611686018427387904L)){
            return (SpoofConfig)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,"f07212abb55aa44d93aba6e3a85d2a42");
        }
        // Only the first call's context is used; later calls return the same instance.
        if (instance == null) {
            synchronized (SpoofConfig.class) {
                if (instance == null) {
                    instance = new SpoofConfig(context);
                }
            }
        }
        return instance;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
