package com.meituan.android.wallet.index.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 钱包接口返回的数据项（页面按对象传递，未读取字段）
 */
@JsonBean
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
