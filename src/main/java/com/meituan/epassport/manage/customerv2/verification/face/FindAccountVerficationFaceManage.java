/*
 * Drives face verification for account recovery, acting as the view that its presenter calls back
 * into and relaying loading state and the host activity to an outer view. Either evoke method
 * starts a verify request. If that request fails with error 2031, a Yoda face confirmation starts,
 * and its response codes are submitted along with the stored legal-person details. A failed submit
 * with error 2002 counts as success. Any other failure shows a toast.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;

public class FindAccountVerficationFaceManage implements IFindAccountVerficationFaceView {

    private IFindAccountVerficationFacePresenter iPresenter;
    private IFindAccountVerficationFaceManageView iView;

    /**
     * These hold the values from the latest evokeLegalPersonFaceVerify call and are null before
     * any. The Yoda callback reads them later, so a face-only verify submits whatever is stored
     * here.
     */
    private String legalPersonName;
    private String legalPersonIDNumber;


    /**
     * Building the presenter here with this as its view means iView must be set first, since every
     * callback reaches the activity through iView.
     */
    public FindAccountVerficationFaceManage(IFindAccountVerficationFaceManageView iView) {
        this.iView = iView;
        init();
    }

    private void init() {
        iPresenter = new FindAccountVerficationFacePresenter(this);
    }

    public void evokePersonFaceVerify() {
        iPresenter.getFaceFindVerify(FindAccountViewModelManager.getAccountId(getFragmentActivity()),
                FindAccountViewModelManager.getFindCategory(getFragmentActivity()));
    }

    /**
     * The name and ID are stored before the request because the submit step runs later, in an
     * asynchronous callback that has no other access to them.
     */
    public void evokeLegalPersonFaceVerify(String legalPersonName, String legalPersonIDNumber) {
        this.legalPersonName = legalPersonName;
        this.legalPersonIDNumber = legalPersonIDNumber;
        iPresenter.getFaceFindVerify(FindAccountViewModelManager.getAccountId(getFragmentActivity()),
                FindAccountViewModelManager.getFindCategory(getFragmentActivity()),
                this.legalPersonName, this.legalPersonIDNumber);
    }


    @Override
    public void onGetFaceFindVerifyFailed(Throwable e) {
        // Only a ServerException logs a point. Any other error shows a generic toast.
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            // error 2031 asks for a Yoda face confirmation before submitting
            if (serverException.getErrorCode() == 2031) {
                try {
                    // Yoda starts with the request code carried by the server error, which ties
                    // the confirmation to this failed verify call.
                    YodaConfirm.getInstance(getFragmentActivity(), new YodaResponseListener() {
                        @Override
                        public void onYodaResponse(String requestCode, String responseCode) {
                            // The account ID and find category are read again from the view model
                            // at callback time, not captured when verification was evoked.
                            iPresenter.submitVerifiyInfo(FindAccountViewModelManager.getAccountId(getFragmentActivity()),
                                    FindAccountViewModelManager.getFindCategory(getFragmentActivity()),
                                    legalPersonName, legalPersonIDNumber, requestCode, responseCode);
                        }

                        @Override
                        public void onCancel(String requestCode) {
                            ToastUtil.showCenterToast(getFragmentActivity(), "取消人脸验证");
                        }

                        @Override
                        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                            ToastUtil.showCenterToast(getFragmentActivity(), "人脸验证异常");
                        }
                    })
                            .startConfirm(((ServerException) e).getRequestCode());
                } catch (Exception ex) {
                    ToastUtil.showCenterToast(getFragmentActivity(), "人脸验证异常");
                }
            } else {
                ToastUtil.showCenterToast(getFragmentActivity(), serverException.getErrorMsg());
            }
            // This runs for every ServerException, including 2031, after the toast or the start of
            // confirmation.
            CustomerPointUtils.onMCBuriedPoint(getFragmentActivity(),
                    "42252051",
                    "c_merchant_040rjogi",
                    "b_merchant_o25s5p8l_mc",
                    serverException.code);
        } else {
            ToastUtil.showCenterToast(getFragmentActivity(), "人脸验证异常");
        }

    }

    @Override
    public void onSubmitVerifiyInfoFailed(Throwable e) {
        // Other error types show a generic toast.
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            // error 2002 is treated as a successful submission
            if (serverException.getErrorCode() == 2002) {
                // In the shown code, the outer view's success callback is reached only through
                // this branch, because the presenter's onNext only hides loading.
                iView.onSubmitVerifiyInfoSuccess();
            } else {
                ToastUtil.showCenterToast(getFragmentActivity(), serverException.getErrorMsg());
            }
        } else {
            ToastUtil.showCenterToast(getFragmentActivity(), "人脸验证异常");
        }
    }

    /**
     * The activity is fetched fresh from the outer view on each call and is used for view-model
     * lookups, toasts and Yoda.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        return iView.getFragmentActivity();
    }

    @Override
    public void showLoading() {
        iView.showLoading();
    }

    @Override
    public void hideLoading() {
        iView.hideLoading();
    }
}
