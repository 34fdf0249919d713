package com.meituan.android.cashier.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

/**
 * 收银台接口（payinfo）的返回：就是传统收银台要显示的数据
 */
@JsonBean
public class PayInfo extends CashierData {

    private static final long serialVersionUID = 1L;
}
