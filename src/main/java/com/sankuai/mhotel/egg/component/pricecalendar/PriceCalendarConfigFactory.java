package com.sankuai.mhotel.egg.component.pricecalendar;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.meituan.calendarcard.calendar.CalendarModel;
import com.meituan.calendarcard.model.DayInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayGoodsDetail;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayOnedayPrice;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayRecordList;
import com.sankuai.mhotel.egg.bean.promotion.PromotionList;
import com.sankuai.mhotel.egg.bean.promotion.PromotionPrepayGoodsDetail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 由可选日期（当天零点的毫秒数）生成日历数据：月份列表、最早/最晚可选日，
 * 每个可选日一格，labels 中有文字（节假日等）的日子显示该文字。
 */
public final class PriceCalendarConfigFactory {

    private static final int PROMOTION_DAYS = 180;

    private PriceCalendarConfigFactory() {
    }

    /**
     * @param markToday 为 true 时，当天没有其他文字则标“今天”
     */
    public static CalendarModel create(List<Long> dateMillisList, LongSparseArray<String> labels, boolean markToday) {
        CalendarModel model = new CalendarModel();
        List<Calendar> months = new ArrayList<>();
        Map<Calendar, DayInfo> days = new HashMap<>();
        Calendar today = dayOf(System.currentTimeMillis());
        Calendar min = null;
        Calendar max = null;
        if (dateMillisList != null) {
            for (Long millis : dateMillisList) {
                Calendar day = dayOf(millis);
                DayInfo info = new DayInfo();
                String label = labels == null ? null : labels.get(day.getTimeInMillis());
                if (!TextUtils.isEmpty(label)) {
                    info.setTitle(label);
                } else if (markToday && day.equals(today)) {
                    info.setTitle("今天");
                }
                days.put(day, info);
                Calendar month = (Calendar) day.clone();
                month.set(Calendar.DAY_OF_MONTH, 1);
                if (!months.contains(month)) {
                    months.add(month);
                }
                if (min == null || day.before(min)) {
                    min = day;
                }
                if (max == null || day.after(max)) {
                    max = day;
                }
            }
        }
        java.util.Collections.sort(months);
        model.setDates(months);
        model.setMinDate(min);
        model.setMaxDate(max);
        model.setPrices(days);
        model.setDateFormat(new SimpleDateFormat("yyyy年MM月", Locale.CHINA));
        model.dayStyles = new HashMap<>();
        return model;
    }

    /**
     * 促销日历：今天起 180 天可选；已有同类促销（promotionType 相同）的日子标“已促销”，有节日的日子显示节日。
     */
    public static CalendarModel create(PromotionPrepayGoodsDetail detail, LongSparseArray<String> labels, String promotionType) {
        List<Long> dates = new ArrayList<>();
        Calendar today = dayOf(System.currentTimeMillis());
        for (int i = 0; i <= PROMOTION_DAYS; i++) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DATE, i);
            dates.add(day.getTimeInMillis());
        }
        CalendarModel model = create(dates, labels, false);
        Map<Calendar, DayInfo> days = new HashMap<>();
        for (Map.Entry<Calendar, DayInfo> entry : model.getPrices().entrySet()) {
            PromotionDayItem item = new PromotionDayItem();
            item.setTitle(entry.getValue().getTitle());
            long time = entry.getKey().getTimeInMillis();
            if (detail != null && detail.getPromotionList() != null) {
                for (PromotionList promotion : detail.getPromotionList()) {
                    if (TextUtils.equals(promotionType, promotion.getPromotionType())
                            && promotion.getInRoomStartTime() <= time && time <= promotion.getInRoomEndTime()) {
                        item.setPromotionText("已促销");
                    }
                }
            }
            days.put(entry.getKey(), item);
        }
        model.setPrices(days);
        return model;
    }

    /**
     * 预付改价日历：今天起到 modifyEndDate（没有时为 180 天）可选；每天显示当天价格（everydayPrice 以 yyyy-MM-dd 为键，
     * 分为单位，向上取整到元），有审核中改价的日子标“审核中”（priceStatus 为 1），有节日的日子显示节日。
     */
    public static CalendarModel create(PricePrepayGoodsDetail detail, LongSparseArray<String> labels, long modifyEndDate) {
        Calendar today = dayOf(System.currentTimeMillis());
        long last = modifyEndDate > today.getTimeInMillis() ? modifyEndDate
                : today.getTimeInMillis() + PROMOTION_DAYS * 24L * 3600 * 1000;
        List<Long> dates = new ArrayList<>();
        for (Calendar day = (Calendar) today.clone(); day.getTimeInMillis() <= last; day.add(Calendar.DATE, 1)) {
            dates.add(day.getTimeInMillis());
        }
        CalendarModel model = create(dates, labels, false);
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Map<String, PricePrepayOnedayPrice> prices = detail == null ? null : detail.getEverydayPrice();
        List<PricePrepayRecordList> records = detail == null ? null : detail.getRecordList();
        Map<Calendar, DayInfo> days = new HashMap<>();
        for (Map.Entry<Calendar, DayInfo> entry : model.getPrices().entrySet()) {
            PriceDayModel item = new PriceDayModel();
            item.setTitle(entry.getValue().getTitle());
            long time = entry.getKey().getTimeInMillis();
            PricePrepayOnedayPrice price = prices == null ? null : prices.get(keyFormat.format(entry.getKey().getTime()));
            if (price != null) {
                item.setPriceText("¥" + new BigDecimal(price.getPrice()).divide(new BigDecimal(100), 0, RoundingMode.UP));
            }
            if (records != null) {
                for (PricePrepayRecordList record : records) {
                    if (record.isPriceChecking() && dayOf(record.getStartDate()).getTimeInMillis() <= time
                            && time <= dayOf(record.getEndDate()).getTimeInMillis()) {
                        item.setPriceStatus(1);
                        item.setPriceRecord(record);
                        item.setPriceText("审核中");
                    }
                }
            }
            days.put(entry.getKey(), item);
        }
        model.setPrices(days);
        return model;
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
