/*
 * Holds one read-only record of prices over a date range stored as millis, with a normal PriceInfo
 * and a week PriceInfo, and formats their values for display. Each string method checks
 * isWeekDiff: when weekDiff is 1 it fills a two-value resource format with the normal and week
 * numbers, otherwise it formats the normal number alone and appends a suffix.
 */
package com.sankuai.mhotel.biz.price.model;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class PriceChangeDetail implements Serializable {
    private long startDate;
    private long endDate;
    private PriceInfo normalPrice;
    private PriceInfo weekPrice;
    private int weekDiff;
    private List<String> weekEnd;

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public PriceInfo getNormalPrice() {
        return normalPrice;
    }

    public PriceInfo getWeekPrice() {
        return weekPrice;
    }

    public List<String> getWeekEnd() {
        return weekEnd;
    }

    public boolean isWeekDiff() {
        return weekDiff == 1;
    }

    public String getPriceString() {
        // normalPrice is dereferenced in both branches and weekPrice in this one, so a null
        // PriceInfo here throws NullPointerException.
        if (isWeekDiff()) {
            return ResourceUtils.getFormattedString(R.string.mh_str_price_history_price_diff,
                    new Object[]{ResourceUtils.formatDecimal(2, normalPrice.getSalePrice() / 100.0),
                            ResourceUtils.formatDecimal(2, weekPrice.getSalePrice() / 100.0)});
        } else {
            // Dividing by 100.0 rather than 100 keeps the fraction: a salePrice of 12345 gives
            // 123.45 before formatDecimal, where integer division would give 123.
            return ResourceUtils.formatDecimal(2, normalPrice.getSalePrice() / 100.0) + ResourceUtils.getString(R.string.mh_str_order_yuan);
        }
    }

    public String getCommissionRatioString() {
        if (isWeekDiff()) {
            return ResourceUtils.getFormattedString(R.string.mh_str_price_history_ratio_diff,
                    new Object[]{ResourceUtils.formatDecimal(2, normalPrice.getRatio() / 100.0),
                            ResourceUtils.formatDecimal(2, weekPrice.getRatio() / 100.0)});
        } else {
            // The ratio uses a literal percent sign instead of a string resource, so a ratio of
            // 1550 is shown from 15.5 followed by %.
            return ResourceUtils.formatDecimal(2, normalPrice.getRatio() / 100.0) + "%";
        }
    }

    public String getCommissionString() {
        // The week branch reuses the price-difference format, as do the sale and base strings,
        // while only the ratio string has its own format.
        if (isWeekDiff()) {
            return ResourceUtils.getFormattedString(R.string.mh_str_price_history_price_diff,
                    new Object[]{ResourceUtils.formatDecimal(2, normalPrice.getSubPrice() / 100.0),
                            ResourceUtils.formatDecimal(2, weekPrice.getSubPrice() / 100.0)});
        } else {
            return ResourceUtils.formatDecimal(2, normalPrice.getSubPrice() / 100.0)
                    + ResourceUtils.getString(R.string.mh_str_order_yuan);
        }
    }

    public String getFinalPriceString() {
        if (isWeekDiff()) {
            return ResourceUtils.getFormattedString(R.string.mh_str_price_history_price_diff,
                    new Object[]{ResourceUtils.formatDecimal(2, normalPrice.getBasePrice() / 100.0),
                            ResourceUtils.formatDecimal(2, weekPrice.getBasePrice() / 100.0)});
        } else {
            return ResourceUtils.formatDecimal(2, normalPrice.getBasePrice() / 100.0)
                    + ResourceUtils.getString(R.string.mh_str_order_yuan);
        }
    }
}
