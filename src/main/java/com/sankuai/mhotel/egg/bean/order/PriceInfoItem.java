/*
 * Describes one day's pricing: the date plus the daily price, floor price and commission, all
 * stored as integers. Getters turn the date into a yyyy-MM-dd string or a weekday label through
 * DateUtils2, and turn price and floorPrice into two-decimal strings. commission has no string
 * form. setDate and the derived getters defer to a PatchProxy patch when one is registered.
 */
package com.sankuai.mhotel.egg.bean.order;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class PriceInfoItem {

    /**
     * Pattern used by getDateStr for the date text.
     */
    private static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both date getters read this one long, so the date string and the weekday label are built
     * from the same value.
     */
    private long date;      //日期
    private int price;      //日价格
    private int floorPrice;         //底价
    private int commission; //日佣金

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        Object[] args = {new Long(date)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cce64b4ddb853021a7933209dd7cc83c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cce64b4ddb853021a7933209dd7cc83c");
            return;
        }
        this.date = date;
    }

    public String getDateStr() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e6d5bda0a12484b42637f36ecc7f0970",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e6d5bda0a12484b42637f36ecc7f0970");
        }
        return DateUtils2.formatDate(date, SIMPLE_DATE_FORMAT);
    }

    public String getDateWeekStr(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "de0ea7f8e8671db76033b3ca69a2a863",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "de0ea7f8e8671db76033b3ca69a2a863");
        }
        // Converts the stored long with DateUtils2.getDate first, then asks for the weekday text,
        // passing the caller's Context along with it.
        return DateUtils2.getWeekStr(context, DateUtils2.getDate(date));
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceStr() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7291bbde021ceb94cf330ee70cc49b5b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "7291bbde021ceb94cf330ee70cc49b5b");
        }
        // The int is divided by 100 as a float, so a price of 29900 reaches the formatter as 299.0
        // with the pattern %.2f.
        return ResourceUtils.format("%.2f", price/100f);
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public String getFloorPriceStr() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4f8ebacf40d9ad299a32ad2224b59cfa",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "4f8ebacf40d9ad299a32ad2224b59cfa");
        }
        // Same hundredths-to-decimal conversion as getPriceStr; for example, 18050 reaches the
        // formatter as 180.5.
        return ResourceUtils.format("%.2f", floorPrice/100f);
    }

    public void setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
    }
}
