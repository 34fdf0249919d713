/*
 * Holds one deal record as a mutable bean with public getter and setter pairs. Its fields are a
 * goods id, a goods source, a deal id, start and end dates kept as long values, a total count, a
 * day count, and title and detail text.
 */
package com.sankuai.mhotel.egg.bean.dao;

public class Deal {

    public Deal() {}

    /**
     * Sets only goodsId, so every other number reads 0 and title and detail read null until they
     * are set.
     */
    public Deal(long goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Assigns all nine fields in the order given, with no checks, so an endDate before startDate
     * or a negative count is stored exactly as passed.
     */
    public Deal(long goodsId, int goodsSource, long dealId, long startDate, long endDate, int totalCount, int days, String title, String detail) {
        this.goodsId = goodsId;
        this.goodsSource = goodsSource;
        this.dealId = dealId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.totalCount = totalCount;
        this.days = days;
        this.title = title;
        this.detail = detail;
    }

    private long goodsId;

    private int goodsSource;

    private long dealId;

    /**
     * Kept as a raw long with no unit or range check, and the bean never compares it with endDate.
     */
    private long startDate;

    private long endDate;

    private int totalCount;

    private int days;

    private String title;

    private String detail;

    public long getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsSource() {
        return this.goodsSource;
    }

    public void setGoodsSource(int goodsSource) {
        this.goodsSource = goodsSource;
    }

    public long getDealId() {
        return this.dealId;
    }

    public void setDealId(long dealId) {
        this.dealId = dealId;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDays() {
        return this.days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
