/*
 * Holds networking options read from JSON. Gson fills each public instance field from the key in
 * its @SerializedName, or from the field name when there is none. Nested sections such as DNS,
 * retry and QUIC settings stay as raw JsonObject values for later code to read, while flat flags,
 * numbers and lists are typed. A field with an initializer keeps that value when its key is
 * absent; otherwise booleans stay false, numbers 0 and objects null.
 */
package com.meituan.cronet.config;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CronetConfig {
    /**
     * Static, and Gson skips static fields by default, so no JSON key ever fills this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as an untyped JsonObject that stays null unless the config supplies the key, so readers
     * must check for null before use.
     */
    @SerializedName("http_dns_config")
    public JsonObject httpDnsConfig;

    @SerializedName("temp_config")
    public JsonObject tempConfig;

    @SerializedName("retry_config")
    public JsonObject retryConfig;

    @SerializedName("DNS_Config")
    public JsonObject dnsConfig;

    @SerializedName("prednsquery_config")
    public JsonObject preDnsQueryConfig;

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on this default throws
     * UnsupportedOperationException. A list parsed from JSON replaces it entirely rather than
     * merging with these five entries.
     */
    @SerializedName("process_name_list")
    public List<String> processNameList = Arrays.asList(
            "com.sankuai.meituan:mscMiniApp0",
            "com.sankuai.meituan:miniApp0",
            "com.sankuai.meituan:miniApp1",
            "com.sankuai.meituan:miniApp2",
            "com.sankuai.meituan:miniApp3");

    @SerializedName("Quic_Hints")
    public List<String> quicHints = new ArrayList<>();

    @SerializedName("domain_quic_list")
    public JsonObject domainQuicList;

    @SerializedName("ExperimentalOptions")
    public JsonObject experimentalOptions;

    /**
     * The only section typed as a string-to-string map; it defaults to null, unlike most list
     * fields below.
     */
    @SerializedName("quic_domains_map")
    public Map<String, String> quicDomainsMap;

    @SerializedName("delayRetryCodeTimeMap")
    public JsonObject delayRetryCodeTimeMap;

    @SerializedName("enable")
    public boolean enable;

    /**
     * Has no annotation, so Gson binds it to a JSON key spelled exactly configVersion.
     */
    public String configVersion;

    @SerializedName("forceHttps")
    public boolean forceHttps;

    @SerializedName("forceHttps4Okhttp")
    public boolean forceHttps4Okhttp;

    /**
     * These defaults apply only when the key is missing: a config without httpDnsRetryInterval
     * reads 400, and one without dnsPreFetchExpireTime reads 20.
     */
    @SerializedName("httpDnsRetryInterval")
    public int httpDnsRetryInterval = 400;

    @SerializedName("dnsPreFetchExpireTime")
    public int dnsPreFetchExpireTime = 20;

    @SerializedName("quicEnable")
    public boolean quicEnable;

    @SerializedName("httpdnsEnable")
    public boolean httpdnsEnable;

    /**
     * Has no initializer, so an absent key leaves 0; the connect and NQE integers that follow
     * behave the same way.
     */
    @SerializedName("localDnsTimeout")
    public int localDnsTimeout;

    @SerializedName("useComplexConnect")
    public boolean useComplexConnect;

    @SerializedName("complexConnectTimes")
    public int complexConnectTimes;

    @SerializedName("complexConnectTimeout")
    public int complexConnectTimeout;

    @SerializedName("normalConnectInterval")
    public int normalConnectInterval;

    @SerializedName("useParallelConnect")
    public boolean useParallelConnect;

    @SerializedName("parallelConnectDelayInterval")
    public int parallelConnectDelayInterval;

    @SerializedName("connectTimeout")
    public int connectTimeout;

    @SerializedName("enableRetry")
    public boolean enableRetry;

    @SerializedName("enableFallbackRetry")
    public boolean enableFallbackRetry;

    @SerializedName("enableChangeHostRetry")
    public boolean enableChangeHostRetry;

    @SerializedName("enableDelayRetry")
    public boolean enableDelayRetry;

    @SerializedName("nqeEnable")
    public boolean nqeEnable;

    @SerializedName("nqeEstimatorPercentile")
    public int nqeEstimatorPercentile;

    @SerializedName("quic_ab_flag")
    public int quicAbFlag;

    @SerializedName("picReadWriteTimeout")
    public int picReadWriteTimeout;

    /**
     * Unlike the integers just above, this one defaults to 1 rather than 0.
     */
    @SerializedName("complexParallelFirstConnectCount")
    public int complexParallelFirstConnectCount = 1;

    /**
     * 30 * 1000 evaluates to 30000; totalApiTimeout below likewise defaults to 60000.
     */
    @SerializedName("totalPicTimeout")
    public int totalPicTimeout = 30 * 1000;

    @SerializedName("totalApiTimeout")
    public int totalApiTimeout = 60 * 1000;

    @SerializedName("timeoutEnable")
    public boolean timeoutEnable;

    /**
     * Starts as an empty mutable ArrayList, so code that only reads it sees no codes rather than
     * null when the key is absent.
     */
    @SerializedName("forbidRetryCodeList")
    public List<Integer> forbidRetryCodeList = new ArrayList<>();

    @SerializedName("retryLimitMilliseconds")
    public long retryLimitMilliseconds = 5000;

    @SerializedName("fallbackRetryCodeList")
    public List<Integer> fallbackRetryCodeList = new ArrayList<>();

    @SerializedName("changeHostDomainList")
    public List<String> changeHostDomainList = new ArrayList<>();

    @SerializedName("changeHostRetryCodeList")
    public List<Integer> changeHostRetryCodeList = new ArrayList<>();

    @SerializedName("maxForegroundFailedTimes")
    public int maxForegroundFailedTimes = 50;

    @SerializedName("maxBackgroundFailedTimes")
    public int maxBackgroundFailedTimes = 5;

    /**
     * The 4 is only the initial capacity of an empty list, not a size limit.
     */
    @SerializedName("apiWhiteList")
    public List<String> apiWhiteList = new ArrayList<>(4);

    @SerializedName("apiBlackList")
    public List<String> apiBlackList = new ArrayList<>(4);

    @SerializedName("apiForceHttpsWhiteList")
    public List<String> apiForceHttpsWhiteList = new ArrayList<>();

    //quic降级返回码
    @SerializedName("quicFallbackCodeList")
    public List<Integer> quicFallbackCodeList = Arrays.asList(-356);

    //checkRedirect
    @SerializedName("checkSameSchemeRedirect")
    public boolean checkSameSchemeRedirect;

    @SerializedName("use_dyn_so_new")
    public boolean useDynSoNew = false;

    @SerializedName("tls13Enable")
    public boolean enableTls13;

    /**
     * Has no initializer, so unlike most list fields here it is null when tls13_domains is absent.
     */
    @SerializedName("tls13_domains")
    public List<String> tls13Domains;

    //采样率
    @SerializedName("babel_report_rate")
    public int babelReportRate = 100;

}
