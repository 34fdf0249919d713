/*
 * Keeps two static boolean flags parsed from a JSON config string delivered by Horn and mirrors
 * that string into a CIPStorageCenter channel. init first replays the last stored string through
 * updateByEPMRNHorn, so the flags have values at startup. It then registers a Horn listener whose
 * updates go through the same parser and, unlike the replay, are written back to storage.
 * getSwithcForgetPasswordMRN reads the combined flags, and setString and getString are guarded
 * wrappers over the storage channel.
 */
package com.meituan.epassport.base.horn;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class EpassportHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set from the "mrnEnable" JSON key, and reset to false whenever the config is offline or
     * empty.
     */
    private static boolean epassportMRNEnable = false;

    /**
     * Set from the "switchForgetPasswordMRN" key; an offline or empty config does not reset it, so
     * it only counts while epassportMRNEnable is also true.
     */
    private static boolean switchForgetPasswordMRN = false;

    public static final String CIP_DEFAULT_CHANNEL = "epassport_mrn_default";
    private static final String CIP_KEY_EPASSPORTMRN = "CIP_KEY_EPASSPORTMRN";


    public static CIPStorageCenter getCIPStorageCenter(Context context) {
        // When a patch is installed for this method, PatchProxy runs it and returns its result in
        // place of the code below; most methods here start with the same check.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "fb5a15f5f75dc44b33b60374959a3416", 4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "fb5a15f5f75dc44b33b60374959a3416");
        }
        // Each call asks for the CIP_DEFAULT_CHANNEL channel, so setString and getString share one
        // store.
        return CIPStorageCenter.instance(context, CIP_DEFAULT_CHANNEL);
    }

    public static void setString(Context context, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, "0e663573e70e24fc060eada2e02aa2f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, "0e663573e70e24fc060eada2e02aa2f7");
            return;
        }
        // A null context or a null or empty key is ignored and nothing is written.
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        getCIPStorageCenter(context).setString(key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, true, "2fd63c3ffa56a0bdec4fe603c388afaa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, true, "2fd63c3ffa56a0bdec4fe603c388afaa");
        }
        // Same guard as setString, but the caller's default is returned instead, so a missing key
        // never reaches storage.
        if (context == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getCIPStorageCenter(context).getString(key, defaultValue);
    }

    public static void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e4e34135105b85562d2a2da21ef54e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e4e34135105b85562d2a2da21ef54e23");
            return;
        }
        // The cached config is applied before registering, so the flags hold the last known values
        // until Horn calls back; an exception anywhere here leaves the flags as they are.
        try {
            getEPMRNHornFromCIP(context);
            Horn.register("epassport_imerchant_mrn_android", (isOnline, config) -> {
                if (PatchProxy.isSupport(new Object[]{context, new Byte(isOnline ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "852603dfa4404c009df400287c8b636f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, new Byte(isOnline ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "852603dfa4404c009df400287c8b636f");
                    return;
                }
                updateByEPMRNHorn(isOnline, config, context, false);
            });
        } catch (Exception e) {

        }

    }

    private static void getEPMRNHornFromCIP(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6de644ee80438792886f842ada375558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6de644ee80438792886f842ada375558");
            return;
        }
        // Cached data is treated as online, so a stored non-empty config is parsed rather than
        // cleared; with nothing stored, getString returns "" and MRN ends up disabled.
        boolean isOnline = true;
        updateByEPMRNHorn(isOnline, getString(context, CIP_KEY_EPASSPORTMRN, ""), context, true);
    }

    private static void updateByEPMRNHorn(boolean isOnline, String config, Context context, boolean bFromCache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOnline ? (byte) 1 : (byte) 0), config, context, new Byte(bFromCache ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a33ed2f072086faa3f9ef020177a1a3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOnline ? (byte) 1 : (byte) 0), config, context, new Byte(bFromCache ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a33ed2f072086faa3f9ef020177a1a3b");
            return;
        }
        try {

            // An offline or empty config clears only epassportMRNEnable, which is enough to make
            // getSwithcForgetPasswordMRN return false whatever switchForgetPasswordMRN holds.
            if (!isOnline || TextUtils.isEmpty(config)) {
                epassportMRNEnable = false;
                return;
            }
            // Only fresh Horn data is persisted, since the cache replay would just rewrite the
            // same string; the write happens before parsing, so a string that fails JSON parsing
            // is still stored.
            if (!bFromCache) {
                setString(context, CIP_KEY_EPASSPORTMRN, config);
            }
            JSONObject jsonObject = new JSONObject(config);

            // optBoolean gives false for a missing key, e.g. {"mrnEnable":true} leaves
            // switchForgetPasswordMRN false.
            epassportMRNEnable = jsonObject.optBoolean("mrnEnable");
            switchForgetPasswordMRN = jsonObject.optBoolean("switchForgetPasswordMRN");
        } catch (Exception e) {

        }

    }

    /**
     * True only when both flags are true; e.g. {"mrnEnable":true,"switchForgetPasswordMRN":false}
     * gives false.
     */
    public static boolean getSwithcForgetPasswordMRN() {
        return epassportMRNEnable && switchForgetPasswordMRN;
    }

}
