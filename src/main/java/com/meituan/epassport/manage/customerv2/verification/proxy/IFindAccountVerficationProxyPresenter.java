/*
 * Declares the presenter actions for the proxy verification screen of account recovery: uploading
 * an image for a given upload view, sending a customer SMS code, and submitting the collected
 * details.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

import java.io.File;

public interface IFindAccountVerficationProxyPresenter  extends IBasePresenter {

    void uploadImage(ImageUploadView view, File file);

    void sendCustomerSmsCode(String findCategory, String accountId, int wantedAccountState, String countyCode);

    /**
     * Takes both photos as UploadFileInfo.FileInfo values, the type the view gets in
     * onUploadImageSuccess, not as raw File objects.
     */
    void submitVerifiyInfo(String findCategory, String accountId, String customerName, String idType, String idCode, String phoneNum, int wantedAccountState, String code, String remark, UploadFileInfo.FileInfo licensePhotoUrl, UploadFileInfo.FileInfo handheldlicensePhotoUrl);


}
