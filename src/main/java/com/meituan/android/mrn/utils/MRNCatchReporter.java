/*
 * Reports a BadParcelableException raised while launching from an Intent as a Babel log tagged
 * MRNLauncherOptionException. The log carries the exception message, the Intent's data URI and a
 * bundle name built from its mrn_biz and mrn_entry query parameters. The generic report(Throwable)
 * entry point has an empty body.
 */
package com.meituan.android.mrn.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MRNCatchReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The body is empty, so calls have no effect.
     */
    public static void report(Throwable t) {}

    public static boolean reportLauncherBadParcelableException(Intent intent, BadParcelableException t) {
        if (PatchProxy.isSupport(new Object[]{intent, t}, null, changeQuickRedirect, true, "581553ad2953a14cb8c5878900a49be8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{intent, t}, null, changeQuickRedirect, true, "581553ad2953a14cb8c5878900a49be8");
        }
        boolean isReportBabel = false;
        // Either argument null means nothing is logged and false is returned.
        if (t == null || intent == null) {
            return isReportBabel;
        }

        String urlStr = null;
        String bundleName = null;

        if (intent.getData() != null) {
            Uri data = intent.getData();
            String bizName = data.getQueryParameter("mrn_biz");
            String entryName = data.getQueryParameter("mrn_entry");
            // A bundle name is built only when both parameters are present, e.g. mrn_biz=shop and
            // mrn_entry=home give "rn_shop_home".
            if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(entryName)) {
                bundleName = "rn_" + bizName + "_" + entryName;
            }

            urlStr = data.toString();
        }

        Map<String, Object> optionalValue = new HashMap<>();
        if (!TextUtils.isEmpty(bundleName)) {
            optionalValue.put("bundle_name", bundleName);
        }
        if (!TextUtils.isEmpty(urlStr)) {
            optionalValue.put("url", urlStr);
        }
        // Added even when the message is null, which HashMap accepts.
        optionalValue.put("exceptionMsg", t.getMessage());
        com.meituan.android.common.kitefly.Log log = new Log.Builder("")
                .tag("MRNLauncherOptionException")
                .optional(optionalValue)
                .reportChannel("prism-report-mrn")
                .value(0)
                .lv4LocalStatus(true)
                .build();
        Babel.log(log);
        // True means the event was handed to Babel.log, not that delivery succeeded.
        isReportBabel = true;
        return isReportBabel;
    }

}
