/*
 * Static helpers for a bundle loader: display metrics, emulator detection from build properties,
 * null-tolerant emptiness and first/last access for collections, product-type lookup in extra
 * params, and a metadata collector. The collector reads channel and app version from ActivityState
 * and checks the per-app BundleStore for each bundle. When the stored entry doesn't match, it
 * makes a blocking network request instead, and it reports each bundle's outcome to LoadReporter.
 */
package com.meituan.met.mercury.load.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.met.mercury.load.bean.BundleData;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.met.mercury.load.core.ActivityState;
import com.meituan.met.mercury.load.core.BundleStore;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.report.LoadReporter;
import com.meituan.met.mercury.load.retrofit.BundleApiFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheHost {

    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills in the display size without subtracting system decorations, unlike
        // getMetrics.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static boolean isEmulator() {
        // Any single matching heuristic marks the device as an emulator, but the brand and device
        // clause needs both fields to start with "generic".
        return (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT));
    }

    public static <T> boolean isEmpty(List<T> arrayList) {
        return arrayList == null || arrayList.isEmpty();
    }

    public static <T> boolean isEmpty(Collection<T> arrayList) {
        return arrayList == null || arrayList.isEmpty();
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Null comes back both for a null or empty list and for a stored null element, so callers
     * can't tell these cases apart.
     */
    public static <T> T getLast(List<T> arrayList) {
        if (isEmpty(arrayList)) {
            return null;
        }

        return arrayList.get(arrayList.size() - 1);
    }

    public static <T> T getFirst(List<T> arrayList) {
        if (isEmpty(arrayList)) {
            return null;
        }

        return arrayList.get(0);
    }

    /*
     * Collects bundle metadata: cached entries matching the app version and product type are used directly,
     * the rest are requested from s3. Returns null when the inputs are missing or no request can be created.
     */
    @Nullable
    public static List<BundleData> getBundlesWithFallback(
            String appName,
            Set<String> bundles,
            DDLoadParams ddLoadParams) {
        if (TextUtils.isEmpty(appName) || CacheHost.isEmpty(bundles)) {
            return null;
        }

        int cachedHitCount, s3HitCount;

        String channel = ActivityState.getChannel();
        String appVersion = ActivityState.getAppVersion();

        // Without a channel and app version, neither cache matching nor a request is possible, so
        // the whole call returns null rather than a partial list.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(appVersion)) {
            return null;
        }

        List<BundleData> ans = new ArrayList<>(bundles.size());

        s3HitCount = cachedHitCount = 0;
        for (String bundleName : bundles) {
            BundleData s = BundleStore.getInstance(appName).getBundle(bundleName);

            // With no load params the expected product type is "". TextUtils.equals treats null
            // and "" as different, so only a cached entry whose product type is exactly "" can
            // match.
            String productType = ddLoadParams != null ? ddLoadParams.getProductType(bundleName) : "";

            // A cached entry is used only if its target version equals the running version
            // exactly. For example, a cached "1.2" with a running "1.3" goes to the network path.
            if (s != null && !TextUtils.isEmpty(s.targetAppVersionName)
                    && s.targetAppVersionName.equals(appVersion) && TextUtils.equals(productType, s.getProductType())) {
                ans.add(s);
                ++cachedHitCount;
                LoadReporter.getInstance().reportFallbackResult(appName, true, true, bundleName, s.getBundleVersion());

            } else {
                Call<BundleData> call = BundleApiFactory.getInstance().getBundleMeta(appName, bundleName, channel, appVersion);
                // A null call aborts the whole method with null, discarding entries already
                // collected for earlier bundles.
                if (call == null) {
                    return null;
                }

                try {
                    // execute is synchronous, so the calling thread blocks once for every bundle
                    // that missed the cache.
                    Response<BundleData> response = call.execute();
                    boolean isSuccess = false;
                    String bundleVersion = "";

                    // A null response or body counts as a failure. The bundle is left out of the
                    // result and reported with an empty version.
                    if (response != null && response.body() != null) {
                        BundleData meta = response.body();
                        ans.add(meta);
                        ++s3HitCount;
                        bundleVersion = meta.getBundleVersion();
                        isSuccess = true;
                    }

                    LoadReporter.getInstance().reportFallbackResult(appName, false, isSuccess, bundleName, bundleVersion);

                } catch (Throwable e) {
                    CacheLotteryTaskPlaceholder.log(String.format("%s-%s:processWithFallback, s3 failed, %s", appName, bundles, e));
                    LoadReporter.getInstance().reportFallbackResult(appName, false, false, bundleName, "");
                }
            }
        }

        CacheLotteryTaskPlaceholder.log(String.format("%s-%s:processWithFallback getFallbackMeta, cachedHitCount = %s, s3HitCount = %s", appName, bundles, cachedHitCount, s3HitCount));
        // The list can be shorter than the requested set, and its order follows the set's
        // iteration order.
        return ans;
    }

    public static String getProductType(Map<String, List<ExtraParamsBean>> extras, String bundleName) {
        if (isEmpty(extras) || TextUtils.isEmpty(bundleName)) {
            return "";
        }

        List<ExtraParamsBean> list = extras.get(bundleName);
        if (isEmpty(list)) {
            return "";
        }

        ArrayList<ExtraParamsBean> ansList = new ArrayList<>(list);

        for (ExtraParamsBean e : ansList) {
            // The first "productType" entry with a String value wins. Non-String values are
            // skipped, so a later duplicate key can supply the result.
            if ("productType".equals(e.getKey())) {
                Object type = e.getValue();
                if (type instanceof String) {
                    return (String) type;
                }
            }
        }

        // "" covers no extras, an unknown bundle, and no usable productType entry alike.
        return "";
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
