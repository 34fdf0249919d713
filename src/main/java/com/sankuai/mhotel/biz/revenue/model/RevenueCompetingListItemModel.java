/*
 * Holds one competing-info entry, its content text and update time, both filled only from the
 * parsed response since there are no setters.
 */
package com.sankuai.mhotel.biz.revenue.model;

import java.io.Serializable;

/**
 * 收益综合类-竞争信息每一个list的数据
 */
public class RevenueCompetingListItemModel implements Serializable {

    /**
     * 内容
     */
    private String content;

    /**
     * 更新时间
     */
    private String updateTime;


    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
