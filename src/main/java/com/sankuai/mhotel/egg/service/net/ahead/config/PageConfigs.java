/*
 * Describes one page's prerequest entry: its type (MRN, H5 or MC), the call position that triggers
 * it and the requests to issue, with isPosSupport deciding whether a given trigger matches.
 */
package com.sankuai.mhotel.egg.service.net.ahead.config;

import android.text.TextUtils;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class PageConfigs {
    public static final String PAGE_MRN = "MRN";
    public static final String PAGE_H5 = "H5";
    public static final String PAGE_MC = "MC";

    public static final int POS_ANY = 0;
    public static final int POS_MC_ROUTER = 1;
    public static final int POS_OTHER = 2;// 除 POS_MC_ROUTER 之外的其他监听方式，待扩展

    public String pageName;
    public String pageType;
    public int callPosition = POS_MC_ROUTER;// 默认是 POS_MC_ROUTER ，也可以支持其他类型：POS_ANY、POS_OTHER

    public List<RequestConfig> requestList;

    public boolean isMrnConfig() {
        return PageConfigs.PAGE_MRN.equals(pageType);
    }

    public boolean isH5Config() {
        return PageConfigs.PAGE_H5.equals(pageType);
    }

    public boolean isMINIAPPConfig() {
        return PageConfigs.PAGE_MC.equals(pageType);
    }

    public boolean isPosSupport(String routerPath, int callPosition) {
        if (TextUtils.isEmpty(routerPath))
            return false;

        // POS_ANY on either side matches everything; e.g. stored POS_MC_ROUTER (1) against caller
        // POS_OTHER (2) gives false. The route value itself is only checked for emptiness.
        if (this.callPosition == callPosition || this.callPosition == POS_ANY || callPosition == POS_ANY)
            return true;

        return false;
    }
}
