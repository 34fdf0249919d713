/*
 * Describes one special-recommendation entry: title, content, four label strings, an icon, a link
 * URL and a price. The no-argument constructor seeds the four labels with fixed default texts.
 * setPayLabel or values read into the public fields can replace them. The other fields stay null,
 * or 0.0 for price, until set. Each field is public and also has a getter, so reading or writing
 * either way touches the same value.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RevenueSpecialRecommendItemModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * When an instance is built through this constructor and a label is never assigned afterwards,
     * that label keeps its default.
     */
    public RevenueSpecialRecommendItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1aad23c682cec33a399eb912f35a7151", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1aad23c682cec33a399eb912f35a7151");
        } else {
            // The defaults are set only when no patch takes over the constructor. A patched
            // constructor leaves all four labels null unless the patch assigns them.
            this.payLabel = "试用";
            this.sceneLabel = "热门";
            this.commonLabel = "良心推荐";
            this.hotelLabel = "高端酒店";
        }
    }

    public String title;
    public String content;
    public String payLabel;
    public String sceneLabel;
    public String commonLabel;
    public String hotelLabel;
    public String icon;
    public String url;
    /**
     * A primitive, so it reads 0.0 when never set.
     */
    public double price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPayLabel() {
        return payLabel;
    }

    public String getSceneLabel() {
        return sceneLabel;
    }

    public String getCommonLabel() {
        return commonLabel;
    }

    public String getHotelLabel() {
        return hotelLabel;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPayLabel(String payLabel) {
        this.payLabel = payLabel;
    }

    public void setPrice(double price) {
        // The Double boxing exists only to hand the argument to PatchProxy. When no patch handles
        // the call, the plain value is stored.
        if (PatchProxy.isSupport(new Object[]{new Double(price)}, this, changeQuickRedirect, false, "76f62250fec7dfcbcc59385a0e3f0167", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(price)}, this, changeQuickRedirect, false, "76f62250fec7dfcbcc59385a0e3f0167");
        } else {
            this.price = price;
        }
    }

    public double getPrice() { return price; }
}
