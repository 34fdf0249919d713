/*
 * A recovery step that verifies an account with an electronic business licence, answering
 * presenter callbacks as they arrive. The next button asks the presenter to start verification. A
 * 2029 failure that carries QR data saves its sequence, sets isELicenseVerifiy and opens a mini
 * program. On the next onResume, that pair triggers getELicense. Success then submits the
 * sequence, and a 2051 failure offers a retry dialog. The host activity must implement
 * OnCustomerFindStepCallBack, because onAttach casts the context to it.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.ElicenseQrCode;
import com.meituan.epassport.base.thirdparty.miniprogram.EPassportWXMiniProgramPresentDelegate;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramPresenter;
import com.meituan.epassport.base.thirdparty.miniprogram.IEPassportWXMiniProgramView;
import com.meituan.epassport.base.ui.basedialog.BaseDialog;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.sankuai.mhotel.R;

import java.util.concurrent.TimeUnit;

public class FindAccountVerificationTelicenseFragment  extends BaseFragment implements IEPassportWXMiniProgramView, IFindAccountVerficationTelicenseView {
    private BaseDialog dialog;
    private IFindAccountVerficationTelicensePresenter iPresenter;
    private IEPassportWXMiniProgramPresenter miniProgramPresenter;
    /**
     * Comes from the ElicenseQrCode of a 2029 failure. It is reused by every later getELicense
     * call and by submitVerifiyInfo, including retries started from the dialog.
     */
    private String sequence;
    /**
     * Set to true only when a 2029 failure includes QR data. It is cleared on licence success and
     * on the other verify failures. A getELicense failure leaves it set, so every later onResume
     * queries again.
     */
    private boolean isELicenseVerifiy = false;
    private OnCustomerFindStepCallBack stepListener;
    private TextView preBtn;
    private TextView nextBtn;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters receive this fragment as their view and are created before any view
        // exists, so callbacks may only use views after onViewCreated.
        iPresenter = new FindAccountVerficationTelicensePresenter(this);
        miniProgramPresenter = new EPassportWXMiniProgramPresentDelegate(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_find_account_verification_license_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the callback. The listener is
        // never cleared, so the null checks only guard calls made before attach.
        stepListener = (OnCustomerFindStepCallBack) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    private void initView(View view) {
        preBtn = (TextView) view.findViewById(R.id.pre_btn);
        nextBtn = (TextView) view.findViewById(R.id.next_btn);
    }

    private void initListener() {
        // throttleFirst passes the first click and drops any others within the following second,
        // so a double tap triggers one step.
        RxView.clicks(preBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (stepListener != null) {
                        stepListener.onPrevious();
                    }
                });

        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // Account id and find category are read from the activity-scoped view model
                    // manager. The outcomes handled here return through
                    // onGetTelicenseFindVerifyFailed.
                    iPresenter.getTelicenseFindVerify(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()));
                    CustomerPointUtils.onMCBuriedPoint(getFragmentActivity(), "42252051", "c_merchant_040rjogi", "b_merchant_3vm40atx_mc");
                });
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    @Override
    public void onSubmitVerifiyInfoFailed(Throwable e) {
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            // Error code 2002 on submit advances the flow like success, but only when a step
            // listener is attached; other server errors just show their message.
            // Non-ServerException failures show a generic toast here and are ignored in the other
            // failure callbacks.
            if (serverException.getErrorCode() == 2002) {
                if (stepListener != null) {
                    stepListener.onNext();
                    // Popping after onNext removes this fragment from the back stack, so going
                    // back skips the finished step.
                    getFragmentManager().popBackStack();
                }
            } else {
                ToastUtil.showCenterToast(getContext(), serverException.getErrorMsg());
            }
        } else {
            ToastUtil.showCenterToast(getContext(), "网络异常，请稍后重试");
        }
    }

    @Override
    public void onGetTelicenseFindVerifyFailed(Throwable e) {
        if (e instanceof ServerException) {
            final ServerException serverException = (ServerException) e;
            // Example: code 2029 with a QR code whose sequence is s stores s, sets the flag and
            // opens the mini program. With no QR code, only the server message is shown.
            if (serverException.getErrorCode() == 2029) {
                final ElicenseQrCode elicenseQrCode = serverException.getExceptionData().getElicenseQrCode();
                if (elicenseQrCode != null) {
                    sequence = elicenseQrCode.getSequence();
                    isELicenseVerifiy = true;
                    // The mini program id and the QR string come straight from the server data.
                    // The trailing 0 is passed as is.
                    miniProgramPresenter.opeanWXMiniProgram(elicenseQrCode.getMiniProgramId(),
                            elicenseQrCode.getQrCodeStr(), 0);
                } else {
                    ToastUtil.showCenterToast(getContext(), serverException.getErrorMsg());
                    isELicenseVerifiy = false;
                }
            } else {
                ToastUtil.showCenterToast(getContext(), serverException.getErrorMsg());
                isELicenseVerifiy = false;
            }
        }
    }

    @Override
    public void onGetELicenseSuccess() {
        // The flag is cleared before submitting, so a later onResume will not fetch the licence
        // again for the same sequence.
        isELicenseVerifiy = false;
        iPresenter.submitVerifiyInfo(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()), sequence);
    }

    @Override
    public void onGetELicenseFailed(Throwable e) {
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            if (serverException.getErrorCode() == 2051) {
                // Any earlier dialog is dismissed first, so repeated 2051 failures replace the
                // dialog instead of stacking new ones.
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                    dialog = null;
                }

                dialog = new BaseDialog.Builder<>()
                        .title("未获取电子营业执照信息")
                        .content("请确认电子营业执照是否已授权，如未授权，请先进行授权操作")
                        .contentGravity(1)
                        .addButton("取消", 0, new BaseDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(BaseDialog dialog) {
                            }
                        })
                        .addButton("我已授权", 0, new BaseDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(BaseDialog dialog) {
                                // Retries the licence fetch with the stored sequence and skips the
                                // QR step.
                                iPresenter.getELicense(sequence);
                            }
                        })
                        .addButton("去授权", 1, new BaseDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(BaseDialog dialog) {
                                // Restarts from the beginning, exactly as the next button does,
                                // which may return a new 2029 and a fresh sequence.
                                iPresenter.getTelicenseFindVerify(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()));
                                CustomerPointUtils.onMCBuriedPoint(getFragmentActivity(), "42252051", "c_merchant_040rjogi", "b_merchant_3vm40atx_mc");
                            }
                        }).build();
                dialog.show(getFragmentActivity());
            } else {
                ToastUtil.showCenterToast(getContext(), serverException.getErrorMsg());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //onMV上报
        CustomerPointUtils.onMVBuriedPoint(getFragmentActivity(), "c_merchant_040rjogi", "c_merchant_040rjogi", "b_merchant_d9iijej7_mv");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after returning from the mini program, a sequence of "abc" with the flag set
        // calls getELicense("abc"). An empty sequence or a cleared flag makes resume do nothing.
        if (!TextUtils.isEmpty(sequence) && isELicenseVerifiy) {
            iPresenter.getELicense(sequence);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the mini-program delegate when the fragment is destroyed, not when it is
        // detached.
        miniProgramPresenter.onDestroy();
    }
}
