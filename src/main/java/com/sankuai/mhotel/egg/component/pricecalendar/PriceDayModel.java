package com.sankuai.mhotel.egg.component.pricecalendar;

import com.meituan.calendarcard.model.DayInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayRecordList;

/**
 * 预付改价日历的一天：格子下方的价格文字；priceStatus 为 1 时这一天有审核中的改价（priceRecord 为那条改价记录），
 * 不能再选；backgroundColor 为格子底色（可为空）。
 */
public class PriceDayModel extends DayInfo {
    private int priceStatus;
    private PricePrepayRecordList priceRecord;
    private String priceText;
    private String backgroundColor;

    public int getPriceStatus() {
        return priceStatus;
    }

    public void setPriceStatus(int priceStatus) {
        this.priceStatus = priceStatus;
    }

    public PricePrepayRecordList getPriceRecord() {
        return priceRecord;
    }

    public void setPriceRecord(PricePrepayRecordList priceRecord) {
        this.priceRecord = priceRecord;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public String getSubtitle() {
        return priceText;
    }
}
