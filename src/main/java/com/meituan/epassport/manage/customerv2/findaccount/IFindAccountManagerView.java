/*
 * Callbacks the presenter invokes on the main thread, a success and a failure for each lookup,
 * alongside the loading and activity methods from IView.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;

import java.util.List;

public interface IFindAccountManagerView extends IView {

    /**
     * Receives only a non-null, non-empty list.
     */
    void onFindCustomerAcctInfoByIdSuccess(final List<CustomerAccountInfo.AccountInfo> infoList);

    void onFindCustomerAcctInfoByIdFailed(Throwable throwable);

    void onFindCategorySuccess(final CategoryInfo categoryInfo);

    void onFindCategoryFailed(Throwable throwable);
}
