package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 闪付设置：是否支持、是否已开通、开关两种状态的说明，关闭时要填的反馈
 */
@JsonBean
public class QuickPaySetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean supported;
    private String title;
    private boolean opened;
    private String openedDesc;
    private String closedDesc;
    private boolean needFeedback;
    private FeedbackOptions feedbackOptions;

    public boolean isSupported() {
        return supported;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpened() {
        return opened;
    }

    public String getOpenedDesc() {
        return openedDesc;
    }

    public String getClosedDesc() {
        return closedDesc;
    }

    public boolean isNeedFeedback() {
        return needFeedback;
    }

    public FeedbackOptions getFeedbackOptions() {
        return feedbackOptions;
    }
}
