/*
 * Builds CDN script requests and dependency descriptors for bundles. loadPicassoJS derives the
 * address with buildBundleUrl and hands a prefilled PicassoJS to the CDN loader singleton.
 * buildBundleJson asks the cache manager for each dependency's hash and version time and reports
 * only the bundles that have a hash.
 */
package com.dianping.picassoclient;

import android.text.TextUtils;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picassocache.CacheEntry;
import com.dianping.picassocache.PicassoCacheManager;
import com.dianping.picassoclient.model.LoadState;
import com.dianping.picassoclient.model.PicassoJS;
import com.dianping.picassoclient.module.PicassoCdnLoader;

import org.json.JSONArray;

import rx.Observable;

public class PicassoBundleLoader {

    public static Observable<PicassoJS> loadPicassoJS(String bundleName, String hashcode) {
        PicassoJS remotePicassoJS = new PicassoJS();
        remotePicassoJS.needLoadJs = true;
        remotePicassoJS.name = bundleName;
        remotePicassoJS.hashcode = hashcode;
        remotePicassoJS.picassoUrl = buildBundleUrl(bundleName, hashcode);
        remotePicassoJS.loadState = LoadState.SUCCESS_QUERY_REMOTE;
        return PicassoCdnLoader.Companion.getInstance().loadJs(remotePicassoJS);
    }

    public static String buildBundleUrl(String bundleName, String hashcode) {
        // Everything from the last ".js" on is dropped and the hash is inserted, so
        // "Login/LoginCommon-bundle.js" with hash "abc" ends in
        // "picasso/Login/LoginCommon-bundle.abc.js". A name without ".js" makes lastIndexOf return
        // -1, and substring then throws.
        String fileNamePrefix = bundleName.substring(0, bundleName.lastIndexOf(".js"));
        return "https://www.static-files.example/picasso/" + fileNamePrefix + "." + hashcode + ".js";
    }

    public static JSONBuilder buildBundleJson(JSONArray dependBundles) {
        JSONBuilder bundleJson = new JSONBuilder();

        for (int i = 0; i < dependBundles.length(); i++) {
            String bundleName = dependBundles.optString(i);
            CacheEntry cacheEntry = PicassoCacheManager.INSTANCE.loadCacheItem(bundleName);
            // A bundle missing from the cache yields a null entry, which is mapped to an empty
            // hash so the check below skips it. verTime can still be null when an entry exists
            // without a jsUpdateVersion.
            String hashcode = cacheEntry == null ? "" : cacheEntry.hashCode;
            String jsUpdateVersion = cacheEntry == null ? "" : cacheEntry.jsUpdateVersion;

            // 没有hashcode的bundle不加入
            if (!TextUtils.isEmpty(hashcode)) {
                bundleJson.put(bundleName, new JSONBuilder()
                        .put("md5", hashcode)
                        .put("verTime", jsUpdateVersion)
                        .toJSONObject());
            }
        }
        return bundleJson;
    }
}
