package com.meituan.epassport.manage.network;

import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.manage.customer.model.CheckPhoneInfo;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.SubmitInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.sankuai.meituan.retrofit2.MultipartBody;

import java.util.Map;

import rx.Observable;

/**
 * IManagerApi 的进程单例：每个请求先取到最新的 fp 与 uuid 再发出。
 */
public class ManagerApiService implements IManagerApi {

    private static volatile ManagerApiService sInstance;

    public static ManagerApiService getInstance() {
        if (sInstance == null) {
            synchronized (ManagerApiService.class) {
                if (sInstance == null) {
                    sInstance = new ManagerApiService();
                }
            }
        }
        return sInstance;
    }

    private IManagerApi getApi() {
        return EpassportApiManager.getInstance().getApi(IManagerApi.class);
    }

    @Override
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfos(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getCustomerAcctInfos(params)));
    }

    @Override
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfosByAcc(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getCustomerAcctInfosByAcc(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> getFindVerify(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getFindVerify(params)));
    }

    @Override
    public Observable<EPassportApiResponse<CategoryInfo>> getFindCategory(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getFindCategory(params)));
    }

    @Override
    public Observable<EPassportApiResponse<QualificationTypesInfo>> getQualificationTypes(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getQualificationTypes(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> getELicense(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getELicense(params)));
    }

    @Override
    public Observable<EPassportApiResponse<SubmitInfo>> infoSubmit(Map<String, Object> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().infoSubmit(params)));
    }

    @Override
    public Observable<EPassportApiResponse<LegalPersonInfo>> getLegalPersonInfo(String requestCode) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getLegalPersonInfo(requestCode)));
    }

    @Override
    public Observable<EPassportApiResponse<LegalPersonResultInfo>> verifyLegalPersonInfo(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().verifyLegalPersonInfo(params)));
    }

    @Override
    public Observable<EPassportApiResponse<UploadFileInfo>> uploadFile(MultipartBody.Part file) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().uploadFile(file)));
    }

    @Override
    public Observable<EPassportApiResponse<RecognizeLicenseInfo>> recognizeLicense(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().recognizeLicense(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendCustomerSmsCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendCustomerSmsCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getRequestCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getRequestCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<CheckPhoneInfo>> checkPhone(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().checkPhone(params)));
    }

    @Override
    public Observable<EPassportApiResponse<CustomerAccountInfo>> verifyPassword(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().verifyPassword(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendOldEmailCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendOldEmailCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendNewPhoneSmsCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendNewPhoneSmsCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> submitNewPhone(Map<String, Object> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().submitNewPhone(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> submitVerifiyInfo(Map<String, Object> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().submitVerifiyInfo(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendEmailCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendEmailCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifyEmailCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().verifyEmailCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> modifyName(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().modifyName(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> modifyAccountInfo(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().modifyAccountInfo(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifyNewMobile(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().verifyNewMobile(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendNewMobileSmsCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendNewMobileSmsCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendOldMobileSmsCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendOldMobileSmsCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifyOldEmailCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().verifyOldEmailCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifyOldMobile(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().verifyOldMobile(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> resetLoginName(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().resetLoginName(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> resetPassword(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().resetPassword(params)));
    }

    @Override
    public Observable<EPassportApiResponse<BizAccountInfo>> getCurrentAccountInfo(String accessToken) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getCurrentAccountInfo(accessToken)));
    }

    @Override
    public Observable<EPassportApiResponse<BizAccountInfo>> queryAcctInfoByToken(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().queryAcctInfoByToken(params)));
    }

    @Override
    public Observable<EPassportApiResponse<DeviceManageInfo>> getLoginDevice(Map<String, Object> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getLoginDevice(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> logoutByDevice(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().logoutByDevice(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> mobileBind(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().mobileBind(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendBindSmsCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendBindSmsCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<AccInfo>> findAccAndPasswordGetAccountList(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().findAccAndPasswordGetAccountList(params)));
    }

    @Override
    public Observable<EPassportApiResponse<PhoneInfo>> findPasswordGetMaskMobile(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().findPasswordGetMaskMobile(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordSendSms(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().findAccAndPasswordSendSms(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordResetPassword(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().findAccAndPasswordResetPassword(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordSendSms(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().findPasswordSendSms(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordVerifySms(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().findPasswordVerifySms(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordResetPassword(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().findPasswordResetPassword(params)));
    }

    @Override
    public Observable<EPassportApiResponse<DeviceLogInfo>> getLoginLog(Map<String, Object> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getLoginLog(params)));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(String token) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getBgSources(token)));
    }
}
