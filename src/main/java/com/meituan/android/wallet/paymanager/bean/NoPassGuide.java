package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 开通免密支付的引导弹窗：说明和左右两个按钮的文字
 */
@JsonBean
public class NoPassGuide implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    private String leftButtonText;
    private String rightButtonText;

    public String getDescription() {
        return description;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }
}
