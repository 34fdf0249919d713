package com.meituan.epassport.subaccount.rmsaccount.model;

import android.support.annotation.Keep;

import com.meituan.epassport.base.network.model.DataBaseModel;

import java.io.Serializable;

/**
 * 注册时发送短信验证码的返回
 */
@Keep
public class RmsSignUpSmsModel extends DataBaseModel implements Serializable {
}
