/*
 * Describes one wallet home banner, made of a link address and an image address, filled from the
 * banner list of the home data and handed to BannerView as a banner item.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * wallet banner信息
 */
@JsonBean
public class BannerInfo implements BannerView.BannerItem, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "linkUrl")
    private String linkUrl;
    @SerializedName(value = "bannerImage")
    private String bannerImage;

    public BannerInfo() {

    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    /**
     * BannerView reads getUrl to show the banner, and it receives the image address, not linkUrl,
     * which stays available through getLinkUrl; a registered Robust patch can replace the result.
     */
    @Override
    public String getUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4a32ffd043a19b94f0ef804abcd5632", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4a32ffd043a19b94f0ef804abcd5632");
        }
        return getBannerImage();
    }
}
