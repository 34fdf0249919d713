package com.sankuai.mhotel.egg.bean.price.prepay;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;


/**
 * 预付产品及其价格记录
 */
@NoProguard
public class PricePrepayListInfo implements Serializable {
    private long goodsId;
    private String title;
    private List<PricePrepayRecordList> recordList;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PricePrepayRecordList> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<PricePrepayRecordList> recordList) {
        this.recordList = recordList;
    }
}
