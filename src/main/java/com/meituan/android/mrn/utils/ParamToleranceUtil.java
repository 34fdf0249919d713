/*
 * Repairs a route Uri whose mrn_biz, mrn_entry or mrn_component query keys are misspelled.
 * checkUrl rebuilds the query and renames any key that match judges close enough to a
 * still-missing standard key. report then logs the old and new Uri to the dashboard, and the
 * rebuilt Uri is used only when the biz value is whitelisted. match accepts equality ignoring
 * case, or a compare edit distance within the configured limit, and compare uses min to fill its
 * table. Each method first offers its call to PatchProxy and returns the dispatched result when
 * PatchProxy reports support.
 */
package com.meituan.android.mrn.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public final class ParamToleranceUtil {

    /**
     * Passed to each PatchProxy check; when a check returns false, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 对 mrn_biz / mrn_entry / mrn_component 三个关键参数做容错，
     * 参数名与之相近（编辑距离不超过配置值）时改写为标准参数名
     *
     * @param originUri url
     */
    public static Uri checkUrl(Uri originUri) {
        if (PatchProxy.isSupport(new Object[]{originUri}, null, changeQuickRedirect, true, "dd147644543f2e0a87c108ec6cf8d172", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{originUri}, null, changeQuickRedirect, true, "dd147644543f2e0a87c108ec6cf8d172");
        }
        if (originUri == null) {
            FLog.i("ParamToleranceUtil@checkUrl", "originUri is null");
            return null;
        }
        if (!MRNStandardContainerHornConfig.INSTANCE.enableKeyParameterFaultTolerance()) {
            FLog.i("ParamToleranceUtil@checkUrl", "horn开关关闭");
            return originUri;
        }
        // This is the edit-distance limit from config; with 0, only keys equal to a standard name
        // apart from case are renamed.
        int distance = MRNStandardContainerHornConfig.INSTANCE.getFaultToleranceDistance();
        try {
            String biz = originUri.getQueryParameter("mrn_biz");
            String entry = originUri.getQueryParameter("mrn_entry");
            String component = originUri.getQueryParameter("mrn_component");
            // When none of the three is missing there is nothing to repair, so there is no rewrite
            // and no report.
            if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(entry) && !TextUtils.isEmpty(component)) {
                return originUri;
            }
            long time = System.currentTimeMillis();
            // clearQuery keeps the scheme, authority, path and fragment. The loop then re-adds
            // every query name, renamed or not, each once with its first value.
            Uri.Builder builder = originUri.buildUpon().clearQuery();
            Set<String> keys = originUri.getQueryParameterNames();
            for (String key : keys) {
                // Checks run in the order biz, entry, component, and a slot stops taking keys once
                // it holds a non-empty value. For example, with distance 1, "mrn_bix=a" becomes
                // "mrn_biz=a", while a later "mrn_biy" is appended unchanged. An exact key with an
                // empty value also matches here and is re-added under the standard name.
                if (TextUtils.isEmpty(biz) && match(key, "mrn_biz", distance)) {
                    biz = originUri.getQueryParameter(key);
                    builder.appendQueryParameter("mrn_biz", biz);
                    continue;
                }
                if (TextUtils.isEmpty(entry) && match(key, "mrn_entry", distance)) {
                    entry = originUri.getQueryParameter(key);
                    builder.appendQueryParameter("mrn_entry", entry);
                    continue;
                }
                if (TextUtils.isEmpty(component) && match(key, "mrn_component", distance)) {
                    component = originUri.getQueryParameter(key);
                    builder.appendQueryParameter("mrn_component", component);
                    continue;
                }
                builder.appendQueryParameter(key, originUri.getQueryParameter(key));
            }
            long costTime = System.currentTimeMillis() - time;
            FLog.i("ParamToleranceUtil@checkUrl", "param tolerance cost time : " + costTime);
            Uri url = builder.build();
            // Sent whenever at least one key was missing, even if no key was renamed or the biz
            // turns out not to be whitelisted.
            report(originUri, url, biz, entry, component, costTime);
            // The rebuilt Uri is returned only for a whitelisted biz; otherwise, and after any
            // exception, the caller gets originUri unchanged.
            if (MRNStandardContainerHornConfig.INSTANCE.isBizInParameterFaultToleranceWhiteList(biz)) {
                return url;
            }
        } catch (Throwable e) {
            FLog.w("ParamToleranceUtil@checkUrl", "catch: ", e);
        }
        return originUri;
    }

    private static boolean match(String input, String keyword, int distance) {
        if (PatchProxy.isSupport(new Object[]{input, keyword, new Integer(distance)}, null, changeQuickRedirect, true, "c3d55333de16053b2c49b3a875316b54", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{input, keyword, new Integer(distance)}, null, changeQuickRedirect, true, "c3d55333de16053b2c49b3a875316b54")).booleanValue();
        } else if (TextUtils.isEmpty(input) || TextUtils.isEmpty(keyword)) {
            return false;
        } else if (input.equalsIgnoreCase(keyword)) {
            return true;
        } else {
            // This is reached only for two non-empty strings that differ beyond case, so compare's
            // 99 fallback is never returned here.
            return compare(input, keyword) <= distance;
        }
    }

    // 计算两个字符串的编辑距离（忽略大小写），任一为空时返回 99
    private static int compare(String input, String keyword) {
        if (PatchProxy.isSupport(new Object[]{input, keyword}, null, changeQuickRedirect, true, "d7c17650ace0080ee130a7b2ed843a87", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{input, keyword}, null, changeQuickRedirect, true, "d7c17650ace0080ee130a7b2ed843a87")).intValue();
        } else if (TextUtils.isEmpty(input) || TextUtils.isEmpty(keyword)) {
            return 99;
        }
        int m = input.length();
        int n = keyword.length();
        // d[i][j] holds the edit distance between the first i chars of input and the first j chars
        // of keyword; row 0 and column 0 cost j insertions or i deletions.
        int[][] d = new int[m + 1][n + 1];

        for (int i = 0; i <= m; i++) {
            d[i][0] = i;
        }

        for (int j = 0; j <= n; j++) {
            d[0][j] = j;
        }

        for (int i = 1; i <= m; i++) {
            char ic = input.charAt(i - 1);
            for (int j = 1; j <= n; j++) {
                char jc = keyword.charAt(j - 1);

                // 对于参数校验来说，可以忽略大小写
                int flag = 0;
                // Chars whose codes differ by exactly 32 count as equal, which covers ASCII letter
                // case, e.g. 'B' (66) and 'b' (98).
                if (ic != jc && ic != jc + 32 && jc != ic + 32) {
                    flag = 1;
                }
                // Takes the cheapest of deletion, insertion or substitution. For example,
                // "mrn_entyr" against "mrn_entry" gives 2, because the swapped pair costs two
                // substitutions.
                d[i][j] = min(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + flag);
            }
        }
        return d[m][n];
    }

    private static int min(int a, int b, int c) {
        if (PatchProxy.isSupport(new Object[]{new Integer(a), new Integer(b), new Integer(c)}, null, changeQuickRedirect, true, "0f0d68dad90d4a636a0521d0e3311d7a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(a), new Integer(b), new Integer(c)}, null, changeQuickRedirect, true, "0f0d68dad90d4a636a0521d0e3311d7a")).intValue();
        } else {
            return Math.min(Math.min(a, b), c);
        }
    }

    private static void report(Uri originUri, Uri uri, String biz, String entry, String component, long time) {
        if (PatchProxy.isSupport(new Object[]{originUri, uri, biz, entry, component, new Long(time)}, null, changeQuickRedirect, true, "b7823d0edeca1b879f4d889d7651d869", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{originUri, uri, biz, entry, component, new Long(time)}, null, changeQuickRedirect, true, "b7823d0edeca1b879f4d889d7651d869");
        } else {
            // bundleName is formatted as rn_<biz>_<entry>, e.g. rn_foo_bar for biz foo and entry
            // bar; a null biz or entry prints as "null".
            MRNDashboard.newInstance()
                    .appendTag("originUrl", originUri.toString())
                    .appendTag("url", uri.toString())
                    .appendTag("costTime", String.valueOf(time))
                    .appendTag("component", component)
                    .appendTag("bundleName", String.format("rn_%s_%s", biz, entry))
                    .sendAndPrint("MRNRouterFaultTolerance", 1f);
        }
    }
}
