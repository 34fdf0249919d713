/*
 * Single request asking for recovery verification categories by account id.
 */
package com.meituan.epassport.manage.customerv2.verification;

/**
 * 找回账号，身份验证P层接口
 */
public interface IFindAccountVerificationPresenter {
    void getFindCategory(String accountId);
}
