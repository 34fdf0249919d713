package com.sankuai.mhotel.biz.price.prepay;

import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayGoodsDetail;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayOnedayPrice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 改价日期段的佣金率检查：段内每天的佣金率取自商品详情的 everydayPrice（以 yyyy-MM-dd 为键）；
 * 平日（"normal"）与周末（"weekend"，weekendDefine 中 1 为周一 … 7 为周日）各自只能有一个佣金率。
 */
public final class CommissionRateChecker {

    /**
     * 底价模式，与 PricePrepayGoodsDetail 的改价模式取值一致
     */
    private static final int MODE_BASE_PRICE = 2;

    private CommissionRateChecker() {
    }

    public static boolean isBasePriceMode(PricePrepayCalendarFragment.DetailBean bean) {
        return bean != null && bean.prepayChangePriceMode == MODE_BASE_PRICE;
    }

    /**
     * 底价模式下录入的是底价，按底价计算售卖价
     */
    public static boolean isEnabled(PricePrepayCalendarFragment.DetailBean bean) {
        return isBasePriceMode(bean);
    }

    /**
     * 段内平日、周末的佣金率（各取段内第一个有佣金率的日子）；没有详情或每日价格时为 null
     */
    public static Map<String, Long> getCommissionRates(long startDate, long endDate, PricePrepayGoodsDetail detail) {
        Map<String, Set<Long>> rates = collectRates(startDate, endDate, detail);
        if (rates == null) {
            return null;
        }
        Map<String, Long> result = new HashMap<>();
        for (Map.Entry<String, Set<Long>> entry : rates.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                result.put(entry.getKey(), entry.getValue().iterator().next());
            }
        }
        return result;
    }

    /**
     * 段内有一天没有价格或佣金率
     */
    public static boolean isMissingRate(long startDate, long endDate, PricePrepayGoodsDetail detail) {
        if (detail == null || detail.getEverydayPrice() == null) {
            return true;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (Calendar day = dayOf(startDate); day.getTimeInMillis() <= endDate; day.add(Calendar.DATE, 1)) {
            PricePrepayOnedayPrice price = detail.getEverydayPrice().get(format.format(day.getTime()));
            if (price == null || price.getCommissionRate() <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 段内平日或周末出现不止一个佣金率
     */
    public static boolean hasMultipleRates(long startDate, long endDate, PricePrepayGoodsDetail detail) {
        Map<String, Set<Long>> rates = collectRates(startDate, endDate, detail);
        if (rates == null) {
            return false;
        }
        for (Set<Long> set : rates.values()) {
            if (set.size() > 1) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Set<Long>> collectRates(long startDate, long endDate, PricePrepayGoodsDetail detail) {
        if (detail == null || detail.getEverydayPrice() == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Map<String, Set<Long>> rates = new HashMap<>();
        for (Calendar day = dayOf(startDate); day.getTimeInMillis() <= endDate; day.add(Calendar.DATE, 1)) {
            PricePrepayOnedayPrice price = detail.getEverydayPrice().get(format.format(day.getTime()));
            if (price == null || price.getCommissionRate() <= 0) {
                continue;
            }
            String key = isWeekend(day, detail.getWeekendDefine()) ? "weekend" : "normal";
            if (!rates.containsKey(key)) {
                rates.put(key, new LinkedHashSet<>());
            }
            rates.get(key).add(price.getCommissionRate());
        }
        return rates;
    }

    private static boolean isWeekend(Calendar day, List<Integer> weekendDefine) {
        if (weekendDefine == null) {
            return false;
        }
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK) - 1;
        return weekendDefine.contains(dayOfWeek == 0 ? 7 : dayOfWeek);
    }

    private static Calendar dayOf(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int date = day.get(Calendar.DAY_OF_MONTH);
        day.clear();
        day.set(year, month, date);
        return day;
    }
}
