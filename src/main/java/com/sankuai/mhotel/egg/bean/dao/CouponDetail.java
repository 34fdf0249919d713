/*
 * Keeps one coupon record with ten fields, made of string identifiers and labels plus boxed
 * Integer and Long values. Every number is boxed, so each field can be null, and callers must
 * check before unboxing, for example before using price in arithmetic. The one-argument and
 * ten-argument constructors run the PatchProxy check first and return early when a patch handles
 * the call. The getters and setters have no such check.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CouponDetail
{
    /**
     * Patch redirect shared by every instance and read only by the two argument-taking
     * constructors.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String code;
    private String dealTitle;
    /**
     * price is a boxed Integer, so null means not set, and unboxing a null price throws
     * NullPointerException.
     */
    private Integer price;
    private String checkType;
    private String login;
    private String pointName;
    /**
     * useTime and lastModified are boxed Longs, and this class does not define their units.
     */
    private Long useTime;
    private String verifyType;
    private Integer thirdPartFrom;
    private Long lastModified;

    public CouponDetail(){}

    public CouponDetail(final String code){
        // An early return when a patch handles the call leaves code null.
        if (PatchProxy.isSupport(new Object[] { code }, (Object)this, CouponDetail.changeQuickRedirect, false, "0f5756b00203f544dccf7e56e0cb3865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { code }, (Object)this, CouponDetail.changeQuickRedirect, false, "0f5756b00203f544dccf7e56e0cb3865");
            return;
        }
        this.code = code;
    }

    public CouponDetail(final String code, final String dealTitle, final Integer price, final String checkType, final String login, final String pointName, final Long useTime, final String verifyType, final Integer thirdPartFrom, final Long lastModified) {
        // The arguments enter the array in parameter order, and the assignments below run only if
        // no patch takes the call.
        if (PatchProxy.isSupport(new Object[] { code, dealTitle, price, checkType, login, pointName, useTime, verifyType, thirdPartFrom, lastModified }, (Object)this, CouponDetail.changeQuickRedirect, false, "647af7edb322aea1ca497965befec536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { code, dealTitle, price, checkType, login, pointName, useTime, verifyType, thirdPartFrom, lastModified }, (Object)this, CouponDetail.changeQuickRedirect, false, "647af7edb322aea1ca497965befec536");
            return;
        }
        // Values are stored as given with no null or range checks, so a null code or a negative
        // price is kept.
        this.code = code;
        this.dealTitle = dealTitle;
        this.price = price;
        this.checkType = checkType;
        this.login = login;
        this.pointName = pointName;
        this.useTime = useTime;
        this.verifyType = verifyType;
        this.thirdPartFrom = thirdPartFrom;
        this.lastModified = lastModified;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * The setters likewise store without checks, and passing null clears a field.
     */
    public void setCode(final String code) {
        this.code = code;
    }

    public String getDealTitle() {
        return this.dealTitle;
    }

    public void setDealTitle(final String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public Integer getPrice() {
        return this.price;
    }

    public void setPrice(final Integer price) {
        this.price = price;
    }

    public String getCheckType() {
        return this.checkType;
    }

    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }

    public String getLogin() {
        return this.login;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    public String getPointName() {
        return this.pointName;
    }

    public void setPointName(final String pointName) {
        this.pointName = pointName;
    }

    public Long getUseTime() {
        return this.useTime;
    }

    public void setUseTime(final Long useTime) {
        this.useTime = useTime;
    }

    public String getVerifyType() {
        return this.verifyType;
    }

    public void setVerifyType(final String verifyType) {
        this.verifyType = verifyType;
    }

    public Integer getThirdPartFrom() {
        return this.thirdPartFrom;
    }

    public void setThirdPartFrom(final Integer thirdPartFrom) {
        this.thirdPartFrom = thirdPartFrom;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(final Long lastModified) {
        this.lastModified = lastModified;
    }
}
