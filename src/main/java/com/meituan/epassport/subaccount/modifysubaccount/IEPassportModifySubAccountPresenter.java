/*
 * Declares what the modify screen can ask of its presenter: one query and several updates, each in
 * a plain form and in a form that adds a middle token, with the updates also adding a login name.
 */
package com.meituan.epassport.subaccount.modifysubaccount;

import com.meituan.epassport.base.IBasePresenter;

/**
 * 修改子账号界面契约
 */
public interface IEPassportModifySubAccountPresenter extends IBasePresenter {

    // 获取子账号信息
    void querySubAccountInfo(String subAcountId);

    // 修改子账号姓名
    void modifySubAccountName(String subAcountId, String name);

    // 修改子账号电话
    void modifySubAccountPhone(String subAcountId, int interCode, String phone);

    // 修改子账号密码
    void modifySubAccountPassword(String subAcountId, String password);

    // 子账号全量接口
    void modifySubAccount(String subAcountId, String name, String phone, int interCode, String password);


// RMS 走修改接口需要的参数
void querySubAccountInfo(String subAcountId, String middleToken);

    /**
     * Same update as the two-argument form, with the login name and middle token added for the RMS
     * path.
     */
    void modifySubAccountName(String subAcountId, String name, String loginName, String middleToken);

    void modifySubAccountPhone(String subAcountId, int interCode, String phone, String loginName, String middleToken);

    void modifySubAccountPassword(String subAcountId, String password, String loginName, String middleToken);

    void modifySubAccount(String subAcountId, String name, String phone, int interCode, String password, String loginName, String middleToken);

    /**
     * Unlike the other full updates, this one takes the international code as a string and adds
     * partType and partkey, the same shapes SubAccountInfo stores.
     */
    void modifySubAccount(String subAcountId, String name, String phone, String interCode, int partType, String partkey);

    void modifySubAccount(String subAcountId, String name, String phone, String interCode, int partType, String partkey, String loginName, String middleToken);
}
