/*
 * Holds a downgrade rule list fetched as JSON through Horn and matches page URLs against it.
 * obtainConfig registers a Horn callback under "mrn_dg" with city and channel parameters. Each
 * callback either replaces the list with parsed rules or clears it to null. getConfigData resolves
 * a possibly scheme-less URL against the app prefix. It returns the first rule whose activity.src
 * has the same scheme, authority and path, with extra query checks for /mrn and /web paths.
 */
package com.meituan.android.mrn.downgrade;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public final class MRNDownGradeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Always replaced as a whole, never edited in place here, so readers copy the reference under
     * the class lock and iterate afterwards; null means no rules.
     */
    private static List<ConfigData> ConfigDatas;
    private static Gson gson;

    /**
     * Supplies the values handed to Horn as "channel" and "ci" when obtainConfig registers.
     */
    public interface ConfigsParms {
        String obtainChannel();

        String obtainCityId();
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bc119c058449d080beffe0ddfc34b802", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bc119c058449d080beffe0ddfc34b802", new Class[0], Void.TYPE);
        } else {
            gson = new Gson();
        }
    }

    public MRNDownGradeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b64ff104f100f9dbab047f8cb8657fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b64ff104f100f9dbab047f8cb8657fb", new Class[0], Void.TYPE);
        }
    }

    /**
     * str is the page URL, readableMap holds the page parameters, and str2 and str3 are fallback
     * values for mrn_biz and mrn_entry. Returns null for an empty str, a null rule list or no
     * match. When several rules match, list order decides which one wins.
     */
    public static ConfigData getConfigData(String str, ReadableMap readableMap, String str2, String str3) {
        String authority;
        String scheme;
        boolean z;
        boolean z2;
        if (PatchProxy.isSupport(new Object[]{str, readableMap, str2, str3}, null, changeQuickRedirect, true, "f7000a8119896e3852f129456b24358b", 4611686018427387904L, new Class[]{String.class, ReadableMap.class, String.class, String.class}, ConfigData.class)) {
            return (ConfigData) PatchProxy.accessDispatch(new Object[]{str, readableMap, str2, str3}, null, changeQuickRedirect, true, "f7000a8119896e3852f129456b24358b", new Class[]{String.class, ReadableMap.class, String.class, String.class}, ConfigData.class);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            Uri parse = Uri.parse(str);
            if (parse == null) {
                return null;
            }
            // A URL without a scheme, such as "/mrn?mrn_biz=food", takes its scheme from the app
            // prefix, and its authority too when it has none. It then compares as if written in
            // full.
            if (TextUtils.isEmpty(parse.getScheme())) {
                // Falls back to a fixed prefix when no AppProvider is set or its prefix is empty.
                Uri parse2 = Uri.parse((AppProvider.instance() == null || TextUtils.isEmpty(AppProvider.instance().getPrefix())) ? "exampleapp://www.app.example" : AppProvider.instance().getPrefix());
                String scheme2 = parse2.getScheme();
                String authority2 = TextUtils.isEmpty(parse.getAuthority()) ? parse2.getAuthority() : parse.getAuthority();
                authority = authority2;
                scheme = scheme2;
            } else {
                scheme = parse.getScheme();
                authority = parse.getAuthority();
            }
            String path = parse.getPath();
            List<ConfigData> list;
            // Only the reference read is locked; a concurrent setConfigDatas swaps in a new list
            // without disturbing this loop.
            synchronized (MRNDownGradeConfig.class) {
                list = ConfigDatas;
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ConfigData configData = list.get(i);
                    // Rules without an activity or with an empty src are skipped, not treated as
                    // errors.
                    if (!(configData == null || configData.activity == null || TextUtils.isEmpty(configData.activity.src))) {
                        Uri parse3 = Uri.parse(configData.activity.src);
                        if (parse3 != null && TextUtils.equals(scheme, parse3.getScheme()) && TextUtils.equals(authority, parse3.getAuthority()) && TextUtils.equals(path, parse3.getPath())) {
                            // For /mrn pages the parameter map is required, so with a null map no
                            // /mrn rule can match.
                            if (TextUtils.equals("/mrn", path)) {
                                if (readableMap != null) {
                                    if (readableMap.hasKey("mrn_biz")) {
                                        z = TextUtils.equals(readableMap.getString("mrn_biz"), parse3.getQueryParameter("mrn_biz"));
                                    } else {
                                        z = parse3.getQueryParameter("mrn_biz") == null || TextUtils.equals(parse3.getQueryParameter("mrn_biz"), str2);
                                    }
                                    if (readableMap.hasKey("mrn_entry")) {
                                        z2 = TextUtils.equals(readableMap.getString("mrn_entry"), parse3.getQueryParameter("mrn_entry"));
                                    } else {
                                        z2 = parse3.getQueryParameter("mrn_entry") == null || TextUtils.equals(parse3.getQueryParameter("mrn_entry"), str3);
                                    }
                                    // mrn_component has no fallback: when it is absent from the
                                    // map, it matches only rules that also lack it.
                                    boolean equals = readableMap.hasKey("mrn_component") ? TextUtils.equals(readableMap.getString("mrn_component"), parse3.getQueryParameter("mrn_component")) : parse3.getQueryParameter("mrn_component") == null;
                                    if (z && z2 && equals) {
                                        return configData;
                                    }
                                }
                            } else if (!TextUtils.equals("/web", path)) {
                                // Any path other than /mrn and /web matches on scheme, authority
                                // and path alone.
                                return configData;
                            } else {
                                String queryParameter = parse3.getQueryParameter("url");
                                // A /web rule matches when its url query value is a substring of
                                // the page's non-empty url. For example, a rule value shop/list
                                // matches any page url containing shop/list. A rule without a url
                                // value never matches.
                                if (queryParameter != null && readableMap != null && readableMap.hasKey("url") && !TextUtils.isEmpty(readableMap.getString("url")) && readableMap.getString("url").contains(queryParameter)) {
                                    return configData;
                                }
                            }
                        }
                    }
                }
                return null;
            }
            return null;
        }
    }

    /**
     * Returns the shared list itself, not a copy, or null when no rules are loaded.
     */
    public static List<ConfigData> getConfigData() {
        List<ConfigData> list;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d308194a5338d44fe233eea93cf1dd13", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d308194a5338d44fe233eea93cf1dd13", new Class[0], List.class);
        }
        synchronized (MRNDownGradeConfig.class) {
            list = ConfigDatas;
        }
        return list;
    }

    /**
     * MRNDownGrade.init runs first so that getShareInstance works afterwards. Horn.init runs here
     * so that it precedes any obtainConfig registration.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8fd1da6ff01dd33331bc16280188cb22", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8fd1da6ff01dd33331bc16280188cb22", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        MRNDownGrade.init(context);
        Horn.init(context);
    }

    public static void obtainConfig(Context context, @NonNull ConfigsParms configsParms) {
        if (PatchProxy.isSupport(new Object[]{context, configsParms}, null, changeQuickRedirect, true, "9dda3ab137a992a9ba3f20543e2ca717", 4611686018427387904L, new Class[]{Context.class, ConfigsParms.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, configsParms}, null, changeQuickRedirect, true, "9dda3ab137a992a9ba3f20543e2ca717", new Class[]{Context.class, ConfigsParms.class}, Void.TYPE);
            return;
        }
        // City id and channel are read once, at registration, and passed to Horn.register as its
        // parameter map.
        HashMap hashMap = new HashMap();
        hashMap.put("ci", configsParms.obtainCityId());
        hashMap.put("channel", configsParms.obtainChannel());
        Horn.register("mrn_dg", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onChanged(boolean z, String str) {
                if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "b5494cb20f842d8a4983d2c7fdd68287", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "b5494cb20f842d8a4983d2c7fdd68287", new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                } else if (z && !TextUtils.isEmpty(str)) {
                    // Only a true flag with a non-empty string is parsed. Any other callback
                    // clears the rules, after which getConfigData returns null for every URL.
                    try {
                        MRNDownGradeConfig.setConfigDatas((List) MRNDownGradeConfig.gson.fromJson(str, new TypeToken<List<ConfigData>>() {
                        }.getType()));
                    } catch (Throwable th) {
                        // Malformed JSON also clears the rules instead of keeping the previous
                        // list.
                        MRNDownGradeConfig.setConfigDatas(null);
                    }
                } else {
                    MRNDownGradeConfig.setConfigDatas(null);
                }
            }
        }, hashMap);
    }

    /**
     * Public, so callers outside the Horn callback can also replace or clear the rules. The write
     * takes the same lock that readers use.
     */
    public static void setConfigDatas(List<ConfigData> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "031f6ad91c8e1bb365f5e73977d8bfb3", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "031f6ad91c8e1bb365f5e73977d8bfb3", new Class[]{List.class}, Void.TYPE);
            return;
        }
        synchronized (MRNDownGradeConfig.class) {
            ConfigDatas = list;
        }
    }
}
