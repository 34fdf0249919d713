/*
 * Presents the customer qualification screen: it uploads images, recognizes a business license
 * from an uploaded image's URL, and submits the collected qualification data. Each action runs a
 * network call through ManagerApiService on the io scheduler, delivers results on the Android main
 * thread, and reports back through ISubmitQualificationView. Every request's Subscription goes
 * into one shared CompositeSubscription, so onDestroy cancels all of them together. Upload results
 * come back as FileInfo objects, and those objects are what submit later sends.
 */
package com.meituan.epassport.manage.customer.qualification;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.SubmitInfo;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

public class SubmitQualificationPresenter implements ISubmitQualificationPresenter {

    /**
     * Patch hook used by PatchProxy. When PatchProxy.isSupport finds a replacement registered
     * here, the method's call goes to accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every callback and supplies the activity for toasts. After onDestroy it gets no
     * further callbacks, because the subscriptions are cleared.
     */
    private ISubmitQualificationView iView;
    /**
     * Holds the Subscription of each request started by this presenter, so that all of them can be
     * cancelled at once.
     */
    private CompositeSubscription compositeSubscription;

    public SubmitQualificationPresenter(ISubmitQualificationView iView) {
        if (PatchProxy.isSupport(new Object[]{iView},
                this, changeQuickRedirect, false, "14faa46e5be18e11b135af9ae47f08f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iView},
                    this, changeQuickRedirect, false, "14faa46e5be18e11b135af9ae47f08f8");
        } else {
            // The composite is created before any request method runs, because every request
            // method adds to it.
            compositeSubscription = new CompositeSubscription();
            this.iView = iView;
        }
    }

    @Override
    public void uploadImage(ImageUploadView imageUploadView, File file) {
        if (PatchProxy.isSupport(new Object[]{imageUploadView, file}, this, changeQuickRedirect, false, "02110ba79858c7291f858011772494d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageUploadView, file}, this, changeQuickRedirect, false, "02110ba79858c7291f858011772494d9");
            return;
        }
        // Wraps the file as a multipart/form-data part under the form field "file", keeping the
        // file's own name as the upload filename.
        RequestBody requestFile = RequestBodyBuilder.build(file, "multipart/form-data");
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The chain runs the request on the io scheduler and observes on the main thread, because
        // both callbacks update views. doOnSubscribe marks the widget UPLOADING when the
        // subscription starts, before any result arrives.
        Subscription subscription = ManagerApiService.getInstance()
                .uploadFile(body)
                .compose(RxTransformer.<UploadFileInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> imageUploadView.updateView(ImageUploadView.State.UPLOADING, null))
                .subscribe(
                        response -> {
                            // The presenter view is told about the new FileInfo before the widget
                            // shows SUCCEED. The view's handler is where that FileInfo can be kept
                            // for a later submit.
                            iView.onUploadImageSuccess(imageUploadView, response.getData().getFile());
                            imageUploadView.updateView(ImageUploadView.State.SUCCEED, response.getData().getFile());
                        },
                        throwable -> {
                            // On failure the widget returns to FAILED with no file, so it holds no
                            // stale file.
                            iView.onUploadImageFailed(imageUploadView, throwable);
                            imageUploadView.updateView(ImageUploadView.State.FAILED, null);
                        }
                );
        // Registering the subscription lets onDestroy cancel an upload that is still running.
        compositeSubscription.add(subscription);
    }

    @Override
    public void recognizeLicense(String accountId, String fileUrl) {
        if (PatchProxy.isSupport(new Object[]{accountId, fileUrl}, this, changeQuickRedirect, false, "1a6d3cf2c52839fdf46b86aa867dbb5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId, fileUrl}, this, changeQuickRedirect, false, "1a6d3cf2c52839fdf46b86aa867dbb5b");
            return;
        }
        // The server reads the image by the URL already returned from an upload, not from the file
        // bytes.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("url", fileUrl);

        Subscription subscription = ManagerApiService.getInstance()
                .recognizeLicense(params)
                .compose(RxTransformer.<RecognizeLicenseInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(
                        result -> {
                            // hideLoading runs on both the success and the error path, pairing
                            // with the showLoading that runs at subscription.
                            iView.hideLoading();
                            iView.onRecognizeSuccess(result.getData());
                        },
                        throwable -> {
                            iView.hideLoading();
                            iView.onRecognizeFailed(throwable);
                        }
                );
        compositeSubscription.add(subscription);
    }

    @Override
    public void submit(String accountId, String requestCode, String customerRequestCode, @NonNull CustomerTo customer, int customerType, String password, UploadFileInfo.FileInfo changeBook, UploadFileInfo.FileInfo businessLicence, UploadFileInfo.FileInfo frontOfIDCard, UploadFileInfo.FileInfo handOfIDCard, UploadFileInfo.FileInfo frontOfLicence, boolean resetPassword) {
        if (PatchProxy.isSupport(new Object[]{accountId, requestCode, customerRequestCode, customer, customerType, password, changeBook, businessLicence, frontOfIDCard, handOfIDCard, frontOfLicence, (byte) (resetPassword ? 1 : 0)}, this, changeQuickRedirect, false, "5097f51367e3e8b9ca18d8e9e6dc75af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId, requestCode, customerRequestCode, customer, customerType, password, changeBook, businessLicence, frontOfIDCard, handOfIDCard, frontOfLicence, (byte) (resetPassword ? 1 : 0)}, this, changeQuickRedirect, false, "5097f51367e3e8b9ca18d8e9e6dc75af");
            return;
        }
        // Required files depend on customerType. Type 1 needs the hand-held ID card image. Type 2
        // needs the licence front and non-empty legal person name, licence number and name. Any
        // other type only faces the common check below.
        if (customerType == 1) {
            if (handOfIDCard == null) {
                showCompleteError();
                return;
            }
        } else if (customerType == 2) {
            if (frontOfLicence == null) {
                showCompleteError();
                return;
            }
            if (TextUtils.isEmpty(customer.getLegalPersonName())
                    || TextUtils.isEmpty(customer.getLicenseNo())
                    || TextUtils.isEmpty(customer.getName())) {
                showCompleteError();
                return;
            }
        }
        // Every type needs the change book, the business licence and the ID card front. On the
        // first missing item a toast is shown and nothing is sent.
        if (changeBook == null || businessLicence == null || frontOfIDCard == null) {
            showCompleteError();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("requestCode", requestCode);
        // The customerRequestCode argument is sent under the key "responseCode".
        params.put("responseCode", customerRequestCode);
        params.put("customerType", String.valueOf(customerType));
        // Password is omitted entirely when null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        params.put("changeBookId", changeBook.getFileId());
        params.put("changeBookUrl", changeBook.getFileUrl());
        // The two lists are parallel, so index i of fileIds and of fileUrls describe the same
        // image. For type 1 the order is business licence, ID front, hand-held ID, so the lists
        // have 3 entries. A type other than 1 or 2 sends only the first 2 entries.
        List<String> urls = new ArrayList<>();
        List<String> fileIds = new ArrayList<>();
        urls.add(businessLicence.getFileUrl());
        urls.add(frontOfIDCard.getFileUrl());
        fileIds.add(businessLicence.getFileId());
        fileIds.add(frontOfIDCard.getFileId());
        if (customerType == 1) {
            urls.add(handOfIDCard.getFileUrl());
            fileIds.add(handOfIDCard.getFileId());
        } else if (customerType == 2) {
            urls.add(frontOfLicence.getFileUrl());
            fileIds.add(frontOfLicence.getFileId());
            // The customer object is serialized only for type 2, the branch that checked its name
            // and licence fields.
            params.put("customerTO", GsonUtil.toJson(customer));
        }
        // Both lists travel as JSON array strings. resetPassword goes as a boxed Boolean, while
        // customerType goes as a String.
        params.put("fileIds", GsonUtil.toJson(fileIds));
        params.put("fileUrls", GsonUtil.toJson(urls));
        params.put("resetPassword", resetPassword);

        Subscription subscription = ManagerApiService.getInstance()
                .infoSubmit(params)
                .compose(RxTransformer.<SubmitInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(
                        response -> {
                            iView.hideLoading();
                            // The response body is not read; success only means the call completed
                            // without error.
                            iView.onSubmitSuccess();
                        },
                        throwable -> {
                            iView.hideLoading();
                            iView.onSubmitFailed(throwable);
                        }
                );
        compositeSubscription.add(subscription);
    }

    /**
     * Shared by every validation branch in submit. It needs iView.getFragmentActivity to return a
     * usable activity so it can show a centered toast asking the user to complete the information.
     */
    private void showCompleteError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd468390caa3c5dda44f8e01989a3c5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd468390caa3c5dda44f8e01989a3c5d");
            return;
        }
        ToastUtil.showCenterToast(iView.getFragmentActivity(), "请完善用户信息");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ad6bed60b19b9eaa272f47e2c023ed0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ad6bed60b19b9eaa272f47e2c023ed0");
            return;
        }
        // clear unsubscribes every pending request and empties the composite. Callbacks from
        // cancelled calls never reach iView, and the composite can still accept new subscriptions
        // afterwards.
        compositeSubscription.clear();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "816a7bb08fe531b4ecf1823e2f354ba6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "816a7bb08fe531b4ecf1823e2f354ba6");
            return;
        }
        // do nothing
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // do nothing
    }
}
