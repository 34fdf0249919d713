package com.sankuai.mhotel.biz.home.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

/**
 * 一组首页入口及其分组名。
 */
@NoProguard
public class HomeModuleGroupModel {
    private String groupName;
    private List<HomeModuleModel> iconInfos;

    public String getGroupName() {
        return groupName;
    }

    public List<HomeModuleModel> getIconInfos() {
        return iconInfos;
    }
}
