/*
 * Holds the state of one account-recovery flow as a lifecycle ViewModel. It stores account and
 * login identifiers, customer data, phone, request and response codes, password, work type,
 * category and legal-person fields. Each field is read and written only through plain accessors
 * that do no checks, so any value, null included, is stored as given. toString builds a debug
 * string that hides the password, and can be redirected through PatchProxy before its own body
 * runs.
 */
package com.meituan.epassport.manage.customerv2.viewModel;

import android.arch.lifecycle.ViewModel;

import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class FindAccountViewModel extends ViewModel implements Serializable{

    /**
     * Static redirect handle passed to the PatchProxy check in toString; no getter or setter
     * consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String accountId;

    private String login;

    /**
     * Stays 0 until setCheckType is called, since no constructor or initializer sets it.
     */
    private int checkType;

    private String customerId;

    private String customerName;

    private String phone;

    private String requestCode;

    private String responseCode;

    private String password;

    private WorkType workType;

    private String findCategory;

    private String legalPersonName;

    /**
     * Stays false until set; its getter is getHideLegalPersonInfo, so callers look it up by that
     * name.
     */
    private boolean hideLegalPersonInfo;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(final int checkType) {
        this.checkType = checkType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(final String customerName) {
        this.customerName = customerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(final String requestCode) {
        this.requestCode = requestCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(final String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Kept as plain text in the field; only toString hides it.
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    public void setWorkType(final WorkType workType) {
        this.workType = workType;
    }

    public WorkType getWorkType() {
        return workType;
    }

    public String getFindCategory() {
        return findCategory;
    }

    public void setFindCategory(String findCategory) {
        this.findCategory = findCategory;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public boolean getHideLegalPersonInfo() {
        return hideLegalPersonInfo;
    }

    public void setHideLegalPersonInfo(boolean hideLegalPersonInfo) {
        this.hideLegalPersonInfo = hideLegalPersonInfo;
    }

    @Override
    public String toString() {
        // When PatchProxy reports a redirect for this method, the redirected result is returned
        // and the string below is never built.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c3f25b1f3f6270469c59092312420f6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c3f25b1f3f6270469c59092312420f6");
        }
        // Password is the one field not printed as is: null prints as password=null and any other
        // value as password='***'. Every other field is concatenated directly, so a null
        // customerName prints as customerName='null'.
        return "CustomerViewModel{" +
                "accountId='" + accountId + '\'' +
                ", login='" + login + '\'' +
                ", checkType=" + checkType +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", phone='" + phone + '\'' +
                ", requestCode='" + requestCode + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", workType=" + workType +
                ", findCategory='" + findCategory + '\'' +
                ", legalPersonName='" + legalPersonName + '\'' +
                ", hideLegalPersonInfo=" + hideLegalPersonInfo +
                ", password=" + (password == null ? "null" : "'***'") +
                '}';
    }
}
