/*
 * Rewrites router intents whose URL has a gray entry so that they open a mini app page instead.
 * registerRouteHandler installs a router handler: its uriWithoutQueryFilter lists the base URIs it
 * covers, and its processIntent runs filterMiniAppEntryGrayRouter on each intent. That method
 * sends URIs starting with the app H5 URL to h5UriFilterProcess and all others to
 * nativeUriFilterProcess. Both paths ask IMiniAppEntryGray whether the base is grayed, fetch a
 * GrayMiniAppConfig, and build a replacement URI carrying the mini app id, the optional entry and
 * the original query parameters. The intent's data is replaced in place, and routing then
 * continues with that intent.
 */
package com.meituan.doraemon.ab.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.OnStatusChangeListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GrayRouterFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gray lookup shared by both filter paths; when it is null, either path returns null and
     * leaves the intent untouched.
     */
    private IMiniAppEntryGray miniAppEntryGrayInstance;

    public GrayRouterFilter(@NonNull IMiniAppEntryGray iGrayInterface) {
        Object[] objArr = {iGrayInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6488a8cd5fb5f3f09f7906f1ce6ede02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6488a8cd5fb5f3f09f7906f1ce6ede02");
        } else {
            this.miniAppEntryGrayInstance = iGrayInterface;
        }
    }

    /**
     * Each call registers a new handler. schemeSet is captured by reference, not copied, so
     * uriWithoutQueryFilter sees its contents at the time it runs.
     */
    public void registerRouteHandler(final Set<String> schemeSet) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{schemeSet}, this, changeQuickRedirect2, false, "bbb571c2a1da6fc52a83539c35711cfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{schemeSet}, this, changeQuickRedirect2, false, "bbb571c2a1da6fc52a83539c35711cfe");
        } else {
            OnStatusChangeListener.registerHandler(new OnStatusChangeListener.UriHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean processIntent(Context context, Intent intent, int i, Bundle bundle) {
                    Object[] objArr = {context, intent, new Integer(i), bundle};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "57abe2a6683ff5248ef7cef1f524732c", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "57abe2a6683ff5248ef7cef1f524732c")).booleanValue();
                    }
                    // Any exception from filtering or verification is logged and swallowed, so
                    // routing still proceeds with the intent as it stands.
                    try {
                        long nanoTime = System.nanoTime();
                        boolean filterMiniAppEntryGrayRouter = GrayRouterFilter.this.filterMiniAppEntryGrayRouter(intent);
                        if (filterMiniAppEntryGrayRouter) {
                            // verifyIntent is only called when the data URI was replaced.
                            CommonUtils.verifyIntent(context, i, intent);
                        }
                        MCLog.logan("GrayRouterFilter", "end nanoTime: " + (System.nanoTime() - nanoTime) + " result:" + filterMiniAppEntryGrayRouter);
                    } catch (Exception e) {
                        MCLog.codeLog("GrayRouterFilter", e);
                    }
                    // The filter never decides the return value; the default handling runs on the
                    // possibly rewritten intent.
                    return super.processIntent(context, intent, i, bundle);
                }

                @Override
                public String[] uriWithoutQueryFilter() {
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "8872bb7d8b41b179496b4f4b96c5d311", 4611686018427387904L)) {
                        return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "8872bb7d8b41b179496b4f4b96c5d311");
                    }
                    String defaultMiniAppPageUrl = CommonUtils.getDefaultMiniAppPageUrl();
                    ArrayList<String> arrayList = new ArrayList<>(2);
                    // only the first http(s) scheme contributes the H5 container url
                    boolean z = false;
                    // A null or empty set yields an empty array.
                    if (schemeSet != null && schemeSet.size() > 0) {
                        for (String str : schemeSet) {
                            if (!TextUtils.isEmpty(str)) {
                                if (str.startsWith(MCEnviroment.getNativePrefix())) {
                                    if (!TextUtils.equals(defaultMiniAppPageUrl, str)) {
                                        arrayList.add(str);
                                    }
                                } else if (!z && (str.startsWith("http") || str.startsWith("https"))) {
                                    String appH5Url = MCEnviroment.getAppH5Url();
                                    if (!TextUtils.isEmpty(appH5Url)) {
                                        arrayList.add(appH5Url.split("\\?")[0]);
                                        // z is only set when the H5 URL is non-empty, so an empty
                                        // H5 URL lets a later http entry try again.
                                        z = true;
                                    }
                                }
                            }
                        }
                    }
                    for (String str2 : arrayList) {
                        MCLog.logan("GrayRouterFilter", "Gray scheme = " + str2);
                    }
                    return (String[]) arrayList.toArray(new String[0]);
                }
            });
        }
    }

    /**
     * Returns true and mutates the intent only when one of the two paths produced a replacement
     * URI; an intent with no data is left alone.
     */
    private boolean filterMiniAppEntryGrayRouter(Intent intent) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect2, false, "095cb451f4ff4e51b0121b04f69b3034", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect2, false, "095cb451f4ff4e51b0121b04f69b3034")).booleanValue();
        }
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        // The H5 path is chosen by a plain prefix test of the full URI string against the app H5
        // URL.
        Uri h5UriFilterProcess = data.toString().startsWith(MCEnviroment.getAppH5Url()) ? h5UriFilterProcess(data) : nativeUriFilterProcess(data);
        if (h5UriFilterProcess != null) {
            intent.setData(h5UriFilterProcess);
            return true;
        }
        return false;
    }

    private Uri h5UriFilterProcess(@NonNull Uri realUri) {
        Map<String, String> map;
        Object[] objArr = {realUri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f145b2eff656d106dbcb2414722e7a3c", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f145b2eff656d106dbcb2414722e7a3c");
        }
        String substring = realUri.toString().substring(MCEnviroment.getAppH5Url().length());
        boolean isEmpty = TextUtils.isEmpty(substring);
        Set<String> set = null;
        // Nothing follows the H5 URL, so there is no wrapped target to look up.
        if (isEmpty) {
            return null;
        }
        String decoded = URLDecoder.decode(substring);
        String[] split = decoded.split("\\?");
        // split returns an empty array only when the decoded text consists solely of '?'
        // characters.
        if (split.length == 0) {
            return null;
        }
        // The cheap existence check runs before the query is parsed and the full config is
        // fetched.
        if (this.miniAppEntryGrayInstance == null || !this.miniAppEntryGrayInstance.checkExistGrayEntryByUrl(split[0])) {
            return null;
        }
        Uri parse = Uri.parse(decoded);
        if (parse != null) {
            set = parse.getQueryParameterNames();
            if (set != null && !set.isEmpty()) {
                map = new HashMap<>();
                for (String str : set) {
                    map.put(str, parse.getQueryParameter(str));
                }
            } else {
                map = null;
            }
        } else {
            map = null;
        }
        // The map passed here is null when the decoded URL has no query parameters.
        GrayMiniAppConfig entryGrayUrl = this.miniAppEntryGrayInstance.getEntryGrayUrl(split[0], map);
        if (entryGrayUrl == null || TextUtils.isEmpty(entryGrayUrl.miniAppId)) {
            return null;
        }
        // Builds getMiniPrefix() + "/doraemon?miniappid=<id>", then "&mc_component=<entry>" when
        // entry is non-empty, then every original parameter. Example: id m1, entry e and params
        // {a=1} give <miniPrefix>/doraemon?miniappid=m1&mc_component=e&a=1.
        StringBuilder sb = new StringBuilder();
        sb.append(MCEnviroment.getMiniPrefix());
        sb.append("/doraemon?");
        sb.append("miniappid");
        sb.append("=");
        sb.append(entryGrayUrl.miniAppId);
        if (!TextUtils.isEmpty(entryGrayUrl.entry)) {
            sb.append("&");
            sb.append("mc_component");
            sb.append("=");
            sb.append(entryGrayUrl.entry);
        }
        // Parameter names are appended as decoded by Uri, while values are re-encoded with
        // Uri.encode; miniappid and the entry are appended without encoding.
        if (set != null && !set.isEmpty()) {
            for (String str2 : set) {
                String queryParameter = parse.getQueryParameter(str2);
                sb.append("&");
                sb.append(str2);
                sb.append("=");
                sb.append(Uri.encode(queryParameter));
            }
        }
        return Uri.parse(sb.toString());
    }

    /**
     * Performs the same lookup and rebuild as the H5 path, but on the URI itself: no prefix is
     * stripped and nothing is decoded before the text before the first '?' is taken as the key.
     */
    private Uri nativeUriFilterProcess(@NonNull Uri realUrl) {
        Map<String, String> map;
        Object[] objArr = {realUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44450737aaa32e77be7c0f22f7aed0bf", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44450737aaa32e77be7c0f22f7aed0bf");
        }
        String[] split = realUrl.toString().split("\\?");
        if (split.length == 0) {
            return null;
        }
        if (this.miniAppEntryGrayInstance == null || !this.miniAppEntryGrayInstance.checkExistGrayEntryByUrl(split[0])) {
            return null;
        }
        Set<String> queryParameterNames = realUrl.getQueryParameterNames();
        if (queryParameterNames == null || queryParameterNames.isEmpty()) {
            map = null;
        } else {
            map = new HashMap<>();
            for (String str : queryParameterNames) {
                map.put(str, realUrl.getQueryParameter(str));
            }
        }
        GrayMiniAppConfig entryGrayUrl = this.miniAppEntryGrayInstance.getEntryGrayUrl(split[0], map);
        if (entryGrayUrl == null || TextUtils.isEmpty(entryGrayUrl.miniAppId)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(MCEnviroment.getMiniPrefix());
        sb.append("/doraemon?");
        sb.append("miniappid");
        sb.append("=");
        sb.append(entryGrayUrl.miniAppId);
        if (!TextUtils.isEmpty(entryGrayUrl.entry)) {
            sb.append("&");
            sb.append("mc_component");
            sb.append("=");
            sb.append(entryGrayUrl.entry);
        }
        if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
            // Copied so the MRN keys can be removed without altering the set read from the Uri.
            // Because a HashSet is iterated, the appended parameters need not keep their original
            // order.
            HashSet hashSet = new HashSet();
            hashSet.addAll(queryParameterNames);
            // the original MRN routing parameters are not carried over
            if (hashSet.contains("mrn_biz") && hashSet.contains("mrn_entry") && hashSet.contains("mrn_component")) {
                hashSet.remove("mrn_biz");
                hashSet.remove("mrn_entry");
                hashSet.remove("mrn_component");
            }
            if (!hashSet.isEmpty()) {
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    String queryParameter = realUrl.getQueryParameter(str2);
                    sb.append("&");
                    sb.append(str2);
                    sb.append("=");
                    sb.append(Uri.encode(queryParameter));
                }
            }
        }
        return Uri.parse(sb.toString());
    }
}
