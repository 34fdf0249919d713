/*
 * Carries one home-page news or banner entry: an id, ad name, image URL, banner text and link, a
 * business type and a display position. The id and the four String fields have setters, and only
 * setId passes through a PatchProxy check before storing. businessType has only a getter. position
 * is a public field read and written directly.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HomeNewsItemModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private String adName;
    private String imgUrl;
    private String bannerText;
    private String bannerUrl;
    private int businessType;
    /**
     * Public and without accessors, so any caller can change it at any time; it defaults to 0.
     */
    public int position;

    public int getBusinessType() {
        return businessType;
    }

    public long getId() {
        return id;
    }

    public String getAdName() {
        return adName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setId(long id) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, "3b89711e6d9e7703e60c21871aaf161d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, "3b89711e6d9e7703e60c21871aaf161d");
        } else {
            this.id = id;
        }
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

}
