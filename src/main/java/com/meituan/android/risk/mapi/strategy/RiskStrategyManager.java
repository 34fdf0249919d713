/*
 * Holds the risk configuration that MTGuard returns as JSON and answers two questions from it:
 * whether a channel is enabled and whether a URL falls under risk handling. A process-wide
 * instance keeps the raw JSON and its parsed RiskConfigInfo together. updateConfig reparses only
 * when the JSON text changes, and isAvailable calls it on every check so its answers follow the
 * latest config. Missing context, channel or config make isAvailable default to true, while
 * isRiskDomain defaults to false.
 */
package com.meituan.android.risk.mapi.strategy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mapi.RiskManager;
import com.meituan.android.risk.mapi.bean.RiskConfigInfo;
import com.meituan.android.risk.mapi.monitor.log.RiskLog;
import com.meituan.android.risk.mapi.utils.ReflectUtils;

public class RiskStrategyManager {
    /**
     * Guards creation of the single instance in getInstance.
     */
    private static Object  LOCK=new Object();
    private static RiskStrategyManager instance = null;
    private String configJson;   // mtGuard 返回的原始 json
    private RiskConfigInfo config;   // configJson 对应的对象

    public RiskStrategyManager() {
        configJson = null;
        config = null;
    }

    public static RiskStrategyManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if(instance==null){
                    instance = new RiskStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the stored config was replaced or cleared; identical JSON, or JSON
     * that is empty both before and now, is not reparsed.
     */
    public synchronized boolean updateConfig(Context context){
        if (context == null) {
            return false;
        }
        String newConfig = MTGuard.getRiskConfig();
        if (TextUtils.isEmpty(newConfig)) {
            if (!TextUtils.isEmpty(configJson)) {
                // MTGuard now returns nothing while a config is still held, so this clears the
                // config to null and returns true.
                return parseConfig(newConfig);
            } else {
                // 老配置也为空, 不重复解析
                return false;
            }
        } else {
            if (TextUtils.isEmpty(configJson)) {
                return parseConfig(newConfig);
            } else if (!configJson.equals(newConfig)) {
                return parseConfig(newConfig);
            } else {
                return false;
            }
        }
    }

    /**
     * Empty input clears both fields. JSON that Gson cannot parse returns false before any
     * assignment, so a bad update leaves the previous pair untouched.
     */
    public boolean parseConfig(String newConfig) {
        if (TextUtils.isEmpty(newConfig)) {
            config = null;
            configJson = "";
            return true;
        } else {
            RiskConfigInfo newConfigInfo = null;
            try {
                newConfigInfo = new Gson().fromJson(newConfig, RiskConfigInfo.class);
            } catch (Exception e) {
                return false;
            }

            configJson = newConfig;
            config = newConfigInfo;
            return true;
        }
    }

    /**
     * A URL counts as risky only when its host ends with a white_host entry, does not equal a
     * black_host entry, and host plus path does not start with any black_url entry. A non-empty
     * riskDomain replaces the URL's host in all three checks.
     */
    public synchronized boolean isRiskDomain(String url, String riskDomain){
        if (config == null) {
            return false;
        }

        if(TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        }catch (Exception e){
            RiskLog.log("RiskStrategyManager", "parse url error " + e.getMessage(), true);
        }

        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        if(!TextUtils.isEmpty(riskDomain)) {
            host = riskDomain;
        }




        boolean isExist = false;
        // An empty or missing white_host list rejects every URL. A null host with a non-empty list
        // throws, and the catch below returns false.
        try {

            // 是否在 white_host 中 (结尾匹配)

            if (config.white_host != null && config.white_host.size() > 0) {
                for (int i = 0; i < config.white_host.size(); i++) {
                    // Suffix match: host a.b.c matches the entries b.c and c.
                    if (host.endsWith(config.white_host.get(i))) {
                        isExist = true;
                        break;
                    }
                }
            }

            if (!isExist) {
                return false;
            }

            // 是否在 black_host 中
            isExist = false;


            if (config.black_host != null && config.black_host.size() > 0) {
                for (int i = 0; i < config.black_host.size(); i++) {
                    if (host.equals(config.black_host.get(i))) {
                        isExist = true;
                        break;
                    }
                }
            }

            if (isExist) {
                return false;
            }

            // 是否在 black_url 中 (开头匹配)
            String purePath = host + uri.getPath();
            if (TextUtils.isEmpty(purePath)) {
                return false;
            }

            isExist = false;


            if (config.black_url != null && config.black_url.size() > 0) {
                for (int i = 0; i < config.black_url.size(); i++) {
                    if (purePath.startsWith(config.black_url.get(i))) {
                        isExist = true;
                        break;
                    }
                }
            }

        }catch (Exception e){
            RiskLog.log("RiskStrategyManager", "parse isRiskDomainUrl error " + e.getMessage(), true);
            return false;
        }

        return !isExist;
    }

    /**
     * The MT channel reads the mt flag, and every other channel reads mapi.
     */
    public boolean isAvailable(Context context, RiskManager.RiskChannel channel) {
        if(null == channel)
            return true;
        if(context == null) {
            context = ReflectUtils.getSystemContext();
            if (context == null) {
                return true;
            }
        }
        //更新配置
        updateConfig(context);

        //目前支持mapi / mt
        RiskConfigInfo riskConfig = this.config;
        if(riskConfig == null || riskConfig.available == null){
            return true;
        }

        if(channel == RiskManager.RiskChannel.MT){
            return riskConfig.available.mt;
        }else{
            return riskConfig.available.mapi;
        }
    }
}
