// Stand-in for com.meituan.android.common.babel (outside library not served here): the app's identity that the logs carry.
package com.meituan.android.common.babel;

public abstract class BabelConfig {
    public abstract String getToken();

    public abstract String getAppVersion();

    public abstract String getChannel();

    public abstract String getUuid();

    public String getApkHash() {
        return null;
    }

    public String getAppName() {
        return null;
    }
}
