/*
 * Provides one lazily built ABTestConfig, an ABTestManager bound to the application context,
 * created under double-checked locking on the first getInstance call. The manager is given an
 * anonymous AbTestConfigProvider that holds no values itself. Each of its getters reads the static
 * configProvider at call time, so the identifiers can change after the config is built and are
 * null while no provider is set.
 */
package com.sankuai.meituan.abtestv2;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbTestManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so threads that skip the lock in getInstance see only a fully built config.
     */
    private static volatile ABTestConfig config;

    /**
     * Static and read on every forwarded getter call; while it is null those getters return null.
     */
    private static AbTestConfigProvider configProvider;

    public static AbTestConfigProvider getConfigProvider() {
        return configProvider;
    }

    /**
     * The context is used only on the call that builds the config, and only its application
     * context is kept, so the long-lived config does not reference a shorter-lived context passed
     * in.
     */
    public static ABTestConfig getInstance(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "52cfd8f81f662a91958cfabb8b47c4ec", 4611686018427387904L)) {
            return (ABTestConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "52cfd8f81f662a91958cfabb8b47c4ec");
        }
        // The unlocked check lets calls after creation avoid synchronising; the repeat check
        // inside the lock keeps racing first calls to a single construction.
        if (null == config) {
            synchronized (AbTestManager.class) {
                if (null == config) {
                    // Each call is forwarded to whatever provider is currently set
                    config = new ABTestManager(context.getApplicationContext(), new AbTestConfigProvider() {
                        // Instance field of the anonymous provider, separate from the outer
                        // class's static redirect.
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public String getUuid() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f241b5bec5988ad7ac1cf872212e949", 4611686018427387904L)) {
                                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f241b5bec5988ad7ac1cf872212e949");
                            }
                            // With no provider set, the uuid is null rather than an exception; the
                            // other three getters follow the same rule.
                            if (null != getConfigProvider()) {
                                return getConfigProvider().getUuid();
                            }
                            return null;
                        }

                        @Override
                        public String getUserId() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf28dfb143258706a9df1ae64ee65966", 4611686018427387904L)) {
                                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf28dfb143258706a9df1ae64ee65966");
                            }
                            if (null != getConfigProvider()) {
                                return getConfigProvider().getUserId();
                            }
                            return null;
                        }

                        @Override
                        public String getCityId() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "977bd9b4efe8dfcaa2a5f8f40f84cba2", 4611686018427387904L)) {
                                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "977bd9b4efe8dfcaa2a5f8f40f84cba2");
                            }
                            if (null != getConfigProvider()) {
                                return getConfigProvider().getCityId();
                            }
                            return null;
                        }

                        @Override
                        public String getAppVersion() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b10019264426d6c917351344fdfaaad4", 4611686018427387904L)) {
                                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b10019264426d6c917351344fdfaaad4");
                            }
                            if (null != getConfigProvider()) {
                                return getConfigProvider().getAppVersion();
                            }
                            return null;
                        }
                    });
                }
            }
        }
        return config;
    }
}
