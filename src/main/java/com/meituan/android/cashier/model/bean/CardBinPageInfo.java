package com.meituan.android.cashier.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 收银台接口的返回（调用方不读取字段）
 */
@JsonBean
public class CardBinPageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
