/*
 * Holds the prices for one date range in two sets, a normal set and a week set, each with a sale,
 * base and sub price plus a sub ratio, and keeps a parallel set of input fields apart from them.
 * weekDiff chooses whether the week set applies, weekEnd lists integer day values, and the range
 * bounds are stored as text and turned into millis on demand. No method copies values between the
 * plain fields and the input fields, so callers must move them explicitly.
 */
package com.sankuai.mhotel.biz.price.model;

import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.DateUtils2;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class PriceCalendarDetail implements Serializable {
    /**
     * Pattern shared by both millis getters; the stored dates must be text in this four-digit
     * year, two-digit month and two-digit day form for parsing to match.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private String startDate;
    private String endDate;
    private int normalSalePrice;
    private int normalBasePrice;
    private int normalSubPrice;
    private int normalSubRatio;
    private int weekSalePrice;
    private int weekBasePrice;
    private int weekSubPrice;
    private int weekSubRatio;
    /**
     * Only the value 1 turns the week split on in isWeekDiff; 0 or any other number reads as off,
     * while getWeekDiff still returns the raw number.
     */
    private int weekDiff;
    /**
     * Stored as the given list reference; nothing here checks the range of its entries or whether
     * any repeat.
     */
    private List<Integer> weekEnd;
    // 用户输入的数据
    private int inputNormalSalePrice;
    private int inputNormalBasePrice;
    private int inputWeekSalePrice;
    private int inputWeekBasePrice;
    private int inputWeekDiff;
    private int inputNormalSubPrice;
    private int inputNormalSubRatio;
    private int inputWeekSubPrice;
    private int inputWeekSubRatio;

    /**
     * Every other field starts at the Java default of 0 or null, but inputWeekDiff starts at -1,
     * so it matches neither 0 nor 1 until a caller sets it; isWeekDiff reads weekDiff, not this
     * field.
     */
    public PriceCalendarDetail() {
        inputWeekDiff = -1;
    }

    public List<Integer> getWeekEnd() {
        return weekEnd;
    }

    public void setWeekEnd(List<Integer> weekEnd) {
        this.weekEnd = weekEnd;
    }

    public int getWeekDiff() {
        return weekDiff;
    }

    public boolean isWeekDiff() {
        return weekDiff == 1;
    }

    public void setWeekDiff(int weekDiff) {
        this.weekDiff = weekDiff;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Parses startDate again on every call with no caching, so a changed startDate shows up at
     * once; what comes back for text that does not parse depends on DateUtils2.
     */
    public long getStartDateMillis() {
        return DateUtils2.parseToMillis(startDate, DATE_FORMAT);
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Same parse as getStartDateMillis, applied to endDate; nothing here checks that the end falls
     * at or after the start.
     */
    public long getEndDateMillis() {
        return DateUtils2.parseToMillis(endDate, DATE_FORMAT);
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getNormalSalePrice() {
        return normalSalePrice;
    }

    public void setNormalSalePrice(int normalSalePrice) {
        this.normalSalePrice = normalSalePrice;
    }

    public int getNormalBasePrice() {
        return normalBasePrice;
    }

    public void setNormalBasePrice(int normalBasePrice) {
        this.normalBasePrice = normalBasePrice;
    }

    public int getNormalSubPrice() {
        return normalSubPrice;
    }

    public void setNormalSubPrice(int normalSubPrice) {
        this.normalSubPrice = normalSubPrice;
    }

    public int getNormalSubRatio() {
        return normalSubRatio;
    }

    public void setNormalSubRatio(int normalSubRatio) {
        this.normalSubRatio = normalSubRatio;
    }

    public int getWeekSalePrice() {
        return weekSalePrice;
    }

    public void setWeekSalePrice(int weekSalePrice) {
        this.weekSalePrice = weekSalePrice;
    }

    public int getWeekBasePrice() {
        return weekBasePrice;
    }

    public void setWeekBasePrice(int weekBasePrice) {
        this.weekBasePrice = weekBasePrice;
    }

    public int getWeekSubPrice() {
        return weekSubPrice;
    }

    public void setWeekSubPrice(int weekSubPrice) {
        this.weekSubPrice = weekSubPrice;
    }

    public int getWeekSubRatio() {
        return weekSubRatio;
    }

    public void setWeekSubRatio(int weekSubRatio) {
        this.weekSubRatio = weekSubRatio;
    }

    public int getInputNormalSalePrice() {
        return inputNormalSalePrice;
    }

    public void setInputNormalSalePrice(int inputNormalSalePrice) {
        this.inputNormalSalePrice = inputNormalSalePrice;
    }

    public int getInputNormalBasePrice() {
        return inputNormalBasePrice;
    }

    public void setInputNormalBasePrice(int inputNormalBasePrice) {
        this.inputNormalBasePrice = inputNormalBasePrice;
    }

    public int getInputWeekSalePrice() {
        return inputWeekSalePrice;
    }

    public void setInputWeekSalePrice(int inputWeekSalePrice) {
        this.inputWeekSalePrice = inputWeekSalePrice;
    }

    public int getInputWeekBasePrice() {
        return inputWeekBasePrice;
    }

    public void setInputWeekBasePrice(int inputWeekBasePrice) {
        this.inputWeekBasePrice = inputWeekBasePrice;
    }

    /**
     * Returns -1 until setInputWeekDiff runs, because of the constructor.
     */
    public int getInputWeekDiff() {
        return inputWeekDiff;
    }

    public void setInputWeekDiff(int inputWeekDiff) {
        this.inputWeekDiff = inputWeekDiff;
    }

    public int getInputNormalSubPrice() {
        return inputNormalSubPrice;
    }

    public void setInputNormalSubPrice(int inputNormalSubPrice) {
        this.inputNormalSubPrice = inputNormalSubPrice;
    }

    public int getInputNormalSubRatio() {
        return inputNormalSubRatio;
    }

    public void setInputNormalSubRatio(int inputNormalSubRatio) {
        this.inputNormalSubRatio = inputNormalSubRatio;
    }

    public int getInputWeekSubPrice() {
        return inputWeekSubPrice;
    }

    public void setInputWeekSubPrice(int inputWeekSubPrice) {
        this.inputWeekSubPrice = inputWeekSubPrice;
    }

    public int getInputWeekSubRatio() {
        return inputWeekSubRatio;
    }

    public void setInputWeekSubRatio(int inputWeekSubRatio) {
        this.inputWeekSubRatio = inputWeekSubRatio;
    }
}
