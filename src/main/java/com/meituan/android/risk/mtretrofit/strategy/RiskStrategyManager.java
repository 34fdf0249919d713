/*
 * Keeps the risk config text from MTGuard and its Gson-parsed form in one shared instance.
 * updateConfig pulls the current text and reparses only when it differs from the last text parsed.
 * isServiceAvailable refreshes through updateConfig and then reads a per-service flag, returning
 * true whenever anything is missing. isRiskDomainUrl checks a URL's host and path against the
 * parsed white and black lists and returns false whenever anything is missing or fails.
 */
package com.meituan.android.risk.mtretrofit.strategy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.RiskService.ServiceType;
import com.meituan.android.risk.mtretrofit.bean.RiskConfigInfo;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.utils.ReflectUtils;

/**
 * risk config
 */

public class RiskStrategyManager {

    private static Object lock = new Object();
    private static RiskStrategyManager instance = null;
    /**
     * Last text that parsed, "" after a reset, null before any parse; updateConfig compares the
     * fresh text with this.
     */
    private String configJson;
    /**
     * Volatile so isServiceAvailable can read it without taking the instance lock.
     */
    private volatile RiskConfigInfo config;

    public RiskStrategyManager () {
        configJson = null;
        config = null;
    }

    public static RiskStrategyManager getInstance() {
        if( instance == null) {
            synchronized (lock) {
                if( instance == null) {
                    instance = new RiskStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reparses only when the source text changed, and returns true only when a reparse
     * succeeds. A null context or unchanged text returns false, and an empty source clears
     * a held config.
     */
    public synchronized boolean updateConfig(Context context) {
        if (context == null) {
            return false;
        }

        String configData = MTGuard.getRiskConfig();

        if (TextUtils.isEmpty(configData)) {
             if (!TextUtils.isEmpty(configJson)) {   //reset
                return parseConfig(configData);
            }
        } else {
            if (TextUtils.isEmpty(configJson)) {     //new
                return parseConfig(configData);
            } else if (!configJson.equals(configData)) {  //new
                return parseConfig(configData);
            }
        }
        return false;
    }

    /**
     * Not synchronized itself; updateConfig calls it while holding the instance lock.
     */
    public boolean parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            this.config =  null;
            this.configJson = "";
        } else {

            try {
                this.config = new Gson().fromJson(config,RiskConfigInfo.class);
            } catch (Exception e) {
                // On a parse failure config and configJson keep their old values, so the same bad
                // text still differs from configJson and is parsed again on every updateConfig.
                return false;
            }
            this.configJson = config;
        }
        return true;
    }

    /**
     * url check: host must match the white list and must not hit the black host or black url lists
     */
    public synchronized boolean isRiskDomainUrl(String url, String defHost) {

        // A null config or empty url skips every check and returns false.
        if (this.config != null && !TextUtils.isEmpty(url)) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                RiskLogger.log("RiskStrategyManager","parse url error " + e.getMessage(),true);
            }

            if (uri == null) {
                return false;
            }

            String host = uri.getHost();
            if (!TextUtils.isEmpty(defHost)){
                // A non-empty defHost replaces the parsed host for all three checks, including the
                // host prefix of the black-url path.
                host = defHost;
            }

            try {
                boolean inWhiteHost = false;
                if (this.config.white_host != null && this.config.white_host.size() > 0) {
                    for (int i = 0; i < this.config.white_host.size(); i++) {
                        // White entries match by suffix, so host "api.b.com" passes entry "b.com";
                        // a null or empty white list fails every URL.
                        if (host.endsWith(this.config.white_host.get(i))) {
                            inWhiteHost = true;
                            break;
                        }
                    }
                }

                if (!inWhiteHost) {
                    return false;
                }

                boolean inBlackHost = false;
                if (this.config.black_host != null && this.config.black_host.size() > 0) {
                    for (int i = 0; i < this.config.black_host.size(); i++) {
                        // Black hosts need exact equality, unlike the suffix match of the white
                        // list.
                        if (host.equals(this.config.black_host.get(i))) {
                            inBlackHost = true;
                            break;
                        }
                    }
                }

                if (inBlackHost) {
                    return false;
                }

                boolean inBlackUrl = false;
                // Host "a.b" with path "/pay/x" gives "a.b/pay/x", which black entry "a.b/pay"
                // matches by prefix.
                String path = host + uri.getPath();
                if (TextUtils.isEmpty(path)) {
                    return false;
                }

                if (this.config.black_url != null && this.config.black_url.size() > 0) {
                    for (int i = 0; i < this.config.black_url.size(); i++) {
                        if (path.startsWith(this.config.black_url.get(i))) {
                            inBlackUrl = true;
                            break;
                        }
                    }
                }

                return !inBlackUrl;
            } catch (Exception e) {
                // Any exception here, such as a null host, is logged and persisted to Logan, and
                // the method returns false.
                RiskLogger.log("RiskStrategyManager","parse isRiskDomainUrl error " + e.getMessage(),true);
            }
        }
        return false;
    }

    /**
     * Returns true for a null type, when no context can be found, or when the config or its
     * available block is missing.
     */
    public boolean isServiceAvailable(Context context, ServiceType type) {
        if (type == null) {
            return true;
        }
        if (context == null) {
            context = ReflectUtils.getSystemContext();
            if(context == null){
                return true;
            }
        }

        // The refresh result is ignored; the config is copied to a local so the null check and the
        // flag read use the same object.
        updateConfig(context);
        RiskConfigInfo current = this.config;
        if (current == null || current.available == null) {
            return true;
        }

        // Every type other than MT reads the mapi flag.
        if (type == ServiceType.MT) {
            return current.available.mt;
        } else {
            return current.available.mapi;
        }
    }
}
