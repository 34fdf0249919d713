/*
 * Reads launch parameters and opens creator pages by name. The parameter getters check a URI query
 * first, then fall back to a Bundle or Intent extra, and finally to the caller's default. Pages
 * open in one of two ways. One uses a static table that maps page names to intent actions,
 * resolves the action inside the app's own package and starts it from a live Activity. The other
 * hands the request to the current CreatorManager state. Every method first asks PatchProxy
 * whether a patch is installed for it and, if so, returns the patched result instead of running
 * its own body.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.log.ExceptionLogger;
import com.sankuai.waimai.ugc.creator.manager.CreatorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RouteUtils {
    /**
     * Each method passes this hook with its own id to PatchProxy.isSupport, and the method's own
     * body runs only when that call returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps the page keys callers use to the intent action strings that openPageWithMode resolves.
     * It is filled once in the static block and only read afterwards, so an unknown key yields
     * null and no page is opened.
     */
    private static final Map<String, String> pageClassNames = new HashMap<>();

    static {
        pageClassNames.put("VIDEO_CLIP_PAGE", "com.sankuai.waimai.ugc.creator.VIDEO_CLIP");
        pageClassNames.put("VIDEO_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.VIDEO_PREVIEW");
        pageClassNames.put("IMAGE_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.IMAGE_PREVIEW");
        pageClassNames.put("MEDIA_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.MEDIA_PREVIEW");
        pageClassNames.put("VIDEO_FILTER_PAGE", "com.sankuai.waimai.ugc.creator.VIDEO_FILTER");
        pageClassNames.put("MEDIA_SELECT_PAGE", "com.sankuai.waimai.ugc.creator.MEDIA_SELECT");

        pageClassNames.put("UGC_CAMERA_PAGE", "com.sankuai.waimai.ugc.creator.UGC_CAMERA");
        pageClassNames.put("UGC_ALBUM_PAGE", "com.sankuai.waimai.ugc.creator.UGC_ALBUM");
        pageClassNames.put("UGC_IMAGE_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.UGC_IMAGE_PREVIEW");
        pageClassNames.put("UGC_VIDEO_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.UGC_VIDEO_PREVIEW");
        pageClassNames.put("UGC_MEDIA_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.UGC_MEDIA_PREVIEW");
        pageClassNames.put("UGC_IMAGE_EDIT_PAGE", "com.sankuai.waimai.ugc.creator.UGC_IMAGE_EDIT");
        pageClassNames.put("UGC_VIDEO_EDIT_PAGE", "com.sankuai.waimai.ugc.creator.UGC_VIDEO_EDIT");

    }

    /**
     * The URI query value wins over the Bundle: for a uri ending in ?id=5 and a Bundle holding id
     * "7" the result is "5". An absent or empty query value falls back to data.getString, which
     * returns defaultValue when the key is missing. With data null, the default is returned
     * directly.
     */
    public static String getStringParam(Bundle data, Uri uri, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{data, uri, key, defaultValue}, null, changeQuickRedirect, true, "e8aeea3f977a59dcaaf53f1895a58484", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, uri, key, defaultValue}, null,
                    changeQuickRedirect, true, "e8aeea3f977a59dcaaf53f1895a58484");
        }

        // Passing null as the default makes a missing or empty query value come back as null,
        // which the isEmpty check then treats as not present in the URI.
        String uriValue = getUriString(uri, key, null);
        if (!TextUtils.isEmpty(uriValue)) {
            return uriValue;
        }

        if (data != null) {
            return data.getString(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Same precedence as getStringParam. A query value that is not a parseable int, such as
     * ?count=abc or one past Integer.MAX_VALUE, comes back null from getUriInteger and so falls
     * through to data.getInt rather than failing.
     */
    public static int getIntParam(Bundle data, Uri uri, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{data, uri, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, "ad373aa160e74587e6791d5dfc9bab80", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{data, uri, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, "ad373aa160e74587e6791d5dfc9bab80");
        }
        Integer uriValue = getUriInteger(uri, key, null);
        if (uriValue != null) {
            // Unboxing cannot meet null here, since the null case was excluded just above.
            return uriValue;
        }

        if (data != null) {
            return data.getInt(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Returns the String extra, or defaultValue when intent is null or getStringExtra yields null,
     * for example when the key was never put.
     */
    public static String getIntentString(Intent intent, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{intent, key, defaultValue}, null, changeQuickRedirect, true, "85df26395939cfb1a9e39d79e59e806a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent, key, defaultValue}, null, changeQuickRedirect, true, "85df26395939cfb1a9e39d79e59e806a");
        }
        if (intent != null) {
            String value = intent.getStringExtra(key);
            if (value != null) {
                return value;
            }
        }

        return defaultValue;
    }

    public static int getIntentInt(Intent intent, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{intent, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, "5a8b718e466d84227c29ce5aae1c414e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{intent, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, "5a8b718e466d84227c29ce5aae1c414e");
        }

        // getIntExtra already substitutes defaultValue for a missing key, so only a null intent
        // needs its own branch; the boolean and long getters below follow the same pattern.
        if (intent != null) {
            return intent.getIntExtra(key, defaultValue);
        }

        return defaultValue;
    }

    public static boolean getIntentBoolean(Intent intent, String key, boolean defaultValue) {
        // The boolean default is boxed as a Byte of 1 or 0 in the argument array handed to
        // PatchProxy, while the patched result is cast back to Boolean.
        if (PatchProxy.isSupport(new Object[]{intent, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "8983a04c7978b7db707c6b3ada28d0ae", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{intent, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "8983a04c7978b7db707c6b3ada28d0ae");
        }

        if (intent != null) {
            return intent.getBooleanExtra(key, defaultValue);
        }

        return defaultValue;
    }

    public static long getIntentLong(Intent intent, String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{intent, key, new Long(defaultValue)}, null, changeQuickRedirect, true, "1b576e853fd2056ebe01b0b4c6cd9114", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{intent, key, new Long(defaultValue)}, null, changeQuickRedirect, true, "1b576e853fd2056ebe01b0b4c6cd9114");
        }

        if (intent != null) {
            return intent.getLongExtra(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Returns null when intent or key is null, or when getParcelableExtra finds nothing. The type
     * T is only an unchecked cast, so a wrong type surfaces as a ClassCastException at the
     * caller's assignment.
     */
    @Nullable
    public static <T extends Parcelable> T getIntentParcelable(Intent intent, String key) {
        if (PatchProxy.isSupport(new Object[]{intent, key}, null, changeQuickRedirect, true, "fc8d9fc50484cc31e36d0bcc85b9b675", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{intent, key}, null, changeQuickRedirect, true, "fc8d9fc50484cc31e36d0bcc85b9b675");
        }

        if (intent != null && key != null) {
            return intent.getParcelableExtra(key);
        }

        return null;
    }

    /**
     * List counterpart of getIntentParcelable with the same null rules; the elements are typed T
     * only by an unchecked cast.
     */
    @Nullable
    public static <T extends Parcelable> ArrayList<T> getIntentParcelableList(Intent intent, String key) {
        if (PatchProxy.isSupport(new Object[]{intent, key}, null, changeQuickRedirect, true, "f4c28e3523b2fa247ef66cfffb571b81", 4611686018427387904L)) {
            return (ArrayList<T>) PatchProxy.accessDispatch(new Object[]{intent, key}, null, changeQuickRedirect, true, "f4c28e3523b2fa247ef66cfffb571b81");
        }

        if (intent != null && key != null) {
            return intent.getParcelableArrayListExtra(key);
        }

        return null;
    }

    /**
     * Returns the query value, or defaultValue for a null or empty one. The isHierarchical check
     * comes first because Uri.getQueryParameter throws UnsupportedOperationException on opaque
     * URIs such as mailto:x, which here simply yield the default.
     */
    public static String getUriString(Uri uri, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{uri, key, defaultValue}, null, changeQuickRedirect, true, "e4b7943233476e8ceaeda81e33e12bc4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri, key, defaultValue}, null, changeQuickRedirect, true, "e4b7943233476e8ceaeda81e33e12bc4");
        }

        if (uri != null && uri.isHierarchical()) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        return defaultValue;
    }

    /**
     * Parses the query value as a decimal int. Any exception is swallowed and defaultValue
     * returned, including NumberFormatException for ?n=12a or an overflowing ?n=99999999999. An
     * empty or absent value also yields defaultValue.
     */
    public static Integer getUriInteger(Uri uri, String key, Integer defaultValue) {
        if (PatchProxy.isSupport(new Object[]{uri, key, defaultValue}, null, changeQuickRedirect, true, "6eaafe77b308218de671c450c97d2a6e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{uri, key, defaultValue}, null, changeQuickRedirect, true, "6eaafe77b308218de671c450c97d2a6e");
        }

        try {
            if (uri != null && uri.isHierarchical()) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    return Integer.parseInt(value);
                }
            }
        } catch (Exception e) {
            // 非数字参数按默认值处理
        }

        return defaultValue;
    }

    public static void openPageForResult(Context context, String pageName, @Nullable Bundle data, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, data, new Integer(requestCode)}, null, changeQuickRedirect, true, "3df353f994b23acf61535c240c364858", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, data, new Integer(requestCode)}, null, changeQuickRedirect, true, "3df353f994b23acf61535c240c364858");
        } else {
            // Always forwards launch mode 3, which ends up in the router_mode extra; a requestCode
            // of 0 starts the page without expecting a result.
            openPageWithMode(context, pageName, data, requestCode, 3);
        }
    }

    /**
     * Opens a page from pageClassNames by its intent action. Nothing happens unless the name is
     * mapped, context is an Activity that ActivityStateHelper.isActivityAlive reports alive, and
     * the action resolves to an activity in this app's own package. Any exception along the way is
     * logged and not rethrown, so callers get no failure signal.
     */
    public static void openPageWithMode(Context context, String pageName, @Nullable Bundle data, int requestCode,
            int launchMode) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, data, new Integer(requestCode), new Integer(launchMode)}, null, changeQuickRedirect, true, "08531a64f3c5ba976369da7852676229", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, data, new Integer(requestCode), new Integer(launchMode)}, null, changeQuickRedirect, true, "08531a64f3c5ba976369da7852676229");
            return;
        }
        try {
            String className = pageClassNames.get(pageName);
            // TextUtils.isEmpty also covers the null lookup for an unmapped pageName.
            if (!TextUtils.isEmpty(className) && context instanceof Activity) {
                if (ActivityStateHelper.isActivityAlive(context)) {
                    // 先确认本应用内能解析到目标页面，再发起跳转
                    Intent start = new Intent();
                    // Restricting the probe Intent to the own package keeps resolveActivity from
                    // choosing another app's activity that declares the same action.
                    start.setPackage(context.getPackageName());
                    start.setAction(className);
                    // resolveActivity returns null when no activity matches, in which case the
                    // method returns without opening anything.
                    ComponentName componentName = start.resolveActivity(context.getPackageManager());
                    if (componentName != null) {
                        // A fresh Intent carries the resolved explicit component, so the launch
                        // targets that activity directly; the action is kept on it as well.
                        start = new Intent();
                        start.setAction(className);
                        start.setComponent(componentName);
                        start.putExtra("router_mode", launchMode);
                        // putExtras runs after router_mode is set, so a router_mode key inside
                        // data replaces launchMode.
                        if (data != null) {
                            start.putExtras(data);
                        }
                        // Only a non-zero requestCode uses startActivityForResult; the cast to
                        // Activity holds because of the instanceof check above.
                        if (requestCode != 0) {
                            ((Activity) context).startActivityForResult(start, requestCode);
                        } else {
                            context.startActivity(start);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    public static void openPage(Context context, String pageName, @Nullable Bundle data) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, data}, null, changeQuickRedirect, true, "db6167a69965bb4f74fbd2512b9ec42d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, data}, null, changeQuickRedirect, true, "db6167a69965bb4f74fbd2512b9ec42d");
        } else {
            // Uses the CreatorManager route with request code 4125 fixed instead of the static
            // page table.
            routeThroughManager(context, pageName, data, 4125);
        }
    }


    /**
     * Does nothing when CreatorManager.getState() is null or isActivityAlive reports false. Unlike
     * openPageWithMode, it neither checks for an Activity itself nor catches exceptions raised by
     * the manager's openPage.
     */
    public static void routeThroughManager(Context context, String pageName, @Nullable Bundle data, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, data, new Integer(requestCode)}, null, changeQuickRedirect, true, "c03330fc5ba18aceb4814662d19dc189", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, data, new Integer(requestCode)}, null, changeQuickRedirect, true, "c03330fc5ba18aceb4814662d19dc189");
            return;
        }
        if (CreatorManager.getState() != null && ActivityStateHelper.isActivityAlive(context)) {
            CreatorManager.getState().openPage(context, pageName, data, requestCode);
        }
    }
}
