/*
 * Models the top-level wallet home response: user, check, asset, service, setting, banner and
 * special sections, each mapped from a JSON key of the same name. WalletMainRequest yields it, and
 * WalletMainCache keeps a list of these objects, matched by tag. Only tag and serviceInfo have
 * setters, so every other section is fixed once parsed.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * wallet 首页一级数据
 */
@JsonBean
public class WalletMain implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "userInfo")
    private UserInfo userInfo;
    @SerializedName(value = "checkInfo")
    private CheckInfo checkInfo;
    @SerializedName(value = "assetInfo")
    private AssetInfo assetInfo;
    @SerializedName(value = "serviceInfo")
    private List<ServiceItem> serviceInfo;
    @SerializedName(value = "settingInfo")
    private SettingInfo settingInfo;
    @SerializedName(value = "bannerInfo")
    private List<BannerInfo> bannerInfo;
    @SerializedName(value = "specialInfo")
    private SpecialInfo specialInfo;

    /**
     * Not one of the annotated response keys; it is set through setTag, and
     * WalletMainCache.indexOfItem compares it to find a cached entry.
     */
    private String tag;

    public WalletMain() {

    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public CheckInfo getCheckInfo() {
        return checkInfo;
    }

    public AssetInfo getAssetInfo() {
        return assetInfo;
    }

    public List<ServiceItem> getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(List<ServiceItem> serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public SettingInfo getSettingInfo() {
        return settingInfo;
    }

    public List<BannerInfo> getBannerInfo() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3ecc41c189144c63b6f59db644ead62", 4611686018427387904L)) {
            return (List<BannerInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3ecc41c189144c63b6f59db644ead62");
        }
        // ListUtils works on the field itself and the same reference is returned, so whatever it
        // removes is also gone from the stored list, not just from this result.
        ListUtils.removeNullElements(bannerInfo);
        return bannerInfo;
    }

    public SpecialInfo getSpecialInfo() {
        return specialInfo;
    }
}
