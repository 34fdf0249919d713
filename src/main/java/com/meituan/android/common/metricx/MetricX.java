package com.meituan.android.common.metricx;

/**
 * The metrics SDK's entry: the app's environment it tags reports with.
 */
public class MetricX {

    /**
     * What the app tells the metrics SDK about itself; any value may be empty.
     */
    public abstract static class AppEnvironment {

        public String getAppName() {
            return "";
        }

        public long getVersionCode() {
            return 0;
        }

        public String getAppVersion() {
            return "";
        }

        public String getBuildVersion() {
            return "";
        }

        public String getToken() {
            return "";
        }

        public String getChannel() {
            return "";
        }

        public String getUuid() {
            return "";
        }

        public String getUserId() {
            return "";
        }

        public long getCityId() {
            return 0;
        }

        public String getApkHash() {
            return "";
        }
    }

    private static final MetricX INSTANCE = new MetricX();

    private volatile AppEnvironment appEnvironment;

    public static MetricX getInstance() {
        return INSTANCE;
    }

    public void setAppEnvironment(AppEnvironment environment) {
        this.appEnvironment = environment;
    }

    public AppEnvironment getAppEnvironment() {
        return appEnvironment;
    }
}
