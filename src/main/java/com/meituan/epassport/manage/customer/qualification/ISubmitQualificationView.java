package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

public interface ISubmitQualificationView extends IView {

    void onRecognizeFailed(Throwable throwable);

    void onRecognizeSuccess(RecognizeLicenseInfo licenseInfo);

    void onSubmitFailed(Throwable throwable);

    void onSubmitSuccess();

    void onUploadImageFailed(ImageUploadView imageView, Throwable throwable);

    void onUploadImageSuccess(ImageUploadView imageView, UploadFileInfo.FileInfo fileInfo);
}
