/*
 * One day's price entry for a prepaid goods item, used as the values of PricePrepayGoodsDetail's
 * everyday price map: settlement price, commission rate and commission, all longs. The class
 * stores them as given and does not derive any one from the others. Each setter first offers its
 * boxed argument to PatchProxy through the static changeQuickRedirect, and returns without
 * assigning when a replacement handles the call.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PricePrepayOnedayPrice {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 结算价
     */
    private long price;

    /**
     * 佣金率
     */
    private long commissionRate;

    /**
     * 佣金
     */
    private long commission;

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        // Boxing is needed because the hook takes Object arguments.
        Object[] os = {new Long(price)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayOnedayPrice.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "08341b5b9d7184df62dd89d3584c5e3f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "08341b5b9d7184df62dd89d3584c5e3f");
            return;
        }
        this.price = price;
    }

    public long getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(long commissionRate) {
        // The rate is held as a long with no scaling applied in this class.
        Object[] os = {new Long(commissionRate)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayOnedayPrice.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4f1b4f1e9f57ff6d9bf824591b30126b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4f1b4f1e9f57ff6d9bf824591b30126b");
            return;
        }
        this.commissionRate = commissionRate;
    }

    public long getCommission() {
        return commission;
    }

    public void setCommission(long commission) {
        // Commission is set on its own, and nothing here keeps it consistent with price and
        // commissionRate.
        Object[] os = {new Long(commission)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayOnedayPrice.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bc696d46ea297d52264ef9e8cc3869f9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bc696d46ea297d52264ef9e8cc3869f9");
            return;
        }
        this.commission = commission;
    }
}
