package com.meituan.android.pay.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 支付接口返回的数据项（调用方按对象传递，不读取字段）
 */
@JsonBean
public class AgreementItem implements Serializable {

    private static final long serialVersionUID = 1L;

}
