package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 提交资料的结果
 */
@Keep
public class SubmitInfo implements Serializable {
}
