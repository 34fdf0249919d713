package com.sankuai.mhotel.biz.home.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 首页入口（模块图标）。服务端字段之外，localType/localName 是展开分组列表时本地填的：
 * 0 分组标题，1 入口，2 分组间隔。
 */
@NoProguard
public class HomeModuleModel {
    private String type;
    private String name;
    private String description;
    private String icon;
    private String topRightIcon;
    private String url;
    /** 操作类型：1 可添加到首页，2 可从首页移除 */
    private int opeType;
    // 服务端返回的入口没有本地类型，按入口处理
    private int localType = 1;
    private String localName;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getTopRightIcon() {
        return topRightIcon;
    }

    public String getUrl() {
        return url;
    }

    public int getOpeType() {
        return opeType;
    }

    public void setOpeType(int opeType) {
        this.opeType = opeType;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
