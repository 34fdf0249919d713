/*
 * Callbacks a proxy verification screen implements so its presenter can report image uploads and
 * SMS code sends, each as a success and failure pair, plus the submit callbacks inherited from
 * IFindAccountSubmitView.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customerv2.verification.IFindAccountSubmitView;

public  interface IFindAccountVerficationProxyView  extends IView, IFindAccountSubmitView {

    /**
     * The ImageUploadView passed to uploadImage is handed back, so the screen knows which upload
     * slot the result belongs to.
     */
    void onUploadImageSuccess(ImageUploadView view, UploadFileInfo.FileInfo fileInfo);

    void onUploadImageFailed(ImageUploadView view, Throwable throwable);
    void onSendCustomerSmsCodeSuccess();
    void onSendCustomerSmsCodeFailed(Throwable throwable);





}
