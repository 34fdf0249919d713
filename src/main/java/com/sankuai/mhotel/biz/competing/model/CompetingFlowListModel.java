/*
 * Holds one traffic summary: three visitor counts, two lists of CompetingFlowItemModel entries and
 * an update time, each kept in a plain field with a getter and setter. Only getUpdateTime adds
 * logic. When the stored time is null or empty, it returns a string resource instead, so callers
 * can show the result without their own check.
 */
package com.sankuai.mhotel.biz.competing.model;

import android.text.TextUtils;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

@NoProguard
public class CompetingFlowListModel {
    private int uv;
    private int lastHourUv;
    private int lastDayUv;
    private List<CompetingFlowItemModel> browseList;
    private List<CompetingFlowItemModel> changeList;
    private String updateTime;

    public List<CompetingFlowItemModel> getBrowseList() {
        return browseList;
    }

    public List<CompetingFlowItemModel> getChangeList() {
        return changeList;
    }

    public int getLastDayUv() {
        return lastDayUv;
    }

    public int getLastHourUv() {
        return lastHourUv;
    }

    public String getUpdateTime() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank time both give
        // the no-data string. The field itself is not changed, and a non-empty value is returned
        // exactly as stored.
        return TextUtils.isEmpty(updateTime) ? ResourceUtils.getString(R.string.mh_str_competing_no_data)
                : updateTime;
    }

    public int getUv() {
        return uv;
    }

    public void setBrowseList(List<CompetingFlowItemModel> browseList) {
        this.browseList = browseList;
    }

    public void setChangeList(List<CompetingFlowItemModel> changeList) {
        this.changeList = changeList;
    }

    public void setLastDayUv(int lastDayUv) {
        this.lastDayUv = lastDayUv;
    }

    public void setLastHourUv(int lastHourUv) {
        this.lastHourUv = lastHourUv;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }
}
