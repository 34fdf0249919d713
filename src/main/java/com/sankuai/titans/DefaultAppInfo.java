/*
 * Supplies default app-side web-container settings. Pages get no file access, geolocation follows
 * the config switch, outbound link schemes come from a fixed whitelist, and a small CDN domain set
 * is built on first request.
 */
package com.sankuai.titans;

import com.sankuai.titans.config.ConfigManager;
import com.sankuai.titans.protocol.adaptor.IAppTitansInfo;
import com.sankuai.titans.protocol.adaptor.IFileAccess;

import java.util.HashSet;
import java.util.Set;

/**
 * 开放平台框架相关适配项
 */

public abstract class DefaultAppInfo implements IAppTitansInfo {

    /**
     * An instance field returned directly by getSchemeWhiteSet, so all callers share this one
     * mutable set.
     */
    private Set<String> DEFAULT_SUPPORTED_SCHEMES = new HashSet<String>() {
        {
            add("tel");
            add("sms");
            add("geo");
            add("mailto");
            add("istarbridge");
            add("starbridgepayment");
            add("weixin");
            add("mqqapi");
            add("alipay");
            add("alipays");
            add("sbtower");
            add("wtloginmqq");
            add("qqmap");
            add("bizstarbridge");
            add("baidumap");
            add("iosamap");
            add("comgooglemaps");
            add("paesuperbank");
            add("starbridgedelivery");
            add("market");
            add("pointreview");
            add("bikeshare");
            add("yoda");
        }
    };

    private Set<String> domainCDN = new HashSet<>();

    @Override
    public IFileAccess getFileAccess() {
        // All three file-access checks return false, so file URLs get no access of any kind.
        return new IFileAccess() {
            @Override
            public boolean isFileAccessAllowed() {
                return false;
            }

            @Override
            public boolean isFileAccessFromFileUrlsAllowed() {
                return false;
            }

            @Override
            public boolean isUniversalAccessFromFileURLSAllowed() {
                return false;
            }
        };
    }

    @Override
    public boolean geolocationEnable(){
        // Read from the current config on every call, so a config change takes effect without
        // recreating this object.
        return ConfigManager.getConfig().switcher.allowGeolocation;
    }

    @Override
    public Set<String> getSchemeWhiteSet() {
        return DEFAULT_SUPPORTED_SCHEMES;
    }

    @Override
    public Set<String> CDNDomain() {
        // Filled lazily on the first call; if a caller empties the returned set, the next call
        // refills it.
        if (domainCDN.size() == 0) {
            domainCDN.add(".starbridge.net.example");
            domainCDN.add(".prfile.example");
        }
        return domainCDN;
    }

    @Override
    public boolean usingSlowDraw() {
        return false;
    }
}
