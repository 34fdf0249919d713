/*
 * Static helpers for keyboard control, network checks, dp and sp to pixel conversion, hex and
 * SHA-256 encoding, building a RiskRuleLoginContext from device and network state, status bar icon
 * styling, and a contact bottom sheet. Most methods first call PatchProxy.isSupport with their
 * boxed arguments and the shared static changeQuickRedirect. When that returns true, the call goes
 * through accessDispatch, and its result is returned in place of the method body. Several methods
 * chain together: dpToPxWithContext feeds dpToPxFloat, bytesToHex wraps bytesToHexChars,
 * setStatusBarDarkMode hands off to one of three private helpers, and showContactDialog ends in
 * sendEmail, openDialer or CommonWebViewActivity.
 */
package com.meituan.ssologin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.utils.log.LogFacade;
import com.meituan.ssologin.view.activity.CommonWebViewActivity;
import com.sankuai.mhotel.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LogUtils2 {
    /**
     * Shared by every PatchProxy check in this class; the anonymous listeners below declare their
     * own instance field of the same name instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showSoftKeyboard(Context context, View view, int type) {
        // Arguments are boxed into an Object array for the redirect check, so the int type travels
        // as an Integer; a true result skips the real body entirely.
        if (PatchProxy.isSupport(new Object[]{context, view, new Integer(type)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, view, new Integer(type)}, null, changeQuickRedirect, true, "");
            return;
        }
        // type is handed through unchanged as the flags argument of showSoftInput.
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(view, type);
    }

    // 隐藏输入法方法
    public static void hideSoftKeyboard(Activity ctx) {

        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "");
            return;
        }
        // A finishing activity is skipped, so no hide request is sent for a window that is being
        // torn down.
        if (ctx.isFinishing()) return;
        // Both a focused view and a live window token are required; with no focused view,
        // getCurrentFocus returns null and reading its token would throw.
        if (ctx.getCurrentFocus() != null && ctx.getCurrentFocus().getWindowToken().isBinderAlive()) {
            InputMethodManager imm = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly in forced
            // mode.
            imm.hideSoftInputFromWindow(ctx.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断网络
     */
    public static boolean isNetworkAvailable(Context caller) {
        if (PatchProxy.isSupport(new Object[]{caller}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{caller}, null, changeQuickRedirect, true, "");
        }
        ConnectivityManager cm = (ConnectivityManager) caller
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline rather than raising an exception.
        if (cm == null) {
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network, for example in airplane mode, also reports false.
        if (ni == null) {
            return false;
        }
        // Both checks must pass; a network that exists but is still connecting gives false.
        return ni.isAvailable() && ni.isConnected();
    }

    public static float spToPx(int sp, DisplayMetrics metrics) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sp), metrics}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Integer(sp), metrics}, null, changeQuickRedirect, true, "");
        }
        // SP scales by the scaled density, so it follows the user's font size setting; 14sp at a
        // scaled density of 2.0 gives 28.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * 把dp转化为px
     */
    public static float dpToPx(int dp, DisplayMetrics metrics) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp), metrics}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Integer(dp), metrics}, null, changeQuickRedirect, true, "");
        }
        // DIP multiplies by metrics.density, so 16dp at density 3.0 gives 48.0; the result is an
        // unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float dpToPxFloat(float dp, DisplayMetrics metrics) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp), metrics}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(dp), metrics}, null, changeQuickRedirect, true, "");
        }
        // Same conversion for fractional input: 0.5dp at density 3.0 gives 1.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String generateUuid() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "");
        }
        // A fresh random UUID on each call, in the 36-character hyphenated form; nothing is
        // cached, so repeated calls never return the same value.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 发送邮件 6000邮箱
     */
    public static void sendEmail(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "");
            return;
        }
        // If no installed app handles ACTION_SENDTO, startActivity throws; the catch turns that
        // into a toast instead of a crash.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(""));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "该手机未安装邮箱应用，无法发送邮件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拨打电话 6000客服
     */

    public static void openDialer(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "");
            return;
        }
        // Unlike sendEmail, a failure here is only printed, and the user gets no visible feedback.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowercase lookup table indexed by a 4-bit nibble value from 0 to 15.
     */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String sha256Hex(String str) {

        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "");
        }
        // Null or empty input returns "" without hashing; the same empty result comes back when
        // the algorithm is unavailable, so callers cannot tell the two cases apart.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // getBytes uses the platform default charset; a SHA-256 digest is 32 bytes, so the
            // output is 64 hex characters.
            byte[] bs = MessageDigest.getInstance("sha-256").digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // Masking removes sign extension: byte -1 becomes 255, giving "ff"; byte 5 gives
                // "5", which the padding below turns into "05".
                String tmpStr = Integer.toHexString(0xFF & b);
                if (tmpStr.length() == 1) {
                    tmpStr = "0" + tmpStr;
                }
                sb.append(tmpStr);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void logWithTag(Object o, String message) {
        if (PatchProxy.isSupport(new Object[]{o, message}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o, message}, null, changeQuickRedirect, true, "");
            return;
        }
        try {
            // The tag is the runtime simple class name of o; any Throwable, including a
            // NullPointerException for a null o, is swallowed and the message is dropped.
            LogFacade.log(o.getClass().getSimpleName() + "", message);
        } catch (Throwable e) {
            return;
        }
    }

    public static float dpToPxWithContext(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, "");
        }
        // Takes the display metrics from the context's resources, so the result matches the
        // density of that context.
        return dpToPxFloat(dp, context.getResources().getDisplayMetrics());
    }

    public static RiskRuleLoginContext buildRiskContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (RiskRuleLoginContext) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        // Result codes: 0 means not connected, 1 WiFi, 2 GPRS/EDGE/CDMA/1xRTT/IDEN, 3 the UMTS,
        // EVDO, eHRPD and HSPA family, 4 LTE; -1 stays for any other connection type or unlisted
        // mobile subtype.
        int connectType = -1;
        String ssid = "";
        String mac = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm.getActiveNetworkInfo();
            // A null or non-connected active network counts as no connection, so the WiFi and
            // mobile probes are skipped.
            if (net == null || !net.isConnected()) {
                connectType = 0;
            } else if (net.getTypeName().toLowerCase().equals("wifi")) {
                connectType = 1;
                // WiFi details are read through the Privacy wrapper; MAC and SSID are only
                // overwritten when the wrapper and its values are non-null and non-empty, so they
                // otherwise stay "".
                MtWifiManager wifiManager = Privacy.createWifiManager(context, "ssologin ");
                if (wifiManager != null) {
                    if (!TextUtils.isEmpty(wifiManager.getMacAddress())) {
                        mac = wifiManager.getMacAddress();
                    }
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
                            ssid = wifiInfo.getSSID();
                        }
                    }
                }
            } else if (net.getTypeName().toLowerCase().equals("mobile")) {
                // Mobile subtype comes from the Privacy telephony wrapper; subtypes not listed in
                // the switch leave connectType at -1.
                switch (Privacy.createTelephonyManager(context, "ssologin").getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        connectType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        connectType = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        connectType = 3;
                        break;
                }
            }
        } catch (Throwable t) {
            // Any failure resets ssid only; connectType and mac keep whatever was set before the
            // throw, so a context is still built from partial data.
            t.printStackTrace();
            Log.e("", "NetMonitor.detectNetwork exception:" + t.toString());
            ssid = "";
        }


        // Constructor order is device id, model, ssid, mac, connectType, app version, then brand,
        // board and SDK level joined by spaces. The default device id is used when the stored one
        // is empty.
        RiskRuleLoginContext riskRuleLoginContext = new RiskRuleLoginContext(TextUtils.isEmpty(AppInfo.INSTANCE.getDeviceId()) ? AppInfo.INSTANCE.getDefaultDeviceId() : AppInfo.INSTANCE.getDeviceId(), LogUtils2.getModel(), ssid, mac, connectType, AppInfo.INSTANCE.getVersion(), android.os.Build.BRAND + " " + Build.BOARD + " " + android.os.Build.VERSION.SDK_INT);

        return riskRuleLoginContext;
    }


    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(darkMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(darkMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "");
            return;
        }
        // On API 23 and above, setSystemUiVisibility replaces all existing flags. LIGHT_STATUS_BAR
        // is set whatever darkMode is, and LAYOUT_FULLSCREEN is added only when darkMode is true.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            // Translucent status must be cleared, and system bar background drawing enabled, for
            // the status bar styling to apply.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility((darkMode ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0) | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            if (darkMode) {
                Window window = activity.getWindow();
                int flags;
                // Below API 23 the existing visibility bits are kept, and one extra bit is ORed in
                // only for darkMode.
                flags = window.getDecorView().getSystemUiVisibility();
                flags |= 0x00000400;
                window.getDecorView().setSystemUiVisibility(flags);
            }

            // The value from StatusBarRomType.of chooses the route: 1 goes to
            // setMiuiStatusBarDarkMode, 4 to setMeizuStatusBarDarkMode, 6 to setDarkStatusIcon;
            // each is passed true and its result is ignored.
            int type = StatusBarRomType.of(activity);

            if (type == 1) {
                setMiuiStatusBarDarkMode(activity, true);
            } else if (type == 4) {
                setMeizuStatusBarDarkMode(activity.getWindow(), true);
            } else if (type == 6) {
                setDarkStatusIcon(activity.getWindow(), true);
            } else {
                // Any other type gets a fixed status bar color, but only on API 21 and above,
                // where setStatusBarColor exists.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    activity.getWindow().setStatusBarColor(-5592406);
                }
            }

        }

    }

    /**
     * 设置状态栏深色浅色切换
     */
    private static boolean setMeizuStatusBarDarkMode(Window window, boolean dark) {
        if (PatchProxy.isSupport(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "");
        }
        boolean result = false;
        // A null window, or any reflection failure, leaves result false; exceptions are swallowed,
        // so the caller only sees the boolean.
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, read with a null receiver; the current flags
                // come from an instance field of this window's LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Only that one bit is set or cleared, so other flags in the field survive.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams must be passed back through setAttributes, or the
                // window never sees the new value.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }

        }

        return result;
    }

    /**
     * 设置状态栏深色浅色切换
     */
    private static void setDarkStatusIcon(Window window, boolean dark) {
        if (PatchProxy.isSupport(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "");
            return;
        }
        // The flag is added before the visibility change, in the same way as
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS above.
        window.addFlags(Integer.MIN_VALUE);
        int vis = window.getDecorView().getSystemUiVisibility();
        // API 23 and above toggle LIGHT_STATUS_BAR; API 21–22 toggle a different bit; below 21 the
        // visibility is written back unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (dark) {
                vis |= 0x00000010;
            } else {
                vis &= ~0x00000010;
            }
        }

        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * 设置MIUI的沉浸式 状态栏深浅色切换
     */

    private static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(darkmode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, new Byte(darkmode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "");
        }
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            // The method is looked up on the window's runtime class, because setExtraFlags only
            // exists on windows that provide it; if it is missing, the call lands in the catch and
            // returns false.
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object argument to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // Passing the flag as both arguments sets it, as the inline comment says;
                    // passing 0 with the flag as the second argument clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // result turns true only after invoke has returned without throwing.
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }

    /**
     * 把字节换转为16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "");
        }
        return new String(bytesToHexChars(bytes));
    }

    /**
     * 把字节换转为16进制字符
     */
    public static char[] bytesToHexChars(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (char[]) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "");
        }
        final int size = bytes.length;
        // Each byte becomes two chars, so the array is twice the input length; an empty input
        // gives an empty array.
        final char[] res = new char[size << 1];
        int i = 0;

        int index = 0;
        while (i < size) {
            // High nibble first: byte 0xA3 (-93) sign-extends, but & 0xF0 keeps 0xA0, and >>> 4
            // gives 10, which is 'a'; the low nibble 3 gives '3', so the pair is "a3".
            res[index++] = hexDigits[(bytes[i] & 0xF0) >>> 4];
            res[index++] = hexDigits[bytes[i] & 0x0F];
            i++;
        }
        return res;
    }

    //显示联系方式
    public static void showContactDialog(final Activity activity, final DialogHelper dialogHelper) {

        if (PatchProxy.isSupport(new Object[]{activity, dialogHelper}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialogHelper}, null, changeQuickRedirect, true, "");
            return;
        }

        // A non-empty login map from the session drives the menu; when it is null or empty, the
        // fixed email and phone entries are used instead.
        Map<String, String> config = SsoSdk.LoginSession.getInstance().getLoginMap();
        if (config != null && config.size() > 0) {

            final List<String> titles = new ArrayList<>();
            final List<String> hrefs = new ArrayList<>();
            // Titles and hrefs are filled in the same pass, so index i in both lists refers to the
            // same map entry, and the clicked position maps directly to its URL.
            for (Map.Entry<String, String> entry : config.entrySet()) {
                titles.add(entry.getKey());
                hrefs.add(entry.getValue());
            }
            dialogHelper.showBottomSheet(titles, new DialogHelper.ItemClickListener() {

                // Redirect field for this anonymous listener; its check passes this and false,
                // because onItemClick is an instance method.
                public ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void onItemClick(int position) {

                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    dialogHelper.dismissDialogs();
                    // Dialogs are dismissed before the web page opens, so the sheet does not
                    // remain behind it.
                    CommonWebViewActivity.start(activity, hrefs.get(position));

                }


            });
        } else {
            final List<String> titles2 = new ArrayList<>();

            // The order here defines the click positions: 0 is the mail entry and 1 is the phone
            // entry.
            titles2.add(activity.getString(R.string.send_mail_to_6000));
            titles2.add(activity.getString(R.string.tel_to_6000));
            dialogHelper.showBottomSheet(titles2, new DialogHelper.ItemClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void onItemClick(int position) {

                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    dialogHelper.dismissDialogs();
                    // Positions other than 0 and 1 only close the sheet.
                    if (position == 0) {
                        LogUtils2.sendEmail(activity);
                    } else if (position == 1) {
                        LogUtils2.openDialer(activity);
                    }
                }

            });
        }

    }

    /**
     * 根据传入的alpha值，计算叠加该透明度黑色后的不透明颜色值
     */

    public static int blendColorAlpha(@ColorInt int color, int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color), new Integer(alpha)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(color), new Integer(alpha)}, null, changeQuickRedirect, true, "");
        }
        // ratio is the share of the original color kept: alpha 0 keeps the color, alpha 255 gives
        // black, and values from 0 to 255 keep each channel within range.
        float ratio = 1.0f - alpha / 255f;
        // Adding 0.5 before truncating rounds each channel: with alpha 51 the ratio is 0.8, so
        // blue 50 becomes 40.5 and then 40.
        int blue = (int) ((color & 0xFF) * ratio + 0.5);
        int green = (int) (((color >> 8) & 0xFF) * ratio + 0.5);
        int red = (int) (((color >> 16) & 0xFF) * ratio + 0.5);
        // The output is always fully opaque, because the input alpha byte is dropped; red 200,
        // green 100, blue 50 at alpha 51 give 0xFFA05028.
        return 0xFF << 24 | (red << 16) | (green << 8) | blue;
    }

}
