/*
 * Read-only record of one expandable home item: ids, business type, titles and content text, link,
 * icon, button settings, background and a sort order. Every field is private with a getter and no
 * setter, so values come only from code that writes the fields directly, such as reflection, and
 * otherwise stay null or zero.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HomeExpandItemModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A long, unlike the int id of the grid item model.
     */
    private long id;
    private int businessType;
    private String propaName;
    private String description;
    private String url;
    private String propaTitle;
    private String subTitle;
    private String mainContent;
    private String subContent;
    private String modelType;
    private String iconImgurl;
    private String buttonText;
    private int buttonType;
    private String buttonImgUrl;
    private String backImg;
    private String backCollor;
    /**
     * Plain int read through getOrder; no sorting happens in this class, and unset items all
     * report 0.
     */
    private int order;

    public HomeExpandItemModel() {
    }

    public long getId() {
        return this.id;
    }

    public String getPropaName() {
        return this.propaName;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPropaTitle() {
        return this.propaTitle;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getMainContent() {
        return this.mainContent;
    }

    public String getSubContent() {
        return this.subContent;
    }

    public String getModelType() {
        return this.modelType;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIconImgurl() {
        return this.iconImgurl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public int getButtonType() {
        return this.buttonType;
    }

    public String getButtonImgUrl() {
        return this.buttonImgUrl;
    }

    public String getBackImg() {
        return this.backImg;
    }

    public String getBackCollor() {
        return this.backCollor;
    }

    public int getOrder() {
        return this.order;
    }

    public int getBusinessType() {
        return this.businessType;
    }
}
