package com.sankuai.mhotel.biz.order.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class OrderExtraConsumeGoodsResultModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long id;
    private String goodsName;
    private String amount;
    private String price;
    private String totalPrice;

    public long getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public int getAmountI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80471c76b80660c62d4b31b73acb5d3e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80471c76b80660c62d4b31b73acb5d3e")).intValue();
        }
        // "3" gives 3, but "3.0" or "" fail Integer.parseInt and give 0.
        return toInt(amount);
    }

    public String getPrice() {
        return price;
    }

    public double getPriceD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05cd5d40010f2c480c4029b6b6e926c9", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05cd5d40010f2c480c4029b6b6e926c9")).doubleValue();
        }
        // Parsed on each call rather than cached, so a later setPrice shows up immediately.
        return toDouble(price);
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public double getTotalPriceD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac778223ec79e34e8f883f4aadc6c288", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac778223ec79e34e8f883f4aadc6c288")).doubleValue();
        }
        return toDouble(totalPrice);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    private int toInt(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "0c875b8ce7156ce379662e0ee709f8ee", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "0c875b8ce7156ce379662e0ee709f8ee")).intValue();
        }
        int value = 0;
        try {
            // parseInt throws for null, empty, decimal or out-of-range text. All of these are
            // caught and become 0, so "2147483648" yields 0.
            value = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private double toDouble(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "0ee25fc09dc32b8728c716f57347cae5", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "0ee25fc09dc32b8728c716f57347cae5")).doubleValue();
        }
        double value = 0d;
        try {
            // parseDouble also accepts forms such as "1e2" and "NaN"; a null argument throws a
            // NullPointerException, which is caught and turned into 0.
            value = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
