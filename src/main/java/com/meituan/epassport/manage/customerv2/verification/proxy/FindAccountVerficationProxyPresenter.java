/*
 * Runs the account-recovery verification screen: it sends an SMS code, uploads images and submits
 * the verification form, and passes each result to the view. Each request is built through
 * ManagerApiService, runs on the io scheduler and is delivered on the Android main thread. Its
 * subscription goes into one shared CompositeSubscription, which onDestroy clears. The view given
 * to the constructor gets the loading and success or failure callbacks, and an image upload also
 * sets the state of the ImageUploadView it was started for. Most methods first ask PatchProxy
 * whether a replacement is registered and, if one is, dispatch to it instead of running their own
 * body.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

public class FindAccountVerficationProxyPresenter implements IFindAccountVerficationProxyPresenter {
    /**
     * Every guard in this class passes this field, with the method's arguments, to
     * PatchProxy.isSupport, which decides whether the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the subscription of each request started here so that onDestroy can cancel them
     * together. It is created once, in the constructor.
     */
    private CompositeSubscription mCompositeSubscription;
    private IFindAccountVerficationProxyView iView;

    /**
     * The view is told about the failure first, and then the upload widget is set to FAILED with
     * no file attached.
     */
    private void handleUploadImageFailure(ImageUploadView imageUploadView, Throwable th) {
        Object[] objArr = {imageUploadView, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "568b87b164606b7fb2165dee7f3b8a59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "568b87b164606b7fb2165dee7f3b8a59");
            return;
        }
        this.iView.onUploadImageFailed(imageUploadView, th);
        imageUploadView.updateView(ImageUploadView.State.FAILED, null);
    }

    /**
     * Assumes the response carries data. The same file object is passed to the view callback and
     * used as the SUCCEED payload, so both see one result.
     */
    private void handleUploadImageSuccess(ImageUploadView imageUploadView, EPassportApiResponse<UploadFileInfo> ePassportApiResponse) {
        Object[] objArr = {imageUploadView, ePassportApiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a84551dcfb681580f62b841bdcd9d01a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a84551dcfb681580f62b841bdcd9d01a");
            return;
        }
        this.iView.onUploadImageSuccess(imageUploadView, ePassportApiResponse.getData().getFile());
        imageUploadView.updateView(ImageUploadView.State.SUCCEED, ePassportApiResponse.getData().getFile());
    }

    /**
     * Static, so the guard passes null as the instance and true as the static flag. It is called
     * from doOnSubscribe, which puts the widget into UPLOADING as soon as the upload request is
     * subscribed.
     */
    private static void handleUploadImageStart(ImageUploadView imageUploadView) {
        Object[] objArr = {imageUploadView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d52f3a992266de045beebbaf3c973eba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d52f3a992266de045beebbaf3c973eba");
            return;
        }
        imageUploadView.updateView(ImageUploadView.State.UPLOADING, null);
    }

    /**
     * Both fields are set here, and every request method relies on them being non-null.
     */
    public FindAccountVerficationProxyPresenter(IFindAccountVerficationProxyView iFindAccountVerficationProxyView) {
        Object[] objArr = {iFindAccountVerficationProxyView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "949b70f725a5e58d7631504710e5b5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "949b70f725a5e58d7631504710e5b5b3");
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        this.iView = iFindAccountVerficationProxyView;
    }

    /**
     * Used by onErrorResumeNext in the SMS chain. Loading is hidden first because VerifyTransform
     * may show its own verification UI on the view's activity. The observable it returns replaces
     * the failed stream, so anything that observable emits reaches the same subscriber.
     */
    private Observable<EPassportApiResponse<NormalResponse>> handleSendCustomerSmsCodeError(Map<String, String> map, Throwable th) {
        Object[] objArr = {map, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "786e41a90066d8256e91230f8e7a849b", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "786e41a90066d8256e91230f8e7a849b");
        }
        this.iView.hideLoading();
        // After a successful verification the SMS request is sent again with the same parameters
        return VerifyTransform.onErrorYodaVerification(this.iView.getFragmentActivity(), th, map, this::sendCustomerSmsCode);
    }

    /**
     * Intentionally empty and unguarded: hiding the screen does not touch pending requests.
     */
    @Override
    public void onHiddenChanged(boolean z) {
    }

    /**
     * Only the patch guard runs here. No request is paused or cancelled.
     */
    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c45b03fe162d647b06b4c95f58ee1465", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c45b03fe162d647b06b4c95f58ee1465");
        }
    }

    /**
     * Public entry point that flattens its arguments into the request map the private overload
     * expects.
     */
    @Override
    public void sendCustomerSmsCode(String str, String str2, int i, String str3) {
        Object[] objArr = {str, str2, new Integer(i), str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb3235adc65f0a21466d5157be55c78c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb3235adc65f0a21466d5157be55c78c");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("accountId", str);
        hashMap.put("findCategory", str2);
        // The country code is sent as text, so an int of 1 becomes "1".
        hashMap.put("interCode", String.valueOf(i));
        hashMap.put("mobile", str3);
        sendCustomerSmsCode(hashMap);
    }

    /**
     * Called when the screen is torn down so that no callback reaches a dead view.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35c3b8b8ce07300f3ac03feacdbda932", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35c3b8b8ce07300f3ac03feacdbda932");
            return;
        }
        // clear() unsubscribes and removes every tracked request but leaves the composite usable,
        // so a later request can still be added.
        this.mCompositeSubscription.clear();
    }

    /**
     * The map is captured by the error handler as well, so a retry after verification sends
     * exactly the same parameters.
     */
    private void sendCustomerSmsCode(final Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88f98fd2577529c3be58339601e38785", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88f98fd2577529c3be58339601e38785");
            return;
        }
        // showLoading runs when the request is subscribed. A failure goes to
        // handleSendCustomerSmsCodeError before the subscriber sees it, so onError below only gets
        // errors from the replacement stream that handler returns.
        this.mCompositeSubscription.add(ManagerApiService.getInstance().sendCustomerSmsCode(map).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this.iView::showLoading).onErrorResumeNext(th -> handleSendCustomerSmsCodeError(map, th)).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<NormalResponse> ePassportApiResponse) {
                Object[] objArr = {ePassportApiResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93fe28595b96d02c8906679b4792aa9e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93fe28595b96d02c8906679b4792aa9e");
                    return;
                }
                // Loading is hidden before the success callback so the view can change screens
                // without a spinner still showing.
                FindAccountVerficationProxyPresenter.this.iView.hideLoading();
                FindAccountVerficationProxyPresenter.this.iView.onSendCustomerSmsCodeSuccess();
            }

            @Override
            public void onError(Throwable th) {
                Object[] objArr = {th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce1920ded0da7bf7c47cb8341702a8db", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce1920ded0da7bf7c47cb8341702a8db");
                    return;
                }
                // Loading is hidden before the failure is handed to the view.
                FindAccountVerficationProxyPresenter.this.iView.hideLoading();
                FindAccountVerficationProxyPresenter.this.iView.onSendCustomerSmsCodeFailed(th);
            }
        })));
    }

    /**
     * Unlike the other requests, this one shows no global loading indicator. Progress is shown
     * only through the state of the given upload widget.
     */
    @Override
    public void uploadImage(ImageUploadView imageUploadView, File file) {
        Object[] objArr = {imageUploadView, file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7a5249a70451aa2bfb43090d64fa42c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7a5249a70451aa2bfb43090d64fa42c");
            return;
        }
        // The file is sent as a multipart part named "file" under its own file name. Success and
        // failure go through the two handlers above, both bound to the same widget.
        this.mCompositeSubscription.add(ManagerApiService.getInstance().uploadFile(MultipartBody.Part.createFormData("file", file.getName(), RequestBodyBuilder.build(file, "multipart/form-data"))).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(() -> handleUploadImageStart(imageUploadView)).subscribe(response -> handleUploadImageSuccess(imageUploadView, response), th -> handleUploadImageFailure(imageUploadView, th)));
    }

    /**
     * fileInfo supplies the license fields and fileInfo2 the change-book fields. If either is
     * null, a NullPointerException is thrown while the map is filled, before any request is made
     * or any loading is shown.
     */
    @Override
    public void submitVerifiyInfo(String str, String str2, String str3, String str4, String str5, String str6, int i, String str7, String str8, UploadFileInfo.FileInfo fileInfo, UploadFileInfo.FileInfo fileInfo2) {
        Object[] objArr = {str, str2, str3, str4, str5, str6, new Integer(i), str7, str8, fileInfo, fileInfo2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7a9cefe377eb7d728cee7d4bddf93dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7a9cefe377eb7d728cee7d4bddf93dc");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("accountId", str);
        hashMap.put("findCategory", str2);
        hashMap.put("legalPersonName", str3);
        hashMap.put("legalPersonIDNumber", str4);
        hashMap.put("agentName", str5);
        hashMap.put("agentIDNumber", str6);
        // Unlike interCode in the SMS map, this value stays an Integer. The raw HashMap lets
        // String and Integer values sit side by side.
        hashMap.put("agentInterCode", Integer.valueOf(i));
        hashMap.put("agentMobile", str7);
        hashMap.put("smsCode", str8);
        hashMap.put("changeBookId", fileInfo2.getFileId());
        hashMap.put("changeBookUrl", fileInfo2.getFileUrl());
        hashMap.put("licenseId", fileInfo.getFileId());
        hashMap.put("licenseUrl", fileInfo.getFileUrl());
        // This chain has no onErrorResumeNext, so a failed submit goes straight to onError below
        // with no verification retry.
        this.mCompositeSubscription.add(ManagerApiService.getInstance().submitVerifiyInfo(hashMap).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this.iView::showLoading).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<NormalResponse> ePassportApiResponse) {
                Object[] objArr = {ePassportApiResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f73b308bffa263354a7ff6341c8c5acf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f73b308bffa263354a7ff6341c8c5acf");
                    return;
                }
                // On success only the loading indicator is hidden. The view gets no success
                // callback from this presenter.
                FindAccountVerficationProxyPresenter.this.iView.hideLoading();
            }

            @Override
            public void onError(Throwable th) {
                Object[] objArr = {th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2158e17c190734979a5440d6801139f5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2158e17c190734979a5440d6801139f5");
                    return;
                }
                // The order matches the SMS handler: loading is hidden first, then the error is
                // passed to the view.
                FindAccountVerficationProxyPresenter.this.iView.hideLoading();
                FindAccountVerficationProxyPresenter.this.iView.onSubmitVerifiyInfoFailed(th);
            }
        })));
    }
}
