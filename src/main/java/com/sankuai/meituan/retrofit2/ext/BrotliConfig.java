package com.sankuai.meituan.retrofit2.ext;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Switches of the network layer that the tunnel config hands down: brotli decoding of responses
 * (on/off, the hosts it applies to, how many decode failures turn it off) and a few reporting
 * toggles.
 */
public final class BrotliConfig {
    /** Decode failures so far; at getMaxExceptionCount() brotli is no longer asked for. */
    public static final AtomicInteger exceptionCount = new AtomicInteger();

    private static volatile boolean brEnabled;
    private static volatile Set<String> hostPrefixes = Collections.emptySet();
    private static volatile int maxExceptionCount = 3;
    private static volatile boolean hostPatternEnabled;
    private static volatile Set<String> hostPatterns = Collections.emptySet();
    private static volatile Set<String> storedHostPatterns = Collections.emptySet();
    private static volatile boolean brNewSourceEnabled;
    private static volatile List<Integer> diagnosticsErrorCodes = Collections.emptyList();
    private static volatile boolean errorGuideTypeEnabled;
    private static volatile boolean retrofitErrorReportEnabled;
    private static volatile boolean sseThrowableEnabled;
    private static volatile boolean logResponseDisabled;
    private static volatile boolean cronetTimeoutEnabled;
    private static volatile boolean advancedMapEnabled;
    private static volatile boolean networkCapabilityExposureEnabled;

    private BrotliConfig() {
    }

    public static boolean isBrEnabled() {
        return brEnabled;
    }

    public static void setBrEnabled(boolean enabled) {
        brEnabled = enabled;
    }

    /** host+path prefixes brotli is asked for; "*" stands for all. */
    public static Set<String> getHostPrefixes() {
        return hostPrefixes;
    }

    public static void setBrWhiteList(Set<String> prefixes) {
        hostPrefixes = prefixes != null ? prefixes : Collections.<String>emptySet();
    }

    public static int getMaxExceptionCount() {
        return maxExceptionCount;
    }

    public static void setBrExceptionMaxCount(int count) {
        maxExceptionCount = count;
    }

    public static boolean isHostPatternEnabled() {
        return hostPatternEnabled;
    }

    public static void setBrBusinessEnabled(boolean enabled) {
        hostPatternEnabled = enabled;
    }

    /** host+path patterns ('%' matches any run) brotli is asked for: the business white list, else the stored one. */
    public static Set<String> getHostPatterns() {
        return hostPatterns.isEmpty() ? storedHostPatterns : hostPatterns;
    }

    public static void setBrBusinessWhiteList(Set<String> patterns) {
        hostPatterns = patterns != null ? patterns : Collections.<String>emptySet();
    }

    public static void setStoredBrBusinessWhiteList(Set<String> patterns) {
        storedHostPatterns = patterns != null ? patterns : Collections.<String>emptySet();
    }

    /** Decoded bodies are read whole into memory, unless the streaming source is switched on. */
    public static boolean useBufferedBrDecode() {
        return !brNewSourceEnabled;
    }

    public static void setBrNewSourceEnabled(boolean enabled) {
        brNewSourceEnabled = enabled;
    }

    public static void setDiagnosticsErrorCodes(List<Integer> codes) {
        diagnosticsErrorCodes = codes != null ? codes : Collections.<Integer>emptyList();
    }

    public static List<Integer> getErrnoWhitelist() {
        return diagnosticsErrorCodes;
    }

    public static void setErrorGuideTypeEnabled(boolean enabled) {
        errorGuideTypeEnabled = enabled;
    }

    public static void setRetrofitErrorReportEnabled(boolean enabled) {
        retrofitErrorReportEnabled = enabled;
    }

    public static boolean isErrnoReportEnabled() {
        return retrofitErrorReportEnabled;
    }

    public static void setSseThrowableEnabled(boolean enabled) {
        sseThrowableEnabled = enabled;
    }

    public static void setLogResponseDisabled(boolean disabled) {
        logResponseDisabled = disabled;
    }

    public static void setCronetTimeoutEnabled(boolean enabled) {
        cronetTimeoutEnabled = enabled;
    }

    public static void setAdvancedMapEnabled(boolean enabled) {
        advancedMapEnabled = enabled;
    }

    public static void setNetworkCapabilityExposureEnabled(boolean enabled) {
        networkCapabilityExposureEnabled = enabled;
    }
}
