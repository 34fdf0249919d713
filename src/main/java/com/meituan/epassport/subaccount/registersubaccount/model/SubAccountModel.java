package com.meituan.epassport.subaccount.registersubaccount.model;

import android.support.annotation.Keep;

import com.meituan.epassport.base.network.model.DataBaseModel;

import java.io.Serializable;

/**
 * 创建子账号的返回
 */
@Keep
public class SubAccountModel extends DataBaseModel implements Serializable {
}
