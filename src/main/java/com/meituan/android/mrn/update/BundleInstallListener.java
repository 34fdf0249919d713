package com.meituan.android.mrn.update;

import android.support.annotation.NonNull;

import java.io.File;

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
        /** 装好的 bundle 文件；不知道时为 null */
        public final File bundleFile;

        public BundleInstallSuccessEvent(String bundleName, String bundleVersion) {
            this(bundleName, bundleVersion, null);
        }

        public BundleInstallSuccessEvent(String bundleName, String bundleVersion, File bundleFile) {
            this.bundleName = bundleName;
            this.bundleVersion = bundleVersion;
            this.bundleFile = bundleFile;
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
