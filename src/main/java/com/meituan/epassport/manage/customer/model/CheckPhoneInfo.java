package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 手机号校验结果
 */
@Keep
public class CheckPhoneInfo implements Serializable {
}
