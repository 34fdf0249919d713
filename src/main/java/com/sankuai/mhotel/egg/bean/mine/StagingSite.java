/*
 * Describes one staging environment as a title plus two lists of host mappings. It also decides
 * whether to sign in online for a given IP.
 */
package com.sankuai.mhotel.egg.bean.mine;

import android.text.TextUtils;

import java.util.List;

public class StagingSite {


    private String title;

    private List<StagingUrlsMap> urls;
    private List<StagingUrlsMap> webUrls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StagingUrlsMap> getUrls() {
        return urls;
    }

    public List<StagingUrlsMap> getWebUrls() {
        return webUrls;
    }

    public void setUrls(List<StagingUrlsMap> urls) {
        this.urls = urls;
    }

    public void setWebUrls(List<StagingUrlsMap> webUrls) {
        this.webUrls = webUrls;
    }


    /**
     * Returns true unless the mapping for the fixed API host lists this IP and that entry's
     * login-online flag is false. Example: an IP that matches an entry whose isLoginOnline() is
     * false gives false. An empty IP, no mapping for that host, or no entry with that IP each give
     * true.
     */
    public boolean shouldLoginOnline(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return true;
        }

        StagingUrlsMap targetMap = null;
        // Only urls is searched, not webUrls, and the first mapping with that from host wins.
        for (StagingUrlsMap map : urls) {
            if ("api.hotel-service.example".equals(map.getFrom())) {
                targetMap = map;
                break;
            }
        }

        if (targetMap == null) {
            return true;
        }

        // The first target with an equal IP decides the result, and any later entry with the same
        // IP is ignored.
        for (StagingUrl stagingUrl : targetMap.getTo()) {
            if (ip.equals(stagingUrl.getIp())) {
                return stagingUrl.isLoginOnline();
            }
        }
        return true;
    }
}
