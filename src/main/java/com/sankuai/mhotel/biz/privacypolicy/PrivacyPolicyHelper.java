/*
 * Decides whether the privacy policy screen is due and, if so, rewrites a launching activity's
 * intent to open it. redirectActivity relies on needsPrivacyPolicy, which reads storage through
 * the Application stored by setApplication, so that call must come first; setShown(true) ends the
 * checks.
 */
package com.sankuai.mhotel.biz.privacypolicy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.metrics.LaunchTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class PrivacyPolicyHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String prefVersionKey = "pref_privacy_version";
    private static Application application;
    /**
     * Process-wide flag; once true, needsPrivacyPolicy returns false without touching storage.
     */
    public static boolean shown = false;

    // Swaps the matching activity's intent for one that opens the privacy policy, keeping the original as an extra.
    public static void redirectActivity(Activity activity, Bundle savedInstanceState) {
        Object[] objArr = {activity, savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, it runs the replacement and skips
        // the body below.
        if (PatchProxy.isSupport(objArr, null, redirect, true, "b06d8850dd12af097726648b39846c3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "b06d8850dd12af097726648b39846c3e");
        } else if (needsPrivacyPolicy() && activity != null && activity.getClass().getName().equals(PrivacyPolicyActivity.TAG)) {
            LaunchTracker.getInstance().markInterrupted();
            Intent target = activity.getIntent();
            // The original intent is kept under "origin_intent"; a Throwable anywhere in this
            // block leaves the activity's intent unchanged.
            try {
                Intent intent = new Intent(activity.getApplicationContext(), PrivacyPolicyActivity.class);
                intent.setPackage(activity.getPackageName());
                intent.putExtra("origin_intent", target);
                activity.setIntent(intent);
            } catch (Throwable e) {
            }
        }
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean needsPrivacyPolicy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "a4b2e9835b45229881cbb1429826ed25", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, true, "a4b2e9835b45229881cbb1429826ed25")).booleanValue();
        }
        if (shown) {
            return false;
        }
        try {
            String recentVersionName = StorageUtil.getSharedValue(getApplication().getApplicationContext(), "version_code");
            // Example: a stored "60110" returns false here; an empty or missing value, or any
            // other number, falls through to the login check, and a non-numeric value throws and
            // lands in the catch below.
            if (TextUtils.isEmpty(recentVersionName) || 60110 != Integer.parseInt(recentVersionName)) {
                UserCenter2 vm = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                // A missing UserCenter2 module counts as logged out.
                if (vm == null || !vm.isLoggedIn()) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void setShown(boolean isShown) {
        shown = isShown;
    }
}
