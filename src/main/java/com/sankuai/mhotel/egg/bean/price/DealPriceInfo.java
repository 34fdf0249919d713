/*
 * Holds one deal price record as a mutable, serializable bean: two long ids, four int price and
 * commission figures, a double discount rate, paired day and date bounds and a dayType code.
 * Callers read and write it through accessors, compare records by value with equals and hashCode,
 * and copy them with clone. Several setters and the three Object overrides first ask PatchProxy,
 * through the class-wide changeQuickRedirect, whether a redirect is installed. When one is, the
 * call is handed to it and the usual body is skipped.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.io.Serializable;

@JsonBean
public class DealPriceInfo implements Serializable, Cloneable {

    /**
     * Static, so one assignment reaches every instance; each PatchProxy check in this class passes
     * it along with that method's boxed arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * id and checkId both take part in equals and hashCode, so changing either after a record is
     * used as a hash key or set element would leave it filed under its old hash.
     */
    private long id;

    private long checkId;

    private int originalPrice;

    /**
     * 抽成百分比
     */
    private int commissionPercentage;

    /**
     * 门店售价
     */
    private int salePrice;

    /**
     * 门店底价
     */
    private int basePrice;

    /**
     * 折扣比例
     */
    private double discountRate;

    /**
     * The normal, week and special bounds are stored exactly as given; no setter checks that a
     * start is not after its end, so callers must keep that order themselves.
     */
    private int normalStartDay;

    private int normalEndDay;

    private int weekStartDay;

    private int weekEndDay;

    /**
     * 特殊日期-最小时间
     */
    private long specialStartDate;

    /**
     * 特殊日期-最大时间
     */
    private long specialEndDate;

    /**
     * 设置类型
     */
    private int dayType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // The long is boxed because PatchProxy takes an Object array; if a redirect is reported,
        // it receives the call and the field below is not written.
        Object[] args = {new Long(id)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e193fb45347f8f135eee53e016d92ec1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e193fb45347f8f135eee53e016d92ec1");
            return;
        }
        this.id = id;
    }

    public long getCheckId() {
        return checkId;
    }

    public void setCheckId(long checkId) {
        Object[] args = {new Long(checkId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5334c3d1c7b62affe7e51b0d97d0697f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5334c3d1c7b62affe7e51b0d97d0697f");
            return;
        }
        this.checkId = checkId;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getCommissionPercentage() {
        return commissionPercentage;
    }

    public void setCommissionPercentage(int commissionPercentage) {
        this.commissionPercentage = commissionPercentage;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        Object[] args = {new Double(discountRate)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cd6892f0f899c74ffc5b01e95427f99c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cd6892f0f899c74ffc5b01e95427f99c");
            return;
        }
        this.discountRate = discountRate;
    }

    public int getNormalStartDay() {
        return normalStartDay;
    }

    public void setNormalStartDay(int normalStartDay) {
        this.normalStartDay = normalStartDay;
    }

    public int getNormalEndDay() {
        return normalEndDay;
    }

    public void setNormalEndDay(int normalEndDay) {
        this.normalEndDay = normalEndDay;
    }

    public int getWeekStartDay() {
        return weekStartDay;
    }

    public void setWeekStartDay(int weekStartDay) {
        this.weekStartDay = weekStartDay;
    }

    public int getWeekEndDay() {
        return weekEndDay;
    }

    public void setWeekEndDay(int weekEndDay) {
        this.weekEndDay = weekEndDay;
    }

    public long getSpecialStartDate() {
        return specialStartDate;
    }

    public void setSpecialStartDate(long specialStartDate) {
        Object[] args = {new Long(specialStartDate)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "192b11dd6d1955bdbab125b3998ff0bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "192b11dd6d1955bdbab125b3998ff0bf");
            return;
        }
        this.specialStartDate = specialStartDate;
    }

    public long getSpecialEndDate() {
        return specialEndDate;
    }

    public void setSpecialEndDate(long specialEndDate) {
        Object[] args = {new Long(specialEndDate)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5aaeaeeffccbe97e271c7ad548b3fbca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5aaeaeeffccbe97e271c7ad548b3fbca");
            return;
        }
        this.specialEndDate = specialEndDate;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    /**
     * Uses Object.clone for a field-by-field copy; since the class implements Cloneable and every
     * instance field is a primitive, the copy shares no state with the original. When a redirect
     * is installed, whatever it returns is passed back instead.
     */
    @Override
    public Object clone() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2ccaed6b16b4fcff313574164b3206a9", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2ccaed6b16b4fcff313574164b3206a9");
        }
        DealPriceInfo stu = null;
        try{
            stu=(DealPriceInfo)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    /**
     * Two records are equal only when they are of the same class and all fourteen instance fields
     * match; getClass is compared rather than instanceof, so a subclass instance never equals a
     * plain DealPriceInfo.
     */
    @Override
    public boolean equals(Object o) {
        Object[] args = {o};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1cb1cb9fe04747daddfd48f0bcedb09c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1cb1cb9fe04747daddfd48f0bcedb09c");
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DealPriceInfo that = (DealPriceInfo) o;

        if (id != that.id) return false;
        if (checkId != that.checkId) return false;
        if (salePrice != that.salePrice) return false;
        if (originalPrice != that.originalPrice) return false;
        if (commissionPercentage != that.commissionPercentage) return false;
        if (basePrice != that.basePrice) return false;
        // Double.compare is used instead of != so that NaN equals NaN and 0.0 differs from -0.0,
        // which matches the bit-based hashing of the rate below.
        if (Double.compare(that.discountRate, discountRate) != 0) return false;
        if (normalStartDay != that.normalStartDay) return false;
        if (normalEndDay != that.normalEndDay) return false;
        if (weekStartDay != that.weekStartDay) return false;
        if (weekEndDay != that.weekEndDay) return false;
        if (specialStartDate != that.specialStartDate) return false;
        if (specialEndDate != that.specialEndDate) return false;
        return dayType == that.dayType;

    }

    /**
     * Folds the same fields equals checks with the multiplier 31, so equal records always hash the
     * same; int overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "322220521d9a6fbb2d9a1cebfb55cfaa", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "322220521d9a6fbb2d9a1cebfb55cfaa");
        }
        int result;
        long temp;
        // Each long is folded by XORing its high and low 32-bit halves: id 4294967297 has halves 1
        // and 1, giving 0, while id 5 gives 5.
        result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (checkId ^ (checkId >>> 32));
        result = 31 * result + salePrice;
        result = 31 * result + originalPrice;
        result = 31 * result + commissionPercentage;
        result = 31 * result + basePrice;
        // doubleToLongBits maps every NaN to one canonical bit pattern, so rates that
        // Double.compare treats as equal also hash alike.
        temp = Double.doubleToLongBits(discountRate);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + normalStartDay;
        result = 31 * result + normalEndDay;
        result = 31 * result + weekStartDay;
        result = 31 * result + weekEndDay;
        result = 31 * result + (int) (specialStartDate ^ (specialStartDate >>> 32));
        result = 31 * result + (int) (specialEndDate ^ (specialEndDate >>> 32));
        result = 31 * result + dayType;
        return result;
    }
}
