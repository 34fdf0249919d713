package com.sankuai.mhotel.egg.component.pricecalendar;

import android.text.TextUtils;

import com.meituan.calendarcard.model.DayInfo;

/**
 * 促销日历的一天：价格文字（没有价格时为“暂无价格”），已有同类促销时的促销文字；格子下方先显示促销文字。
 */
public class PromotionDayItem extends DayInfo {
    private String priceText;
    private String promotionText;

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

    @Override
    public String getSubtitle() {
        return TextUtils.isEmpty(promotionText) ? priceText : promotionText;
    }
}
