/*
 * Holds one share target or payload: a share type, an icon resource, title, summary, text and
 * subtitle, plus an optional link, image URL, reporting channel name and custom config id. The
 * constructors fill the core fields. Link, image URL, channel name and config id are set
 * afterwards through setters that return the item, so those calls can be chained. setSubtitle
 * returns nothing and so ends a chain.
 */
package com.sankuai.android.share.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marked transient, so Java serialization and any serializer that honours the modifier skip
     * the icon resource and drawable; after such a round trip they come back as 0 and null.
     */
    private transient int iconRes;
    private transient Drawable icon;
    private String text;
    private String title;
    private String subtitle;
    private String summary;
    private int shareType;
    private String link;
    private String imageUrl;
    private String mediumName;
    private String customConfigId;

    public ShareItem() {
    }

    public ShareItem(int shareType, int iconRes, String title, String summary, String text) {
        Object[] objArr = {new Integer(shareType), new Integer(iconRes), title, summary, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement registered in changeQuickRedirect,
        // accessDispatch runs it and the constructor returns early, so none of the fields below
        // are assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6c58bd0078ef3f7acb9c2f7c2cfd624", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6c58bd0078ef3f7acb9c2f7c2cfd624");
            return;
        }
        this.shareType = shareType;
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
        this.text = text;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Same as the five-argument constructor but leaves summary null.
     */
    public ShareItem(int shareType, int iconRes, String title, String text) {
        Object[] objArr = {new Integer(shareType), new Integer(iconRes), title, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ba777def9414c9104eef86b8cc43d70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ba777def9414c9104eef86b8cc43d70");
            return;
        }
        this.shareType = shareType;
        this.iconRes = iconRes;
        this.title = title;
        this.text = text;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public int getShareType() {
        return this.shareType;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Returns this so link and image URL can be set in one chain, e.g. new ShareItem(type, icon,
     * title, text).setLink(url).setImageUrl(img).
     */
    public ShareItem setLink(String str) {
        this.link = str;
        return this;
    }

    public ShareItem setImageUrl(String str) {
        this.imageUrl = str;
        return this;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLink() {
        return this.link;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either gives false; any other string,
     * even one made only of spaces, gives true.
     */
    public boolean hasLink() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3533241aca657521b045159924824b0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3533241aca657521b045159924824b0")).booleanValue();
        }
        return !TextUtils.isEmpty(this.link);
    }

    /**
     * 上报用的渠道名
     */
    public ShareItem setMediumName(String mediumName) {
        this.mediumName = mediumName;
        return this;
    }

    public String getMediumName() {
        return mediumName;
    }

    /**
     * 自定义按钮对应的业务配置 id
     */
    public ShareItem setCustomConfigId(String customConfigId) {
        this.customConfigId = customConfigId;
        return this;
    }

    public String getCustomConfigId() {
        return customConfigId;
    }
}
