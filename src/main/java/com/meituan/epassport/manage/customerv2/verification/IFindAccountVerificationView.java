/*
 * Receives category-loading results on top of IView's loading methods; the presenter calls one of
 * these after hideLoading.
 */
package com.meituan.epassport.manage.customerv2.verification;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;

/**
 * 找回账号，身份验证
 */
public interface IFindAccountVerificationView extends IView {
    void onFindCategorySuccess(CategoryInfo categoryInfo);

    void onFindCategoryFailed(Throwable throwable);
}
