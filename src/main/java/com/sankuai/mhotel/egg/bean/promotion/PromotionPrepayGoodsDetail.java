package com.sankuai.mhotel.egg.bean.promotion;

import com.sankuai.mhotel.egg.bean.NoProguard;
import java.util.List;

/**
 * 预付产品的促销详情
 */
@NoProguard
public class PromotionPrepayGoodsDetail {
    private long goodsId;
    private String goodsName;
    private List<PromotionList> promotionList;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public List<PromotionList> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PromotionList> promotionList) {
        this.promotionList = promotionList;
    }
}
