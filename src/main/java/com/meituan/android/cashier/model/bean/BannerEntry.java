/*
 * Holds one banner item read from JSON, an image URL under img_url and a link URL under link_url,
 * and gives it to BannerView through the BannerItem interface.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class BannerEntry implements BannerView.BannerItem, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("link_url")
    private String linkUrl;

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    /**
     * BannerView's getUrl returns the image URL, not the link URL, and the link is reachable only
     * through getLinkUrl. For example, img_url "a.png" and link_url "b" make getUrl() return
     * "a.png" unless PatchProxy redirects the call.
     */
    @Override
    public String getUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "00a63e9d28166a01f9f9fc62772acd78", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "00a63e9d28166a01f9f9fc62772acd78");
        }
        return getImgUrl();
    }
}
