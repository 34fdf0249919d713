/*
 * Holds the strategy payload: a function name, an integer type, text, a link URL and an icon URL.
 * getFuncName and getText turn null or empty values into an empty string. type, url and iconUrl
 * are returned exactly as stored.
 */
package com.sankuai.mhotel.biz.revenue.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class RevenueStrategyDataModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String funcName;
    private int type;
    private String text;
    private String url;
    private String iconUrl;

    public String getFuncName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1e8b186188551941dd128aa7bb41043", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1e8b186188551941dd128aa7bb41043");
        }
        // TextUtils.isEmpty covers both null and zero length, so the unpatched path never returns
        // null here.
        return TextUtils.isEmpty(funcName) ? "" : funcName;
    }

    public int getType() {
        // A primitive, so a type absent from the data reads as 0.
        return type;
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ba9d393c1692a6c6df40c76855b6c1d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ba9d393c1692a6c6df40c76855b6c1d");
        }
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Unlike the text getters, url and iconUrl can come back null.
     */
    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
