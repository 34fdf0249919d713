/*
 * Reads SIM details from the Android telephony services, mostly through reflection on
 * TelephonyManager and SubscriptionManager, and usually turns a failure into the string "invalid"
 * rather than an exception. getSimSubscriberId walks the two SIM slots and maps each slot to a
 * subscription id with getSubIdForSlot. It reads that id's subscriber id through
 * invokeTelephonyMethod and stops at the default data subscription. findSubscriberIdByNumber
 * instead picks the slot whose line number matches. isSupportedCarrier takes the two characters
 * after the three-digit mobile country code of such an id and checks them against a fixed list.
 */
package com.dianping.videoview.utils.cellularfree;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.Arrays;

public class TelephonyUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are compared as two-character strings, so the leading zeros matter.
     */
    private static final String[] mobileNetworkCodes;

    static {
        mobileNetworkCodes = new String[]{"01", "06", "09"};
    }

    public static boolean isSupportedCarrier(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cc412ec6dd1b7d5b59514b4ae2c351ed", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cc412ec6dd1b7d5b59514b4ae2c351ed")).booleanValue();
        }
        // Returns false for the "invalid" marker; otherwise it returns true only when the code
        // extracted by getMncFromImsi is listed. Example: "12345678" yields "45", which is not
        // listed, so the result is false.
        return (str.equals("invalid") || !Arrays.asList(mobileNetworkCodes).contains(getMncFromImsi(str))) ? false : true;
    }

    public static String getMncFromImsi(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the characters at index 3 and 4, the two digits after an IMSI's three-digit
        // mobile country code. Null, empty or "invalid" input yields "invalid". Any other string
        // shorter than five characters throws StringIndexOutOfBoundsException.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4f7a8e684eafb58d059286e438a86822", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4f7a8e684eafb58d059286e438a86822") : (TextUtils.isEmpty(str) || str.equals("invalid")) ? "invalid" : str.substring(3, 5);
    }

    public static String getSimSubscriberId(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Subscription lookups need SubscriptionManager from API 22, so older devices always get
        // "invalid".
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "478d016cef088d394b1aa8031b59cb22", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "478d016cef088d394b1aa8031b59cb22") : Build.VERSION.SDK_INT >= 22 ? findSubscriberId(context) : "invalid";
    }

    // Walks the SIM slots and stops at the one holding the default data subscription.
    @RequiresApi(api = 22)
    private static String findSubscriberId(Context context) {
        // Each pass overwrites str before the default check, so if neither slot is the default the
        // loop ends holding slot 1's value.
        String str = "invalid";
        try {
            int i = 0;
            while (true) {
                if (i >= 2) {
                    break;
                }
                int subIdForSlot = getSubIdForSlot(context, i);
                str = (String) invokeTelephonyMethod(context, "getSubscriberId", subIdForSlot);
                // If getDefaultDataSubId's reflection fails it returns null. intValue() then
                // throws, and the catch returns the id already read.
                if (((Integer) getDefaultDataSubId(context)).intValue() == subIdForSlot) {
                    break;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @RequiresApi(api = 22)
    public static String findSubscriberIdByNumber(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0dc172ccb74df8afedc9cc306be9df1c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0dc172ccb74df8afedc9cc306be9df1c");
        }
        try {
            for (int i = 0; i < 2; i++) {
                int subIdForSlot = getSubIdForSlot(context, i);
                // The subscription id from getSubIdForSlot, not the slot index, is passed to both
                // lookups here.
                String str2 = getLine1NumberForSlot(context, subIdForSlot);
                if (str2 != null) {
                    String trim = str2.trim();
                    // numbers without a country prefix are taken as +86
                    if (!trim.startsWith("+")) {
                        trim = "+86" + trim;
                    }
                    // The match is exact after trimming and prefixing, so the argument must
                    // already look like +<country><number>. Example: a line number "12345" becomes
                    // "+8612345" and matches only that string.
                    if (trim.equals(str)) {
                        return getSubscriberIdForSlot(context, subIdForSlot);
                    }
                }
            }
            return "invalid";
        } catch (Exception e) {
            e.printStackTrace();
            return "invalid";
        }
    }

    private static String getSubscriberIdForSlot(Context context, int i) {
        Object[] objArr = {context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "993dba430aa25dc08d1d591a87e0a037", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "993dba430aa25dc08d1d591a87e0a037") : (String) invokeTelephonyMethod(context, "getSubscriberId", i);
    }

    private static String getLine1NumberForSlot(Context context, int i) {
        Object[] objArr = {context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "615fb539778d74f7899692335d46c254", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "615fb539778d74f7899692335d46c254");
        }
        try {
            // Calls the getLine1Number(int) overload by reflection; "phone" is the
            // TELEPHONY_SERVICE name. Any exception, including one thrown by the invoked method,
            // yields "invalid".
            return (String) TelephonyManager.class.getDeclaredMethod("getLine1Number", Integer.TYPE).invoke((TelephonyManager) context.getSystemService("phone"), Integer.valueOf(i));
        } catch (Exception e) {
            e.printStackTrace();
            return "invalid";
        }
    }

    // Returns the parameter types of the first TelephonyManager overload with at least one parameter.
    public static Class[] getMethodParameterTypes(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Stays null when no method has this name. If every match takes zero parameters, the empty
        // array of the last match is returned.
        Class[] parameterTypes = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "217eb708583f453402da53e34e842fa2", 4611686018427387904L)) {
            return (Class[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "217eb708583f453402da53e34e842fa2");
        }
        try {
            Method[] declaredMethods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < declaredMethods.length; i++) {
                if (str.equals(declaredMethods[i].getName())) {
                    parameterTypes = declaredMethods[i].getParameterTypes();
                    if (parameterTypes.length >= 1) {
                        return parameterTypes;
                    }
                }
            }
        } catch (Exception unused) {
        }
        return parameterTypes;
    }

    public static Object invokeTelephonyMethod(Context context, String str, int i) {
        Object[] objArr = {context, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "69c3ec22ec0219f59bc3d9c665e3828d", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "69c3ec22ec0219f59bc3d9c665e3828d");
        }
        Object obj = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // getMethod searches only public methods of the runtime class and treats a null type
            // array as empty. So an unknown name or a zero-parameter match ends in the catch,
            // either at lookup or when invoke receives the single Integer argument.
            Method method = telephonyManager.getClass().getMethod(str, getMethodParameterTypes(str));
            method.setAccessible(true);
            obj = method.invoke(telephonyManager, Integer.valueOf(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null return and any exception both become "invalid", so callers that cast to String do
        // not receive null.
        return obj == null ? "invalid" : obj;
    }

    @RequiresApi(api = 22)
    public static Object getDefaultDataSubId(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6ec72df5295951d340f8f7b4925f95b2", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6ec72df5295951d340f8f7b4925f95b2");
        }
        Object obj = null;
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService("telephony_subscription_service");
        // Below API 24 the public getDefaultDataSubscriptionId does not exist, so
        // getDefaultDataSubId is looked up by name; from 24 on, the public static call is used.
        if (22 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 24) {
            try {
                obj = Class.forName(subscriptionManager.getClass().getName()).getMethod("getDefaultDataSubId", new Class[0]).invoke(subscriptionManager, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= 24) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        // A boxed int on success; null when the reflection fails.
        return obj;
    }

    @RequiresApi(api = 22)
    public static int getSubIdForSlot(Context context, int i) {
        Object[] objArr = {context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "188c08bf8c2d03214b3a5dfa65bb97bc", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "188c08bf8c2d03214b3a5dfa65bb97bc")).intValue();
        }
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService("telephony_subscription_service");
        int i2 = 0;
        try {
            // getSubId(int) is found by name and returns an int array for the slot, and element 0
            // is taken. Any failure, including a null or empty array, returns 0.
            return ((int[]) Class.forName(subscriptionManager.getClass().getName()).getMethod("getSubId", Integer.TYPE).invoke(subscriptionManager, Integer.valueOf(i)))[0];
        } catch (Exception e) {
            e.printStackTrace();
            return i2;
        }
    }
}
