/*
 * Supplies default settings for the crash reporter. A subclass overrides the getters it needs, and
 * any it leaves keep the defaults below, such as reporting enabled in every process and every
 * crash passing the report filter.
 */
package com.meituan.crashreporter;

import android.text.TextUtils;

import com.meituan.android.common.metricx.MetricX;
import com.meituan.crashreporter.crash.CrashReportStrategy;
import com.meituan.snare.StartConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class CrashReporterConfig {

    public StartConfig getSnareConfig() {
        return new StartConfig();
    }


    @Deprecated
    public String getBuildVersion() {
        return "";
    }

    @Deprecated
    public String getUuid() {
        return null;
    }

    public String getUserId() {
        return "";
    }

    @Deprecated
    public String getToken() {
        return null;
    }

    @Deprecated
    public String getAppName() {
        return null;
    }

    /**
     * Uses the subclass's getAppName when it is non-empty, otherwise the app name from the MetricX
     * environment, otherwise an empty string, so it never returns null.
     */
    public String getAppNameForFlashBack() {
        if (!TextUtils.isEmpty(getAppName())) {
            return getAppName();
        } else if (MetricX.getInstance().getAppEnvironment() != null && !TextUtils.isEmpty(MetricX.getInstance().getAppEnvironment().getAppName())) {
            return MetricX.getInstance().getAppEnvironment().getAppName();
        } else {
            return "";
        }
    }

    @Deprecated
    public String getApkHash() {
        return "";
    }

    @Deprecated
    public String getAppVersion() {
        return "";
    }

    @Deprecated
    public String getChannel() {
        return "";
    }

    @Deprecated
    public long getCityId() {
        return -1;
    }


    @Deprecated
    public String getCityName() {
        return "";
    }

    public String getProcessName() {
        return "";
    }

    public String getDfpId() {
        return "";
    }

    public String getCrashOption() {
        return "";
    }

    public String region() {
        return "";
    }

    public String cityId() {
        return "";
    }

    public boolean i18n() {
        return false;
    }

    /**
     * 上报 crash 的开关
     * @return
     */
    public boolean isEnable() {
        return true;
    }

    public boolean isLoganEnable(){
        return false;
    }

    /**
     * 当前进程是否上报 crash
     * @return
     */
    public boolean shouldReportInCurrentProcess() {
        return true;
    }

    public CrashReportStrategy getCrashReportStrategy() {
        // Returns a new strategy on each call, and its needReport accepts every crash regardless
        // of content or process.
        return new CrashReportStrategy() {
            @Override
            public boolean needReport(String crashInfo, boolean inMainProcess) {
                return true;
            }
        };
    }

    public boolean isIgnoreFinalizeTimeoutException() {
        return true;
    }

    public Map<Integer, String> url(String identify) {
        // Builds a fresh map on each call, so a caller may change it without affecting later
        // calls; the keys are the NET_THING_KEY and NET_HUMAN_KEY constants below.
        HashMap<Integer, String> result = new HashMap<>();
        result.put(NET_THING_KEY, "crash-thing.example/perf/crash/");
        result.put(NET_HUMAN_KEY, "crash-human.example/perf/crash/");
        return result;
    }

    // 对身份证号、手机号等数字串的中间位做脱敏
    public String desensitizePrivateInfo(String key, int count){
        // Null, empty and shorter-than-11-character strings come back unchanged.
        if(!TextUtils.isEmpty(key) && key.length() >= 11){
            // Masks the middle digits wherever the pattern matches. For "13812345678", the
            // nine-digit branch cannot fit, so group 2 takes "1234" and the result is
            // "138****5678". An 18-character ID uses the 9-to-12 branch for its middle 11 digits
            // and keeps a trailing X.
            return key.replaceAll("(\\d{3})(\\d{9,12}|\\d{4})(\\d{3})(\\d|X)", "$1****$3$4");
        }
        return key;
    }

    /**
     * Map keys that url() uses to tell its two report endpoints apart.
     */
    public static final int NET_THING_KEY = 0;
    public static final int NET_HUMAN_KEY = 1;
}
