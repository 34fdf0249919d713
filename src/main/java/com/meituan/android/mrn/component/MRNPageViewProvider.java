/*
 * Turns a URL into a React Native page fragment and reports that fragment's page load result to a
 * callback supplied by the caller. createFragment returns null for an empty URL or one lacking
 * either "mrn_component" or "mrn_biz". Otherwise createMRNBaseFragment parses the URL, stores the
 * parsed Uri as the "mrn_arg" argument, and picks one of three fragment classes from query
 * parameters and a standard-container check. A lifecycle observer attached to the new fragment
 * forwards only load success or failure events whose scene id equals the fragment's hash code.
 */
package com.meituan.android.mrn.component;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.component.pageview.IMRNPageViewCallback;
import com.meituan.android.mrn.component.pageview.IMRNPageViewProvider;
import com.meituan.android.mrn.component.pageview.MRNPageViewStatus;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.container.MRNStandardContainerManager;
import com.meituan.android.mrn.container.MRNStandardFragment;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;

public class MRNPageViewProvider implements IMRNPageViewProvider {
    @Override
    public Fragment createFragment(Context context, String url, IMRNPageViewCallback mrnPageViewCallback) {
        FLog.i(TAG, "createFragment url:" + url);
        if (TextUtils.isEmpty(url)) {
            FLog.e(TAG, "createFragment error because url is empty!");
            return null;
        }
        // Both substrings may appear anywhere in the URL text, not only as query keys; every other
        // non-empty URL also yields null.
        if (url.contains("mrn_component") && url.contains("mrn_biz")) {
            return createMRNBaseFragment(context, url, mrnPageViewCallback);
        }
        return null;
    }

    private Fragment createMRNBaseFragment(Context context, String url, final IMRNPageViewCallback mrnPageViewCallback) {

        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();

        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putParcelable("mrn_arg", uriBuilder.build());

        String isTransparent = uri.getQueryParameter("isTransparent");
        String hideLoading = uri.getQueryParameter("hideLoading");
        MRNBaseFragment baseFragment;
        // Either flag compared case-insensitively with "true", such as hideLoading=TRUE, selects
        // the no-loading fragment; a missing parameter is null, which equalsIgnoreCase treats as
        // no match.
        if ("true".equalsIgnoreCase(isTransparent) || "true".equalsIgnoreCase(hideLoading)) {
            baseFragment = new NoLoadingMRNFragment();
        } else {
            Uri.Builder standardUriBuilder = new Uri.Builder();
            uriBuilder.scheme(uri.getScheme());
            uriBuilder.authority(uri.getAuthority());
            uriBuilder.path(uri.getPath());

            // The standard fragment is used only when the container manager accepts both the
            // bundle name without its component part and the component name read from the same
            // URI.
            boolean useComponent = MRNStandardContainerManager.canUseStandardContainerWithBundle(
                    MRNStandardContainerManager.getBundleNameWithoutComponentFromUri(uri),
                    MRNStandardContainerManager.getComponentNameFromUri(uri));

            if (useComponent) {
                baseFragment = new MRNStandardFragment();
            } else {
                baseFragment = new MRNBaseFragment();
            }
        }
        ClassLoader loader = baseFragment.getClass().getClassLoader();
        fragmentBundle.setClassLoader(loader);
        baseFragment.setArguments(fragmentBundle);
        // The fragment's hash code is captured as its scene id, so the observer can drop events
        // that carry any other container's scene id.
        final int sceneId = baseFragment.hashCode();
        baseFragment.setMRNContainerLifecycleObserver(new IMRNContainerLifecycleObserver() {
            @Override
            public void onEvent(MRNContainerLifecycle lifecycle, MRNContainerLifecycleParams params) {
                FLog.i("MRNPageView", "MRNContainerLifecycle " + lifecycle + " " + sceneId + " " + (params != null ? String.valueOf(params.sceneId) : "null"));
                // With no callback or no params, events are logged and nothing else happens.
                if (mrnPageViewCallback == null || params == null || params.sceneId != sceneId) {
                    return;
                }
                // Only the two page load events reach the callback, both with code 0; failure adds
                // the message "failed", and every other lifecycle event is ignored.
                if (lifecycle == MRNContainerLifecycle.ON_PAGE_LOAD_SUCCESS) {
                    mrnPageViewCallback.onStatusChanged(MRNPageViewStatus.STATUS_LOAD_SUCCESS, 0, null);
                } else if (lifecycle == MRNContainerLifecycle.ON_PAGE_LOAD_FAILED) {
                    mrnPageViewCallback.onStatusChanged(MRNPageViewStatus.STATUS_LOAD_FAIL, 0, "failed");
                }
            }
        });
        return baseFragment;
    }

    public static final String TAG = "MRNPageViewProvider";
}
