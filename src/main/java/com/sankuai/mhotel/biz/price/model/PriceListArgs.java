package com.sankuai.mhotel.biz.price.model;

/**
 * 产品价格页建列表页签时的参数：门店、页签标题（预付、团购），门店是否上线，能否添加产品及签约状态。
 */
public class PriceListArgs {
    public long poiId;
    public long partnerId;
    public String[] priceTypes;
    public boolean isPoiOnSite;
    public boolean hasAddProduct;
    public boolean isSignedAddProduct;
    public boolean isSignLoaded;
}
