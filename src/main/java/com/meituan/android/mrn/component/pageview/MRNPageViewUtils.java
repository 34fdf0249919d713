/*
 * Turns a page URL into a Fragment by trying service-loaded providers in a fixed order. If none
 * succeeds, it instantiates a Fragment class named in the URL, and an empty Fragment is the last
 * resort. Providers are looked up by string key and cached in a shared map. The same class also
 * hands out view IDs from an atomic counter.
 */
package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.common.logging.FLog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MRNPageViewUtils {
    private static final String TAG = "MRNPageViewUtils";

    private static final String KEY_URL = "url";
    private static final String KEY_PAGE_VIEW_PROVIDER_NAME = "mrn_page_view_provider";

    public static final String KEY_MRN_CONTAINER_PROVIDER = "mrn_page_view_mrn_provider";
    public static final String KEY_KNB_CONTAINER_PROVIDER = "mrn_page_view_knb_provider";

    private static final String KEY_FRAGMENT_NAME = "fragmentName";
    private static final String KEY_PARSE_QUERY_ARG = "parseQueryArg";

    /**
     * Generate a value suitable for use in {@link android.view.View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Lock-free loop: read the counter, compute the next value, and return the read value only
        // if no other thread changed the counter in between; otherwise retry. Stepping by 2 from 2
        // keeps results even and within 2..0xFFFFFE. For example, reading 0xFFFFFE gives newValue
        // 0x1000000, which is over the limit, so the counter wraps back to 2.
        for (; ; ) {
            final int result = sNextGeneratedId.get();

            int newValue = result + 2;
            if (newValue > 0x00FFFFFF) newValue = 2;
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Provider key for a URL: an explicit mrn_page_view_provider query value wins. Otherwise the
     * key is the URL with its query removed, so page?x=1 and page?y=2 share one provider.
     */
    private static String getSimpleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String customKey = uri.getQueryParameter(KEY_PAGE_VIEW_PROVIDER_NAME);
        if (!TextUtils.isEmpty(customKey)) {
            return customKey;
        }
        return uri.buildUpon().clearQuery().toString();
    }

    private static final WeakHashMap<String, IMRNPageViewProvider> serviceList = new WeakHashMap<>();

    private static IMRNPageViewProvider getMRNPageViewProvider(String key) {
        IMRNPageViewProvider service = serviceList.get(key);
        if (service == null) {
            try {
                // Only the first registered implementation for the key is used. An empty result
                // makes get(0) throw; that exception is swallowed and nothing is cached, so the
                // lookup is retried on the next call.
                service = ServiceLoader.loadServices(IMRNPageViewProvider.class, key).get(0);
                serviceList.put(key, service);
            } catch (Exception e) {
            }
        }
        return service;
    }

    private static Fragment createFragmentWithProvider(Context context, String url, IMRNPageViewProvider provider, IMRNPageViewCallback callback) {
        if (provider != null) {
            return provider.createFragment(context, url, callback);
        }
        return null;
    }

    public static Fragment createFragment(Context context, String url, IMRNPageViewCallback callback) {
        Log.d("MRNPageView", "createFragment " + url);
        Fragment fragment = null;
        try {
            String simpleUrl = getSimpleUrl(url);
            // Fallback order: the provider for the URL's own key, then the MRN container provider,
            // then the KNB container provider, then createCustomFragment. Each step runs only if
            // the previous one returned null.
            fragment = createFragmentWithProvider(context, url, getMRNPageViewProvider(simpleUrl), callback);
            if (fragment == null) {
                FLog.d(TAG, String.format("url: %s createFragment fail with simpleUrl : %s", url, simpleUrl));
                //使用 mrn 容器进行展示
                fragment = createFragmentWithProvider(context, url, getMRNPageViewProvider(KEY_MRN_CONTAINER_PROVIDER), callback);
            }
            if (fragment == null) {
                FLog.d(TAG, String.format("url: %s createFragment fail with mrn provider key : %s", url, KEY_MRN_CONTAINER_PROVIDER));
                //使用 knb 容器进行展示
                fragment = createFragmentWithProvider(context, url, getMRNPageViewProvider(KEY_KNB_CONTAINER_PROVIDER), callback);
            }
            if (fragment == null) {
                FLog.d(TAG, String.format("url: %s createFragment fail with knb provider key : %s", url, KEY_KNB_CONTAINER_PROVIDER));
                //自定义 fragment 容器展示
                fragment = createCustomFragment(context, url);
            }
        } catch (Exception e) {
            // Any exception from a provider or from URL parsing ends the chain here with an empty
            // Fragment, so the result is non-null on every path.
            fragment = new Fragment();
            FLog.e(TAG, String.format("url: %s createFragment error: %s", url, e.getMessage()));
            e.printStackTrace();
        }
        return fragment;
    }

    @NonNull
    private static Fragment createCustomFragment(Context context, String url) {
        Uri uri = Uri.parse(url);
        Bundle args = new Bundle();
        String fragmentName = uri.getQueryParameter(KEY_FRAGMENT_NAME);
        // With parseQueryArg=true, every query parameter becomes a string argument, including
        // fragmentName itself, using the first value of any repeated key. Otherwise only the full
        // URL is passed under url. For example, ?fragmentName=p.F&parseQueryArg=true&id=5 yields
        // args fragmentName, parseQueryArg and id=5.
        if ("true".equals(uri.getQueryParameter(KEY_PARSE_QUERY_ARG))) {
            for (String key : uri.getQueryParameterNames()) {
                args.putString(key, uri.getQueryParameter(key));
            }
        } else {
            args.putString(KEY_URL, url);
        }
        FLog.d(TAG, "createCustomFragment fragmentName:" + fragmentName);
        try {
            // A missing fragment name, or a class that cannot be instantiated, falls through to an
            // empty Fragment.
            if (!TextUtils.isEmpty(fragmentName)) {
                return Fragment.instantiate(context, fragmentName, args);
            }
        } catch (Exception e) {
            FLog.e(TAG, String.format("url: %s createCustomFragment error: %s", uri, e.getMessage()));
        }
        return new Fragment();
    }

    /**
     * Starts at 2, so the first generated ID is 2.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(2);
}
