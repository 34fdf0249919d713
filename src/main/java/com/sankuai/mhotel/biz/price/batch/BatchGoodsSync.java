package com.sankuai.mhotel.biz.price.batch;

import android.text.TextUtils;

import com.sankuai.mhotel.biz.price.model.Goods;
import com.sankuai.mhotel.biz.price.model.PriceCalendarDetail;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;

import java.util.List;

/**
 * 批量改价：把选中的商品（名称）对到价格日历上，并判断日历里按新价改后有问题的商品。
 * 新价见 input* 字段（整体改价时服务端按加/减的金额算好）。
 * 无效：改后的售价不大于 0；异常：改后的佣金（金额或比例）为负，即售价低于底价。
 */
public final class BatchGoodsSync {

    private BatchGoodsSync() {
    }

    /**
     * 日历里没有名称的商品，用选中商品的名称补上
     */
    public static void syncGoods(List<PriceCalendarInfo> calendarInfos, List<Goods> goodsList) {
        if (calendarInfos == null || goodsList == null) {
            return;
        }
        for (PriceCalendarInfo info : calendarInfos) {
            if (!TextUtils.isEmpty(info.getGoodsName())) {
                continue;
            }
            for (Goods goods : goodsList) {
                if (goods.getGoodsId() == info.getGoodsId()) {
                    info.setGoodsName(goods.getGoodsName());
                    break;
                }
            }
        }
    }

    public static void sync(List<PriceCalendarInfo> calendarInfos, List<Goods> goodsList) {
        syncGoods(calendarInfos, goodsList);
    }

    public static boolean isInvalidDetail(PriceCalendarDetail detail) {
        if (detail == null) {
            return false;
        }
        return detail.getInputNormalSalePrice() <= 0 || (detail.isWeekDiff() && detail.getInputWeekSalePrice() <= 0);
    }

    public static boolean isAbnormalDetail(PriceCalendarDetail detail) {
        if (detail == null) {
            return false;
        }
        return detail.getInputNormalSubPrice() < 0 || detail.getInputNormalSubRatio() < 0
                || (detail.isWeekDiff() && (detail.getInputWeekSubPrice() < 0 || detail.getInputWeekSubRatio() < 0));
    }

    public static boolean isInvalidInfo(PriceCalendarInfo info) {
        if (info == null || info.getCalendarDetails() == null) {
            return false;
        }
        for (PriceCalendarDetail detail : info.getCalendarDetails()) {
            if (isInvalidDetail(detail)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAbnormalInfo(PriceCalendarInfo info) {
        if (info == null || info.getCalendarDetails() == null) {
            return false;
        }
        for (PriceCalendarDetail detail : info.getCalendarDetails()) {
            if (isAbnormalDetail(detail)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 佣金有误（改后售价低于底价）的商品
     */
    public static boolean isSubRatioError(PriceCalendarInfo info) {
        return isAbnormalInfo(info);
    }

    /**
     * 改后售价不大于 0 的商品
     */
    public static boolean isPriceError(PriceCalendarInfo info) {
        return isInvalidInfo(info);
    }
}
