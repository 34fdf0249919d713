/*
 * Holds a target URL and its description in public fields, also exposed through getters;
 * getUrlDesc returns goUrlDesc.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HomeGoUrlModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String goUrl;
    public String goUrlDesc;

    public String getGoUrl() {
        return goUrl;
    }

    public String getUrlDesc() {
        return goUrlDesc;
    }
}
