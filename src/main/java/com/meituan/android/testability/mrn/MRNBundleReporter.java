/*
 * Holds a lazily created singleton together with the argument from the first `init` call and a few
 * static reporting settings. `BundleRuleDetail` is a plain holder of four strings. `defaultDetail`
 * starts with all four fields null.
 */
package com.meituan.android.testability.mrn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNBundleReporter {
    private static MRNBundleReporter instance;
    private static String bundleTag = "ReportMRNBundle";
    /**
     * Format template with three `%s` slots, filled in order with app, bundle name and bundle
     * version.
     */
    private static String ruleDetailUrl = "http://bundle-rules.example/api/open/bundle/getRuleDetail?&platform=android&app=%s&bundleName=%s&bundleVersion=%s&env=test";
    private static String pendingArg;
    private static BundleRuleDetail defaultDetail = new BundleRuleDetail(null, null, null, null);
    public static ChangeQuickRedirect changeQuickRedirect;

    // Creates the singleton on the first call only and keeps that call's argument.
    public static void init(String arg) {
        // When a patch is registered in `changeQuickRedirect`, the call is handed to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{arg}, null, changeQuickRedirect, true, "46112c48d09cd5deb84d1441ccfdead4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arg}, null, changeQuickRedirect, true, "46112c48d09cd5deb84d1441ccfdead4");
            return;
        }
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops a thread that waited on the lock from replacing the instance or
        // the stored argument.
        if (instance == null) {
            synchronized (MRNBundleReporter.class) {
                if (instance == null) {
                    instance = new MRNBundleReporter();
                    pendingArg = arg;
                }
            }
        }
    }

    public static class BundleRuleDetail {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bundleName;
        public String version;
        public String platform;
        public String app;

        public BundleRuleDetail(String bundleName, String version, String platform, String app) {
            this.bundleName = bundleName;
            this.version = version;
            this.platform = platform;
            this.app = app;
        }
    }
}
