/*
 * Parses the home entry response into groups and then flattens them into one ordered list of
 * HomeModuleModel rows, kept in mModuleList for sequential display. Each group adds a title row
 * and its icon entries, and a separator row goes between groups but not after the last. The
 * flattening happens only inside convert, on the newly parsed instance that convert returns.
 */
package com.sankuai.mhotel.biz.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页入口数据结构体
 */
@NoProguard
public class HomeModuleConvertModel implements ConvertData<HomeModuleConvertModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Convert appends to this list rather than replacing it, so a list already present on the
     * parsed instance keeps its entries ahead of the flattened rows.
     */
    private List<HomeModuleModel> mModuleList;
    private int status;
    private String message;
    private List<HomeModuleGroupModel> data;

    public List<HomeModuleModel> getModuleList() {
        return mModuleList;
    }

    public void setModuleList(List<HomeModuleModel> moduleList) {
        mModuleList = moduleList;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeModuleGroupModel> getData() {
        return data;
    }

    @Override
    public HomeModuleConvertModel convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "662dc14f4b1aa8830baeb155d0228ef1", 4611686018427387904L)) {
            return (HomeModuleConvertModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "662dc14f4b1aa8830baeb155d0228ef1");
        }
        Gson gson = MHotelGsonProvider.getInstance().get();
        // The receiver is used only to call convert; all work is done on this freshly parsed
        // instance.
        HomeModuleConvertModel homeModuleModels = gson.fromJson(jsonElement, HomeModuleConvertModel.class);
        // A null parse or an empty group list returns early and skips the flattening, so
        // mModuleList stays as parsed and may be null.
        if (homeModuleModels == null || CollectionUtils.isEmpty(homeModuleModels.getData())) {
            return homeModuleModels;
        }
        List<HomeModuleModel> moduleList = homeModuleModels.getModuleList();
        // The new list is stored on the model before rows are added, so the appended rows end up
        // on the returned instance.
        if (moduleList == null) {
            moduleList = new ArrayList<>();
            homeModuleModels.setModuleList(moduleList);
        }
        // Flatten groups: a title entry (type 0), the group's icons, and a separator (type 2) between groups
        for (int index = 0; index < homeModuleModels.getData().size(); index++) {
            HomeModuleGroupModel homeModuleGroupModel = homeModuleModels.getData().get(index);
            HomeModuleModel groupName = new HomeModuleModel();
            groupName.setLocalType(0);
            groupName.setLocalName(homeModuleGroupModel.getGroupName());
            moduleList.add(groupName);
            if (!CollectionUtils.isEmpty(homeModuleGroupModel.getIconInfos())) {
                moduleList.addAll(homeModuleGroupModel.getIconInfos());
            }
            // The check (index + 1) < dataSize leaves out the separator after the last group; for
            // example, group A with 2 icons and group B with none give title A, icon, icon,
            // separator, title B, which is 5 rows.
            int dataSize = homeModuleModels.getData().size();
            if ((index + 1) < dataSize) {
                HomeModuleModel homeModuleModel = new HomeModuleModel();
                homeModuleModel.setLocalType(2);
                moduleList.add(homeModuleModel);
            }
        }
        return homeModuleModels;
    }
}
