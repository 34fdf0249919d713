package com.meituan.epassport.subaccount.rmsaccount.model;

import android.support.annotation.Keep;

import com.meituan.epassport.base.network.model.DataBaseModel;

import java.io.Serializable;

/**
 * 注册时校验手机号与注册的返回
 */
@Keep
public class RmsCheckSignMobileModel extends DataBaseModel implements Serializable {
}
