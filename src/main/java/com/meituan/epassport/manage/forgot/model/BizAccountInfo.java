/*
 * Response model that adds a single BizInfoResult account record to the fields inherited from
 * TokenBaseModel. It is Serializable and kept from shrinking.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import com.meituan.epassport.base.network.model.TokenBaseModel;

import java.io.Serializable;

@Keep
public class BizAccountInfo extends TokenBaseModel implements Serializable {
    private BizInfoResult bizAccount;

    public BizInfoResult getBizAccount() {
        return bizAccount;
    }

    public void setBizAccount(BizInfoResult bizAccount) {
        this.bizAccount = bizAccount;
    }
}
