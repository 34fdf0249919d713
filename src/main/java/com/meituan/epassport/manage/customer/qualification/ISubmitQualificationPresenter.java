package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import java.io.File;

public interface ISubmitQualificationPresenter extends IBasePresenter {

    void recognizeLicense(String accountId, String fileUrl);

    void submit(String accountId, String requestCode, String customerRequestCode, CustomerTo customer, int customerType, String password, UploadFileInfo.FileInfo changeBook, UploadFileInfo.FileInfo businessLicence, UploadFileInfo.FileInfo frontOfIDCard, UploadFileInfo.FileInfo handOfIDCard, UploadFileInfo.FileInfo frontOfLicence, boolean resetPassword);

    void uploadImage(ImageUploadView imageUploadView, File file);
}
