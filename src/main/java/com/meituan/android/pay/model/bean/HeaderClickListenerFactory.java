package com.meituan.android.pay.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 银行卡信息项的帮助说明（接口字段 factor_help）；页面目前不读取其中内容。
 */
@JsonBean
public class HeaderClickListenerFactory implements Serializable {

    private static final long serialVersionUID = 1L;
}
