/*
 * Holds static report settings: a tag, the bundle name given to the first init call, and a
 * rule-detail URL template. BundleRuleParams groups the four values used to query a bundle rule.
 */
package com.meituan.android.testability.mrn;

public class ReportBundleConfig {

    private static String reportTag = "ReportMRNBundle";

    private static String bundleName;

    /**
     * Three %s placeholders, filled in order with app, bundle name and bundle version; env is
     * fixed to test in the query.
     */
    private static String ruleDetailUrlTemplate = "http://bundle-rules.example/api/open/bundle/getRuleDetail?&platform=android&app=%s&bundleName=%s&bundleVersion=%s&env=test";
    private static ReportBundleConfig instance;
    /**
     * Shared instance with all four fields null.
     */
    private static BundleRuleParams emptyParams = new BundleRuleParams(null, null, null, null);

    // 只需要执行一次init
    public static void init(String name) {
        // Double-checked locking: only the first call stores its name, and later calls with a
        // different name leave bundleName unchanged.
        if (instance == null) {
            synchronized (ReportBundleConfig.class) {
                if (instance == null) {
                    instance = new ReportBundleConfig();
                    bundleName = name;
                }
            }
        }
    }


    public static class BundleRuleParams {
        public String app;
        public String bundleName;
        public String bundleVersion;
        public String env;

        public BundleRuleParams(String app, String bundleName, String bundleVersion, String env) {
            this.app = app;
            this.bundleName = bundleName;
            this.bundleVersion = bundleVersion;
            this.env = env;
        }
    }
}
