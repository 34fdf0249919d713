/*
 * Describes one home grid entry: name, type, description, icon, link, visibility, order, four
 * corner icons, a count and a show type. Fields are private, and only setNumber and setShowType
 * write them here, so those two values can change after creation while the rest keep what was
 * filled in or their defaults.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HomeGridItemModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int id;
    private String name;
    private String type;
    private String description;
    private String icon;
    private String url;
    /**
     * Defaults to false, so isShow reports the item as hidden unless the field was filled in.
     */
    private boolean show;
    private int order;
    private String topRightIcon;
    private String topLeftIcon;
    private String bottomRightIcon;
    private String bottomLeftIcon;
    /**
     * Count changed through setNumber; zero when never set.
     */
    private int number;
    private String showType;

    public HomeGridItemModel() {
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isShow() {
        return this.show;
    }

    public int getOrder() {
        return this.order;
    }

    public String getTopRightIcon() {
        return this.topRightIcon;
    }

    public String getTopLeftIcon() {
        return this.topLeftIcon;
    }

    public String getBottomRightIcon() {
        return this.bottomRightIcon;
    }

    public String getBottomLeftIcon() {
        return this.bottomLeftIcon;
    }

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getShowType() {
        return this.showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
