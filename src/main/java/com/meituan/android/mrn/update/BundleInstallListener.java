package com.meituan.android.mrn.update;

import android.support.annotation.NonNull;

/**
 * bundle 安装过程的回调。
 */
public interface BundleInstallListener {

    class BundleInstallStartEvent {
        public final String bundleName;
        public final String bundleVersion;

        public BundleInstallStartEvent(String bundleName, String bundleVersion) {
            this.bundleName = bundleName;
            this.bundleVersion = bundleVersion;
        }
    }

    class BundleInstallSuccessEvent {
        public final String bundleName;
        public final String bundleVersion;

        public BundleInstallSuccessEvent(String bundleName, String bundleVersion) {
            this.bundleName = bundleName;
            this.bundleVersion = bundleVersion;
        }
    }

    class BundleInstallFailEvent {
        public final String bundleName;
        public final String bundleVersion;
        public final String message;

        public BundleInstallFailEvent(String bundleName, String bundleVersion, String message) {
            this.bundleName = bundleName;
            this.bundleVersion = bundleVersion;
            this.message = message;
        }
    }

    void onBundleInstallStart(@NonNull BundleInstallStartEvent event);

    void onBundleInstallSuccess(@NonNull BundleInstallSuccessEvent event);

    void onBundleInstallFail(@NonNull BundleInstallFailEvent event);
}
