package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

/**
 * 选中了一个客户账号
 */
public interface ChooseAccCallback {

    void onSelectAcct(CustomerAccountInfo.AccountInfo accountInfo);
}
