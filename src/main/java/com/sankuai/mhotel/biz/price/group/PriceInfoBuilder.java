package com.sankuai.mhotel.biz.price.group;

import com.sankuai.mhotel.egg.bean.price.DealChangePriceDetailInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceApplyInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceOtherInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 团购改价的价格工具：从改价详情拼提交参数（新价格）和原价格信息，判断是否改过价，计算底价与折扣率，
 * 以及在新旧特殊价格列表间按 id 找对应项。价格都以分为单位，佣金比例以万分之一为单位（1250 即 12.5%）。
 */
public final class PriceInfoBuilder {

    /**
     * 周末价默认周五至周六
     */
    private static final int WEEKEND_START_DAY = 5;
    private static final int WEEKEND_END_DAY = 6;

    private PriceInfoBuilder() {
    }

    /**
     * 提交参数：编辑后的平日价、周末价和特殊价格
     */
    public static DealPriceApplyInfo buildApplyInfo(DealChangePriceDetailInfo dealInfo, String token) {
        DealPriceApplyInfo applyInfo = new DealPriceApplyInfo();
        applyInfo.setBizLoginToken(token);
        applyInfo.setDealId(dealInfo.getDealId());
        applyInfo.setGoodsId(dealInfo.getGoodsId());
        applyInfo.setEffectiveDate(dealInfo.getEffectiveDate());
        applyInfo.setTitle(dealInfo.getTitle());
        applyInfo.setNormalPrice(dealInfo.getNewNormalPrice());
        applyInfo.setWeekPrice(dealInfo.getNewWeekPrice());
        applyInfo.setSpecialPrice(dealInfo.getNewSpecialPrice());
        return applyInfo;
    }

    /**
     * 改价前的价格和适用门店
     */
    public static DealPriceOtherInfo buildOtherInfo(DealChangePriceDetailInfo dealInfo) {
        DealPriceOtherInfo otherInfo = new DealPriceOtherInfo();
        otherInfo.setOldNormalPrice(dealInfo.getNormalPrice());
        otherInfo.setOldWeekPrice(dealInfo.getWeekPrice());
        otherInfo.setOldSpecialPrice(dealInfo.getSpecialPrice());
        otherInfo.setPoiList(dealInfo.getPoiList());
        return otherInfo;
    }

    /**
     * 平日价、周末价或特殊价格任一与原价格不同即为改过价；特殊价格列表 null 与空列表视为相同
     */
    public static boolean isChanged(DealPriceApplyInfo applyInfo, DealPriceOtherInfo otherInfo) {
        return !same(applyInfo.getNormalPrice(), otherInfo.getOldNormalPrice())
                || !same(applyInfo.getWeekPrice(), otherInfo.getOldWeekPrice())
                || !nonNull(applyInfo.getSpecialPrice()).equals(nonNull(otherInfo.getOldSpecialPrice()));
    }

    /**
     * 新增特殊价格的初始值：价格取平日价，日期待选
     */
    public static DealPriceInfo buildNewSpecialPrice(DealPriceInfo normalPrice) {
        return copyPrices(normalPrice);
    }

    /**
     * 新增周末价的初始值：价格取平日价，周五至周六
     */
    public static DealPriceInfo buildWeekPrice(DealPriceInfo normalPrice) {
        DealPriceInfo weekPrice = copyPrices(normalPrice);
        weekPrice.setWeekStartDay(WEEKEND_START_DAY);
        weekPrice.setWeekEndDay(WEEKEND_END_DAY);
        return weekPrice;
    }

    /**
     * 底价 = 售价 ×（1 − 佣金比例），四舍五入到分。例：售价 10000、佣金 1250 得 8750
     */
    public static int calculateBasePrice(int salePrice, int commissionPercentage) {
        return (int) Math.round((long) salePrice * (10000 - commissionPercentage) / 10000.0);
    }

    /**
     * 折扣率 = 售价 / 门市价，按“几折”表示，保留一位小数。例：售价 8500、门市价 10000 得 8.5
     */
    public static double calculateDiscountRate(int salePrice, int originalPrice) {
        return new BigDecimal(salePrice * 10.0 / originalPrice).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean containsSpecialPrice(List<DealPriceInfo> oldPrices, DealPriceInfo price) {
        return indexOfSpecialPrice(oldPrices, price) != -1;
    }

    /**
     * 原特殊价格列表中与 price 是同一项（id 相同）的位置；新增项 id 为 0，找不到时为 -1
     */
    public static int indexOfSpecialPrice(List<DealPriceInfo> oldPrices, DealPriceInfo price) {
        if (oldPrices == null || price == null || price.getId() == 0) {
            return -1;
        }
        for (int i = 0; i < oldPrices.size(); i++) {
            DealPriceInfo old = oldPrices.get(i);
            if (old != null && old.getId() == price.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 原有而新列表中已没有的特殊价格（被删除的）
     */
    public static List<DealPriceInfo> getRemovedSpecialPrices(List<DealPriceInfo> oldPrices, List<DealPriceInfo> newPrices) {
        List<DealPriceInfo> removed = new ArrayList<>();
        for (DealPriceInfo old : nonNull(oldPrices)) {
            if (old != null && indexOfSpecialPrice(newPrices, old) == -1) {
                removed.add(old);
            }
        }
        return removed;
    }

    private static DealPriceInfo copyPrices(DealPriceInfo from) {
        DealPriceInfo price = new DealPriceInfo();
        if (from != null) {
            price.setOriginalPrice(from.getOriginalPrice());
            price.setCommissionPercentage(from.getCommissionPercentage());
            price.setSalePrice(from.getSalePrice());
            price.setBasePrice(from.getBasePrice());
            price.setDiscountRate(from.getDiscountRate());
        }
        return price;
    }

    private static boolean same(DealPriceInfo a, DealPriceInfo b) {
        return a == null ? b == null : a.equals(b);
    }

    private static List<DealPriceInfo> nonNull(List<DealPriceInfo> list) {
        return list == null ? Collections.<DealPriceInfo>emptyList() : list;
    }
}
