/*
 * Helpers for the carrier-based login flow: they start operator login on a login screen, send
 * dialog analytics events, hold a process-wide carrier type code, turn carrier and phone-state
 * codes into text, check for a SIM card and space out a masked phone number. All members are
 * static and share only the carrierType field, which setCarrierType writes and getCarrierType
 * reads, so no call order is required. Each method that has a changeQuickRedirect check first
 * offers the call to PatchProxy and skips its own body when PatchProxy reports support.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CarrierUtils {

    /**
     * Shared by every caller in the process; it stays "0" until setCarrierType replaces it, and
     * any string, null included, can be stored.
     */
    private static String carrierType = "0";
    /**
     * Passed to every PatchProxy.isSupport check in this class's static methods to decide whether
     * a call is taken over.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void showOperatorLogin(final FragmentActivity activity) {
        // When PatchProxy takes the call, none of the operator-login checks below run.
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "94880ead66d3115db57af3bc4f5c16a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "94880ead66d3115db57af3bc4f5c16a5");
            return;
        }
        // Operator login opens only if the login mode equals 3, the activity is a LoginActivity
        // and the identity verification fragment is not showing; otherwise the call does nothing.
        // The instanceof test is what keeps the later cast to LoginActivity from failing.
        if (LoginModeHelper.getLoginMode() == 3 && activity instanceof LoginActivity
                && !IdentityVerificationFragment.isShowing(activity)) {
            // The start is posted to the UI thread so callers on background threads can use this
            // method; on the UI thread runOnUiThread runs it at once.
            activity.runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63f2e74316a262532b55def2e9bceaee", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63f2e74316a262532b55def2e9bceaee");
                    } else {
                        ActivityResultHelper.startOperatorLogin((LoginActivity) activity);
                    }
                }
            });
        }
    }

    public static void reportDefaultDialog(Context context, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{context, map}, null, changeQuickRedirect, true, "54a27b10f5657d502531707aea87992a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, map}, null, changeQuickRedirect, true, "54a27b10f5657d502531707aea87992a");
            return;
        }
        // The caller's map is forwarded unchanged as the event's parameters.
        Utils.reportEvent(context, "operator_login_dialog_default", map);
    }


    public static void reportOtherDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "377450d25c8a2936e1576d5d2fca8443", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "377450d25c8a2936e1576d5d2fca8443");
            return;
        }
        // This event is sent with no parameters.
        Utils.reportEvent(context, "operator_login_dialog_to_other", null);
    }

    /*
    * 设置运营商类型
    * @param type
    * */
    public static void setCarrierType(String type) {
        // No validation here; getCarrierName understands only "0", "1" and "2".
        carrierType = type;
    }

    /*
    * 获得运营商类型
    * */
    public static String getCarrierType() {
        return carrierType;
    }

    /*
    * 获取运营商名称
    * */
    public static String getCarrierName(String carrier) {
        if (PatchProxy.isSupport(new Object[]{carrier}, null, changeQuickRedirect, true, "019df509d3b483de1463f437f5d14b77", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{carrier}, null, changeQuickRedirect, true, "019df509d3b483de1463f437f5d14b77");
        }
        // Null and empty input both give "-999", the same marker as an unknown code.
        if (TextUtils.isEmpty(carrier)) {
            return "-999";
        }
        String carrierTypeStr;
        // Matching is on exact strings: "1" gives the second carrier name, while "3" or " 1" fall
        // to default and give "-999".
        switch (carrier) {
            case "0":
                carrierTypeStr = "电信";
                break;
            case "1":
                carrierTypeStr = "移动";
                break;
            case "2":
                carrierTypeStr = "联通";
                break;
            default:
                carrierTypeStr = "-999";
                break;
        }
        return carrierTypeStr;
    }

    public static String getPhoneStatusText() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ec1e4fe11bbe16e2449e7d6ecae1f0ce", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ec1e4fe11bbe16e2449e7d6ecae1f0ce");
        }
        // Each known state code maps to a fixed label; any other value, 0 included, falls to
        // noPhoneNum_unknown_state.
        int phoneState = ActivityResultHelper.getPhoneState();
        switch (phoneState) {
            case -1000:
                return "cellularRestricted";
            case 1:
                return "sdkNotInit";
            case 4:
                return "sdkIsInitializing";
            case 8:
                return "beforeGetPhone";
            case 16:
                return "gettingPhone";
            case 32:
                return "getPhoneFailed";
            default:
                return "noPhoneNum_unknown_state";
        }
    }

    public static boolean hasSimCard(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2b94a71823518eb9d1aa1bf9a418fafe", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2b94a71823518eb9d1aa1bf9a418fafe");
        }
        boolean hasSimcard = false;
        MtTelephonyManager telephonyManager = null;
        // A failure to create the manager is only logged; the null check below then turns it into
        // a false result.
        try {
            telephonyManager = Privacy.createTelephonyManager(context, "com.meituan.passport:library");
        } catch (Exception e) {
            LogUtils2.log("hasSimCard", e.getMessage(), "");
        }
        if (telephonyManager == null) {
            return false;
        }
        // Every SIM state other than SIM_STATE_ABSENT counts as present, so unknown, locked or
        // not-ready states also return true.
        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            hasSimcard = true;
        }
        LogUtils2.log("hasSimCard", "result = " + hasSimcard, "");
        return hasSimcard;
    }

    /*
    * 在掩码部分与明文部分的交界处插入空格
    * */
    public static String formatMaskedPhone(String maskedPhone) {
        if (PatchProxy.isSupport(new Object[]{maskedPhone}, null, changeQuickRedirect, true, "abf2d99f75c6ed8c5a0a752551e6863d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{maskedPhone}, null, changeQuickRedirect, true, "abf2d99f75c6ed8c5a0a752551e6863d");
        }
        // maskedPhone must be non-null, since its length is read at once; an empty string returns
        // an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < maskedPhone.length(); i++) {
            // A space goes before a character whose star-ness differs from the character before
            // it, but never at the first or last index. Example: "138****5678" becomes "138 ****
            // 5678", while "12*" stays "12*" because the change falls on the last character.
            if (i > 0 && i < maskedPhone.length() - 1
                    && (('*' == maskedPhone.charAt(i) && '*' != maskedPhone.charAt(i - 1))
                    || ('*' != maskedPhone.charAt(i) && '*' == maskedPhone.charAt(i - 1)))) {
                builder.append(' ');
                builder.append(maskedPhone.charAt(i));
            } else {
                builder.append(maskedPhone.charAt(i));
            }
        }
        return builder.toString();
    }
}
