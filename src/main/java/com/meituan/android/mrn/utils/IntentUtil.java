/*
 * Reads named string, int and boolean arguments for a screen from a Uri's query parameters or a
 * Bundle, and builds query-style strings. The Activity, Fragment and Intent overloads unwrap their
 * source into a Bundle and a Uri and hand both to the matching Bundle/Uri overload, which does the
 * lookup. In those lookups a non-null Uri takes precedence. For strings and booleans the Bundle is
 * then never consulted, while for ints it serves as a fallback when the query value fails to
 * parse. getBundleName reuses getString to read two query parameters and joins them into one name.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class IntentUtil {

    /**
     * Bundle key under which a Fragment's arguments carry a Uri; getBoolean(Fragment, ...) reads
     * it so fragments get the same query-first lookup as intents.
     */
    public static final String MRN_ARG = "mrn_arg";
    /**
     * Shared by every method here: when PatchProxy.isSupport accepts a call, the result of
     * PatchProxy.accessDispatch is returned and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static String getString(Intent intent, String argName) {
        if (PatchProxy.isSupport(new Object[]{intent, argName}, null, changeQuickRedirect, true, "1c123f2859a6efdc8f5d794f6c025976", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent, argName}, null, changeQuickRedirect, true, "1c123f2859a6efdc8f5d794f6c025976");
        }
        if (intent == null) {
            return null;
        }
        // Extras and the data Uri are passed together; because a present Uri wins, an extra with
        // the same name is ignored for any Intent that carries data.
        return getString(intent.getExtras(), intent.getData(), argName);
    }

    public static String getString(Bundle bundle, Uri uri, String argName) {
        if (PatchProxy.isSupport(new Object[]{bundle, uri, argName}, null, changeQuickRedirect, true, "033669ac15b6fd0acbb391d8ff8794ce", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundle, uri, argName}, null, changeQuickRedirect, true, "033669ac15b6fd0acbb391d8ff8794ce");
        }
        // A null or empty name returns null before any lookup.
        if (TextUtils.isEmpty(argName)) {
            return null;
        }
        // A missing query parameter yields null here; the Bundle is not checked as a fallback
        // whenever a Uri exists.
        if (uri != null) {
            return uri.getQueryParameter(argName);
        }
        if (bundle == null) {
            return null;
        }
        return bundle.getString(argName);
    }

    public static int getInt(Intent intent, String argName, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{intent, argName, new Integer(defaultValue)}, null, changeQuickRedirect, true, "7b4583fbe7a8d05577130dda64729d87", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, argName, new Integer(defaultValue)}, null, changeQuickRedirect, true, "7b4583fbe7a8d05577130dda64729d87")).intValue();
        }
        if (intent == null) {
            return defaultValue;
        }
        // Same pairing of extras and data Uri as the string lookup, with defaultValue covering a
        // null Intent.
        return getInt(intent.getExtras(), intent.getData(), argName, defaultValue);
    }

    public static int getInt(Bundle bundle, Uri uri, String argName, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{bundle, uri, argName, new Integer(defaultValue)}, null, changeQuickRedirect, true, "a4d0fbaf542efa39b395594a93ffd87a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bundle, uri, argName, new Integer(defaultValue)}, null, changeQuickRedirect, true, "a4d0fbaf542efa39b395594a93ffd87a")).intValue();
        }
        if (TextUtils.isEmpty(argName)) {
            return defaultValue;
        }
        if (uri != null) {
            // An absent parameter gives a null str, and Integer.parseInt throws
            // NumberFormatException for null, so absent and non-numeric values such as "abc" or
            // "1.5" both fall through to the Bundle, while "42" returns 42.
            String str = uri.getQueryParameter(argName);
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                // The failure is only logged; control continues to the Bundle lookup below rather
                // than returning defaultValue directly.
                e.printStackTrace();
            }
        }
        if (bundle == null) {
            return defaultValue;
        }
        // Bundle.getInt returns defaultValue when the key is missing or not stored as an int.
        return bundle.getInt(argName, defaultValue);
    }

    // uri OR bundle
    public static boolean getBoolean(Activity activity, String argName, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{activity, argName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c0e5deec7fbd6f4c37718c34c2a2ca95", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, argName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c0e5deec7fbd6f4c37718c34c2a2ca95")).booleanValue();
        }
        // A missing Activity or Intent yields defaultValue; otherwise the Intent overload decides.
        if (activity == null || activity.getIntent() == null) {
            return defaultValue;
        }
        return getBoolean(activity.getIntent(), argName, defaultValue);
    }

    public static boolean getBoolean(Fragment fragment, String argName, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{fragment, argName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "aff89b437acc3ae9803172ea661c8d67", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment, argName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "aff89b437acc3ae9803172ea661c8d67")).booleanValue();
        }
        if (fragment == null || fragment.getArguments() == null) {
            return defaultValue;
        }
        // The arguments act as the Bundle, and the Uri stored under MRN_ARG acts as the query
        // source; when that entry is absent the Uri is null, so the arguments Bundle is read
        // directly.
        return getBoolean(fragment.getArguments(), (Uri) fragment.getArguments().getParcelable(MRN_ARG), argName, defaultValue);
    }

    public static boolean getBoolean(Intent intent, String argName, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{intent, argName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9a4c71912ea2f41bef9b59e36f89a173", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent, argName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9a4c71912ea2f41bef9b59e36f89a173")).booleanValue();
        }
        if (intent == null) {
            return defaultValue;
        }
        // Same extras-plus-data pairing as the string and int Intent overloads.
        return getBoolean(intent.getExtras(), intent.getData(), argName, defaultValue);
    }

    public static boolean getBoolean(Bundle bundle, Uri uri, String argName, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{bundle, uri, argName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "31b75a52bdb9197cc24276bf5599c135", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundle, uri, argName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "31b75a52bdb9197cc24276bf5599c135")).booleanValue();
        }
        if (TextUtils.isEmpty(argName)) {
            return defaultValue;
        }
        if (uri != null) {
            // An absent parameter gives defaultValue, and as in the other lookups the Bundle is
            // not consulted once a Uri exists.
            return uri.getBooleanQueryParameter(argName, defaultValue);
        }
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(argName, defaultValue);
    }

    /**
     * 使用param拼接
     */
    public static String combine(String uri, String key, Object arg) {
        if (PatchProxy.isSupport(new Object[]{uri, key, arg}, null, changeQuickRedirect, true, "769b7ebe99feb8008a0ac2b47f1e53d5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri, key, arg}, null, changeQuickRedirect, true, "769b7ebe99feb8008a0ac2b47f1e53d5");
        }
        // Any empty piece leaves uri unchanged, so a null arg or one whose toString is empty adds
        // nothing.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(key) ||
                arg == null || TextUtils.isEmpty(arg.toString())) {
            return uri;
        }
        // The separator is always '&' and nothing is encoded, so the result is a well-formed query
        // only when uri already has one; e.g. combine("a?x=1", "k", 5) gives "a?x=1&k=5".
        return uri + "&" + key + "=" + arg.toString();
    }

    public static String getBundleName(Uri data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "a8816e9db1a99e9f9dfee92597469822", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "a8816e9db1a99e9f9dfee92597469822");
        }
        if (data == null) {
            return null;
        }
        // Passing a null Bundle restricts both lookups to the query string.
        final String bizName = getString(null, data, "mrn_biz");
        final String moduleName = getString(null, data, "mrn_entry");
        // Missing parameters format as "null": mrn_biz=shop with mrn_entry=home gives
        // "rn_shop_home", while a Uri with neither gives "rn_null_null".
        return String.format(Locale.ENGLISH, "%s_%s_%s", "rn", bizName, moduleName);
    }
}
