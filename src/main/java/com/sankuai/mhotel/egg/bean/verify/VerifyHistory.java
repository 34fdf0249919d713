package com.sankuai.mhotel.egg.bean.verify;

import com.sankuai.mhotel.egg.bean.NoProguard;
import java.util.List;

/**
 * 某一天的验券记录
 */
@NoProguard
public class VerifyHistory {
    private long date;
    private List<Coupon> coupons;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }
}
