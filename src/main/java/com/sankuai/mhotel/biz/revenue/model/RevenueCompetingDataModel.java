/*
 * Holds the competing-info list and the url of the page that shows more of it. getCompetingList
 * never returns null, and isEmptyData reports whether any entry has non-empty content.
 */
package com.sankuai.mhotel.biz.revenue.model;

import android.text.TextUtils;

import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收益综合类-竞争信息数据
 */
public class RevenueCompetingDataModel implements Serializable {

    /**
     * 更多竞争信息界面url
     */
    private String url;

    private List<RevenueCompetingListItemModel> competingList;

    public boolean isEmptyData() {
        // A null or empty list, or one whose entries are all null or have empty content, counts as
        // empty.
        for (RevenueCompetingListItemModel model : getCompetingList()) {
            if (model != null && !TextUtils.isEmpty(model.getContent())) {
                return false;
            }
        }
        return true;
    }

    public List<RevenueCompetingListItemModel> getCompetingList() {
        if (CollectionUtils.isEmpty(competingList)) {
            return new ArrayList<>();
        }
        return competingList;
    }

    public String getUrl() {
        return url;
    }
}
