/*
 * Holds one check item for display: a status code drawn from the four STATUS_ constants, a plain
 * description, styled detail, resolution and extra text, the item's position and its container
 * view. Callers fill it through the setters. The copy constructor copies the status and the four
 * text fields by reference, so both objects share the same SpannableString instances.
 */
package com.meituan.virtualdoctor.model;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class VdSurveyData {
    /**
     * These are the values stored in surveyStatus, and the no-argument constructor starts an item
     * at STATUS_PENDING (0).
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_CHECKING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    // 体检状态
    private int surveyStatus;
    // 体检项名
    private String mIssueDesc;
    // 问题详情
    private SpannableString mIssueDetail;
    // 解决方案
    private SpannableString mResolveWay;
    // 其他信息
    private SpannableString mExtraInfo;
    // item所在位置
    private int mPosition;

    /**
     * The container is held weakly, so this model does not keep the view alive. getCantainer()
     * returns null until setCantainer is called, and its referent can be cleared once the view is
     * collected.
     */
    private WeakReference<FrameLayout> mCantainer;

    public VdSurveyData() {
        this.surveyStatus = STATUS_PENDING;
    }

    public VdSurveyData(VdSurveyData data) {
        // The next line overwrites this pending default with the source's status. Position and
        // container are not copied, so the copy starts at position 0 and getCantainer() returns
        // null.
        surveyStatus = STATUS_PENDING;
        this.surveyStatus = data.getSurveyStatus();
        this.mIssueDesc = data.getIssueDesc();
        this.mIssueDetail = data.getIssueDetail();
        this.mResolveWay = data.getResolveWay();
        this.mExtraInfo = data.getExtraInfo();
    }

    public WeakReference<FrameLayout> getCantainer() {
        return mCantainer;
    }

    public SpannableString getExtraInfo() {
        return mExtraInfo;
    }

    public String getIssueDesc() {
        return mIssueDesc;
    }

    public SpannableString getIssueDetail() {
        return mIssueDetail;
    }

    public int getPosition() {
        return mPosition;
    }

    public SpannableString getResolveWay() {
        return mResolveWay;
    }

    public int getSurveyStatus() {
        return surveyStatus;
    }

    public void setCantainer(@NonNull FrameLayout frame) {
        mCantainer = new WeakReference<>(frame);
    }

    public void setExtraInfo(SpannableString exInfo) {
        mExtraInfo = exInfo;
    }

    public void setIssueDesc(String issueDesc) {
        mIssueDesc = issueDesc;
    }

    public void setIssueDetail(SpannableString issueDetail) {
        mIssueDetail = issueDetail;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setResolveWay(SpannableString solution) {
        mResolveWay = solution;
    }

    public void setSurveyStatus(int surveyStatus) {
        this.surveyStatus = surveyStatus;
    }
}
