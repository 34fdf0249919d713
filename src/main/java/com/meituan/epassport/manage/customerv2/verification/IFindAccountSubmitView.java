/*
 * Lets the account-recovery submit screen receive a failed submission's error.
 */
package com.meituan.epassport.manage.customerv2.verification;

/**
 * 找回账号，发起申请
 */
public interface IFindAccountSubmitView {

    void onSubmitVerifiyInfoFailed(Throwable throwable);
}
