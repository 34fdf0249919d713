/*
 * Supplies configuration for the metrics and launch-monitoring code: fixed token and resource
 * values, report parameters, a cached package name, a lazily built storage object and an app
 * upgrade check. checkUpgrade initializes UpgradeManager with an anonymous UpgradeConfig whose
 * callbacks read their values through LaunchMonitor's metrics manager. It then reads the version
 * info and reports whether a newer build with a download URL exists. getStore creates a
 * DefendReporter bound to this config at most once, using double-checked locking on a private
 * lock.
 */
package com.meituan.metrics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.singleton.CallFactorySingleton;
import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.UpgradeUiOptions;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class MetricsConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Guards only the one-time creation of store.
     */
    private final Object lock = new Object();
    /**
     * Cached by getPackageName after the first successful lookup.
     */
    private String packageName;
    /**
     * Volatile so a thread that reads a non-null store on the unlocked check sees a fully
     * constructed object.
     */
    private volatile MetricsStorage store;

    /**
     * Returns (true, url) when an update is available. It returns (false, "") otherwise, including
     * when anything in the check throws.
     */
    public Pair<Boolean, String> checkUpgrade() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MetricsConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9578917fd02ffc5aac1a09d9a217d524", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9578917fd02ffc5aac1a09d9a217d524");
        }
        try {
            // Read once before init; checkUpgrade compares it with the server's currentVersion
            // below.
            final int retryCount = LaunchMonitor.getInstance().getMetricsManager().getRetryCount();
            // UpgradeManager is initialized on every call, with a new config object each time.
            UpgradeManager.getInstance().init(LaunchMonitor.getInstance().getApplication(), new UpgradeConfig() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String ddAppName() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "62ee7183e5f4f1c030fe664b9990cd66", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "62ee7183e5f4f1c030fe664b9990cd66");
                    }
                    return LaunchMonitor.getInstance().getMetricsManager().getChannelGroup();
                }

                @Override
                public long versionCode() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "d2a03fecd3287776ba152ed5be910f44", 4611686018427387904L)) {
                        return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "d2a03fecd3287776ba152ed5be910f44")).longValue();
                    }
                    // Reports the manager's retry count as the version code, the same value
                    // checkUpgrade compares against currentVersion.
                    return LaunchMonitor.getInstance().getMetricsManager().getRetryCount();
                }

                @Override
                public RawCallFactoryContainer.RawCallFactory getCallFactory() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "7530bb8df5651b1be4a14d2b549d4a39", 4611686018427387904L)) {
                        return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "7530bb8df5651b1be4a14d2b549d4a39");
                    }
                    return CallFactorySingleton.getInstance("oknv");
                }

                @Override
                public String userId() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "751a6c39f76f1024e88061d54f36ccfd", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "751a6c39f76f1024e88061d54f36ccfd");
                    }
                    // Falls back to "0" when no user_id is stored; uuid below follows the same
                    // rule.
                    return LaunchMonitor.getInstance().getMetricsManager().getStore().getPreferences().getString("user_id", "0");
                }

                @Override
                public String uuid() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "cb7a6534f9cb297a054fb694eacc90a1", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "cb7a6534f9cb297a054fb694eacc90a1");
                    }
                    return LaunchMonitor.getInstance().getMetricsManager().getStore().getPreferences().getString("uuid", "0");
                }

                @Override
                public String channel() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "f5b6ca95009f9a61145c2c167f0af1b1", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "f5b6ca95009f9a61145c2c167f0af1b1");
                    }
                    return LaunchMonitor.getInstance().getMetricsManager().getChannel();
                }

                @Override
                public String cityId() {
                    return "";
                }

                @Override
                public boolean enableSilentDownloadOnWifi() {
                    return false;
                }

                @Override
                public String getSignatureMd5() {
                    return "638c81261479c2104ede3f2518e91725";
                }

                @Override
                public UpgradeUiOptions customUiOptions() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "52bd2b17c8f1fa1b4d14bbd74cdf7d1e", 4611686018427387904L)) {
                        return (UpgradeUiOptions) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "52bd2b17c8f1fa1b4d14bbd74cdf7d1e");
                    }
                    // A plain UpgradeUiOptions, so the manager's default upgrade UI is used.
                    return new UpgradeUiOptions();
                }

                @Override
                public String babelReportType() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "b7ae14b4df385b5213e2064149e9f687", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "b7ae14b4df385b5213e2064149e9f687");
                    }
                    // Only a thrown exception reaches the fallback; a map without the key returns
                    // null instead.
                    try {
                        return (String) LaunchMonitor.getInstance().getMetricsManager().getReportParams().get("babel_report_type");
                    } catch (Throwable th2) {
                        return "meituan_platform";
                    }
                }
            });
            VersionInfo versionInfo = UpgradeManager.getInstance().getVersionInfo();
            // All four conditions must hold. Example: retryCount 5 with currentVersion 6, a
            // non-empty https URL and isUpdated true returns (true, url). With currentVersion 5,
            // or isUpdated false, it falls through to (false, "").
            if (versionInfo != null && !TextUtils.isEmpty(versionInfo.appHttpsUrl) && retryCount < versionInfo.currentVersion && versionInfo.isUpdated) {
                return new Pair<>(true, versionInfo.appHttpsUrl);
            }
        } catch (Throwable th) {
            // The error is printed and swallowed, so callers always get a Pair back.
            th.printStackTrace();
        }
        return new Pair<>(false, "");
    }

    public String getAppToken() {
        return "";
    }

    public String getAppSecret() {
        return "";
    }

    public int getLayoutResId() {
        // Both resource ids come from the app's generated R class, so they fail to compile if
        // those resources are removed.
        return R.layout.activity_secure_mode;
    }

    public int getXmlResId() {
        return R.xml.strings;
    }

    public String getChannelGroup() {
        return "group";
    }

    public String getChannel() {
        return "";
    }

    public String getUuid() {
        return "";
    }

    public int getRetryCount() {
        return 0;
    }

    public String getHostUrl() {
        return "https://static.example";
    }

    /**
     * Builds a new map on every call, so a caller that edits it does not affect later callers. All
     * values are strings: the count limit "10", the size limit "1024", and "false" for both the
     * fork and exit flags.
     */
    public Map<String, String> getReportParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MetricsConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81e627bfa7cfc1458cc2e604e583cae3", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81e627bfa7cfc1458cc2e604e583cae3");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("babel_report_type", "meituan_platform");
        params.put("custom_report_count_limit", String.valueOf(10));
        params.put("custom_report_size_limit", String.valueOf(1024));
        params.put("custom_enable_report_fork", String.valueOf(false));
        params.put("custom_enable_report_exit", String.valueOf(false));
        return params;
    }

    /**
     * Does nothing; it has no state to clear.
     */
    public void reset() {
    }

    /**
     * Returns null while both the cached value and the application are missing. A non-empty name,
     * once found, is reused without asking the Context again.
     */
    public String getPackageName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MetricsConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "678d2cc69b872f67e1a8800e1e4aa18e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "678d2cc69b872f67e1a8800e1e4aa18e");
        }
        // An empty or null cache triggers a new lookup, so a failed attempt is retried on the next
        // call.
        if (TextUtils.isEmpty(this.packageName)) {
            Context context2 = LaunchMonitor.getInstance().getApplication();
            if (context2 != null) {
                this.packageName = context2.getPackageName();
            }
        }
        return this.packageName;
    }

    /**
     * Returns the same DefendReporter on every call after the first. The second null check inside
     * the lock stops two threads that both passed the outer check from each creating one.
     */
    public MetricsStorage getStore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MetricsConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc0e09d39be49716f8be733ddab4352f", 4611686018427387904L)) {
            return (MetricsStorage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc0e09d39be49716f8be733ddab4352f");
        }
        if (this.store == null) {
            synchronized (this.lock) {
                if (this.store == null) {
                    this.store = new DefendReporter(LaunchMonitor.getInstance().getApplication(), this);
                }
            }
        }
        return this.store;
    }
}
