/*
 * Turns a page-resource dependency JSON into a map from page path, to resource kind (styles, view,
 * logic), to a list of file paths, and answers lookups against that map. parseFromJson walks each
 * page key and calls parseResourceArray once per kind, which strips a leading main-app or
 * sub-package directory from each path. All the getters funnel into getResources, which normalizes
 * the page URL before the lookup and falls back to an empty list. The combined getters merge
 * several kinds into a fresh HashSet. Every public method returns a non-null value, even for null
 * input or parse errors.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.utils.CollectionUtils2;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面资源依赖的解析工具方法
 */
public class PageResourceDependencyUtil {
    /**
     * Robust patch hook. As in the other methods, a supported PatchProxy entry replaces the method
     * body, and its result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Input is read as page key to object, e.g. {"/pages/a": {"styles": [...], "view": [...],
     * "logic": [...]}}. Page keys are stored exactly as they appear, without normalization.
     * subPackages names the directories whose prefix is stripped from resource paths.
     */
    @NonNull
    public static Map<String, Map<String, List<String>>> parseFromJson(JSONObject getPageResourceDependence, @NonNull List<String> subPackages) {
        Object[] objArr = {getPageResourceDependence, subPackages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "72e8bc40f685d94d779dc98d0ca6bfb7", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "72e8bc40f685d94d779dc98d0ca6bfb7");
        } else if (getPageResourceDependence == null) {
            ErrorReporter.log("PageResourceDependencyUtil", "parseFromJson: jsonObject is null");
            return new HashMap();
        } else {
            // Any exception while walking the keys discards the partly built map and returns an
            // empty one. Apart from the log line, a malformed document then looks the same as one
            // with no pages.
            try {
                Map<String, Map<String, List<String>>> map = new HashMap<>();
                Iterator<String> keys = getPageResourceDependence.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject optJSONObject = getPageResourceDependence.optJSONObject(key);
                    // A page whose value is not a JSON object is skipped and gets no entry in the
                    // map.
                    if (optJSONObject != null) {
                        HashMap<String, List<String>> hashMap = new HashMap<>();
                        parseResourceArray(optJSONObject, "styles", hashMap, subPackages);
                        parseResourceArray(optJSONObject, "view", hashMap, subPackages);
                        parseResourceArray(optJSONObject, "logic", hashMap, subPackages);
                        map.put(key, hashMap);
                    }
                }
                return map;
            } catch (Exception e) {
                ErrorReporter.log("PageResourceDependencyUtil", "parseFromJson error: " + e.getMessage());
                return new HashMap();
            }
        }
    }

    /**
     * Writes outMap[resourceType] only when the page has an array under that name. A missing array
     * leaves no entry, while an empty array stores an empty list.
     */
    private static void parseResourceArray(JSONObject pageJson, String resourceType, Map<String, List<String>> outMap, List<String> subPackages) {
        Object[] objArr = {pageJson, resourceType, outMap, subPackages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "614ac808bcd7298e15a1cc686f26b36c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "614ac808bcd7298e15a1cc686f26b36c");
            return;
        }
        JSONArray optJSONArray = pageJson.optJSONArray(resourceType);
        if (optJSONArray != null) {
            List<String> arrayList = new ArrayList<>();
            for (int i = 0; i < optJSONArray.length(); i++) {
                String optString = optJSONArray.optString(i);
                // Empty strings are dropped.
                if (!TextUtils.isEmpty(optString)) {
                    // Main-app paths lose only the directory name and keep the leading slash. For
                    // example, "/main_app/pages/a.js" becomes "/pages/a.js", because the substring
                    // starts at index 9, the length of "/main_app".
                    if (optString.startsWith("/main_app/")) {
                        arrayList.add(optString.substring("/main_app".length()));
                    } else {
                        // Otherwise the first sub-package whose "/name/" starts the path is
                        // stripped the same way. With "sub", "/sub/pages/b.js" loses its first 4
                        // characters and becomes "/pages/b.js". A path that matches no sub-package
                        // is kept unchanged, as is every path when the list is empty.
                        if (!CollectionUtils2.isEmpty(subPackages)) {
                            Iterator<String> it = subPackages.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    String next = it.next();
                                    if (optString.startsWith("/" + next + "/")) {
                                        optString = optString.substring(next.length() + 1);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(optString)) {
                            arrayList.add(optString);
                        }
                    }
                }
            }
            outMap.put(resourceType, arrayList);
        }
    }

    /**
     * A null map, an empty URL or an empty type yields a new empty list. When an entry is found,
     * the stored list itself is returned rather than a copy, so changing it changes the parsed
     * map.
     */
    @NonNull
    public static List<String> getResources(Map<String, Map<String,
            List<String>>> resourceDependencyMap, String fullPageUrlWithOutParam, String resourceType) {
        Object[] objArr = {resourceDependencyMap, fullPageUrlWithOutParam, resourceType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2af2c68f1287c75dd9044b7c0a43f1a1", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2af2c68f1287c75dd9044b7c0a43f1a1");
        } else if (resourceDependencyMap == null || TextUtils.isEmpty(fullPageUrlWithOutParam) || TextUtils.isEmpty(resourceType)) {
            return new ArrayList();
        } else {
            // The URL goes through PathUtils.normalize and must then equal a JSON page key
            // exactly. A page that is absent from the dependency data gets an empty list.
            Map<String, List<String>> map = resourceDependencyMap.get(PathUtils.normalize(fullPageUrlWithOutParam));
            if (map == null) {
                return new ArrayList();
            }
            List<String> list = map.get(resourceType);
            return list == null ? new ArrayList() : list;
        }
    }

    /**
     * Reads the "styles" kind that parseFromJson stores for each page.
     */
    @NonNull
    public static List<String> getStyles(Map<String, Map<String, List<String>>> resourceDependencyMap, String fullPageUrlWithOutParam) {
        Object[] objArr = {resourceDependencyMap, fullPageUrlWithOutParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "56387b08a9463da579b198522c5aa9ea", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "56387b08a9463da579b198522c5aa9ea");
        }
        return getResources(resourceDependencyMap, fullPageUrlWithOutParam, "styles");
    }

    /**
     * Uses the singular key "view", which is the name parseResourceArray writes.
     */
    @NonNull
    public static List<String> getViews(Map<String, Map<String, List<String>>> resourceDependencyMap, String fullPageUrlWithOutParam) {
        Object[] objArr = {resourceDependencyMap, fullPageUrlWithOutParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ff9192ab12d1b1ed01f9cae9423652f0", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ff9192ab12d1b1ed01f9cae9423652f0");
        }
        return getResources(resourceDependencyMap, fullPageUrlWithOutParam, "view");
    }

    /**
     * Reads the "logic" kind; like the other getters, it never returns null.
     */
    @NonNull
    public static List<String> getLogic(Map<String, Map<String, List<String>>> resourceDependencyMap, String fullPageUrlWithOutParam) {
        Object[] objArr = {resourceDependencyMap, fullPageUrlWithOutParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a00626388ccc6f170c6fcf3e4d2fc84f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a00626388ccc6f170c6fcf3e4d2fc84f");
        }
        return getResources(resourceDependencyMap, fullPageUrlWithOutParam, "logic");
    }

    /**
     * Merges two kinds into a new HashSet, so a path listed under both appears only once and list
     * order is lost. Unlike the list from getResources, the set is never shared with the parsed
     * map.
     */
    @NonNull
    public static HashSet<String> getStylesAndViews(
            Map<String, Map<String, List<String>>> resourceDependencyMap, String fullPageUrlWithOutParam) {
        Object[] objArr = {resourceDependencyMap, fullPageUrlWithOutParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "02b7d16993b2aff4af145e95c50a9827", 4611686018427387904L)) {
            return (HashSet) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "02b7d16993b2aff4af145e95c50a9827");
        }
        HashSet<String> hashSet = new HashSet<>();
        hashSet.addAll(getViews(resourceDependencyMap, fullPageUrlWithOutParam));
        hashSet.addAll(getStyles(resourceDependencyMap, fullPageUrlWithOutParam));
        return hashSet;
    }

    /**
     * Same merge as getStylesAndViews, but over view and logic files.
     */
    @NonNull
    public static HashSet<String> getViewsAndLogic(Map<String, Map<String, List<String>>> resourceDependencyMap, String fullPageUrlWithOutParam) {
        Object[] objArr = {resourceDependencyMap, fullPageUrlWithOutParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "09397e9c18b8e7199aa4c688ce31710e", 4611686018427387904L)) {
            return (HashSet) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "09397e9c18b8e7199aa4c688ce31710e");
        }
        HashSet<String> hashSet = new HashSet<>();
        hashSet.addAll(getViews(resourceDependencyMap, fullPageUrlWithOutParam));
        hashSet.addAll(getLogic(resourceDependencyMap, fullPageUrlWithOutParam));
        return hashSet;
    }

    /**
     * Union of all three kinds; it is empty when the page is unknown or the map is null.
     */
    @NonNull
    public static HashSet<String> getAllResources(Map<String, Map<String, List<String>>> resourceDependencyMap, String fullPageUrlWithOutParam) {
        Object[] objArr = {resourceDependencyMap, fullPageUrlWithOutParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d9cbce6d3e8e5818cbe162eaffde6816", 4611686018427387904L)) {
            return (HashSet) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d9cbce6d3e8e5818cbe162eaffde6816");
        }
        HashSet<String> hashSet = new HashSet<>();
        hashSet.addAll(getViews(resourceDependencyMap, fullPageUrlWithOutParam));
        hashSet.addAll(getLogic(resourceDependencyMap, fullPageUrlWithOutParam));
        hashSet.addAll(getStyles(resourceDependencyMap, fullPageUrlWithOutParam));
        return hashSet;
    }
}
