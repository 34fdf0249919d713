/*
 * Runs one step of a password-recovery flow: it shows a masked phone number, lets the user request
 * an SMS code, and checks that code for the account being recovered. onCreate reads the launch
 * mode and builds the presenter and the customer-account delegate. onViewCreated wires the views,
 * starts the resend countdown and asks the presenter for the masked mobile. The presenter answers
 * through the contract callbacks below, and a successful check advances the host through
 * OnStepCallBack. The account login is not stored here; every request reads it from
 * EPassportFindPasswordActivity when the request is made.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.base.utils.AppUtils;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctViewDelegate;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifySmsCodeForAccountPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;

/**
 * View side of VerifySmsCodeForAccountContract. Every method first asks PatchProxy.isSupport with
 * changeQuickRedirect. When that returns true, accessDispatch runs with the same arguments in
 * place of the body, and methods with a result return whatever it yields.
 */
public class EPassportVerifySmsForAccountFragment extends BaseFragment
        implements VerifySmsCodeForAccountContract.View {
    /**
     * Static, so one value is passed to every PatchProxy check in every instance of this fragment.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until onCreate and released in onDestroy. The click handlers and startup requests built
     * in onViewCreated rely on it already being set.
     */
    private EPassportVerifySmsCodeForAccountPresenter mPresenter;
    /**
     * Assigned only when the host context implements OnStepCallBack. Otherwise it stays null and a
     * successful verification moves nowhere.
     */
    private OnStepCallBack mOnStepCallBack;

    /**
     * This and the views below stay null until onViewCreated. Presenter callbacks such as
     * onSendSms and onRequestMaskMobile dereference them, so those results must not arrive before
     * the view exists.
     */
    private CountdownButton mCountdownButton;
    private TextView mHintTv;
    private TextView mCallService;
    private Button mCommitBtn;
    private InputClearText mSmsCodeIct;
    /**
     * Launch mode, passed with step 1 to FindPasswordConst for page ids and cids. It defaults to 1
     * in the constructor and is replaced by the "launch_type" argument in onCreate.
     */
    private int mMode;
    /**
     * Handles the "phone out of service" branch. The customer-account and request/response-code
     * callbacks at the bottom of the class are all forwarded to it.
     */
    private IFindCustomerAcctByAcctView findCustomerAcctByAcctViewDelegate;

    /**
     * Sets mode 1 so a fragment built without arguments, or restored without them, still has a
     * valid page id.
     */
    public EPassportVerifySmsForAccountFragment() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df4d519971e6a738e758c57ee1d5f340", 4611686018427387904L)) {
            mMode = 1;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df4d519971e6a738e758c57ee1d5f340");
        }
    }

    /**
     * Stores mode under "launch_type", which onCreate reads back. For example, newInstance(2)
     * leads onCreate to set mMode to 2 before any page id is computed.
     */
    public static EPassportVerifySmsForAccountFragment newInstance(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, null, changeQuickRedirect, true, "5f11af66dd3da81edb6cb3a826b49319", 4611686018427387904L)) {
            return (EPassportVerifySmsForAccountFragment) PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, null, changeQuickRedirect, true, "5f11af66dd3da81edb6cb3a826b49319");
        }
        EPassportVerifySmsForAccountFragment fragment = new EPassportVerifySmsForAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Captures the host as the step callback if it implements OnStepCallBack. A host that does not
     * is accepted silently.
     */
    @Override
    public void onAttach(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e0a1f0df43fdd16fb3b2e68c8fbe1862", 4611686018427387904L)) {
            super.onAttach(context);
            if (context instanceof OnStepCallBack) {
                mOnStepCallBack = (OnStepCallBack) context;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e0a1f0df43fdd16fb3b2e68c8fbe1862");
        }
    }

    /**
     * Order matters here. mMode must be read before getPageId uses it. The presenter must exist
     * before the delegate, which receives it. If the arguments exist but lack the key, getInt
     * falls back to 1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b5cf8dce4a7bce71fe9c26b96830f976", 4611686018427387904L)) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mMode = getArguments().getInt("launch_type", 1);
            }
            mPresenter = new EPassportVerifySmsCodeForAccountPresenter(this);
            // The page is instead reported through the onPageStart and onPageEnd calls in onStart
            // and onStop, which use the same page id.
            StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 1));
            findCustomerAcctByAcctViewDelegate = new FindCustomerAcctByAcctViewDelegate(this, mPresenter,
                    WorkType.FORGET_PASSWORD, getChildFragmentManager());
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b5cf8dce4a7bce71fe9c26b96830f976");
    }

    /**
     * Inflates with attachToRoot false; the fragment manager adds the returned view to container
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "70b418f7f5cc89cee13b5bdbb9c46c76", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "70b418f7f5cc89cee13b5bdbb9c46c76");
        }
        return inflater.inflate(R.layout.epassport_fragment_verify_sms_for_account, container, false);
    }

    /**
     * Builds the UI and fires the first masked-mobile request. It is the only place the view
     * fields are assigned.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e966d6b3d6955d7daa2a5fc216117887", 4611686018427387904L)) {
            super.onViewCreated(view, savedInstanceState);
            mHintTv = view.findViewById(R.id.hint_tv);
            ((TextView) view.findViewById(R.id.tv_verfiy_code)).setText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", StringUtils.getString(R.string.epassport_captcha_number)));
            mSmsCodeIct = view.findViewById(R.id.sms_code_ict);
            mSmsCodeIct.setHint(EpassportTextUtils.getI18nText("ep_sdk_please_enter_verification_code", StringUtils.getString(R.string.epassport_sms_captcha)));
            mCountdownButton = view.findViewById(R.id.send_verify_code_btn);
            mCountdownButton.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
            mCallService = view.findViewById(R.id.call_service);
            mCallService.setText(EpassportTextUtils.getI18nText("ep_sdk_encountering_problems_call_business_service", "遇到问题?致电商服"));
            mCallService.setTextColor(BizThemeManager.THEME.getThemeColor());
            // The countdown starts as soon as the view is built, before any tap. The completion
            // listener re-enables the button when it ends, and onSendSms restarts it after each
            // successful resend.
            mCountdownButton.startTicker();
            mCountdownButton.setCompletionListener(() -> {
                mCountdownButton.setButtonEnabled();
            });
            mCountdownButton.setOnClickListener(v -> {
                // Reads the login at click time, so a login changed in the activity is picked up
                // on the next resend.
                mPresenter.sendSmsForAccount(EPassportFindPasswordActivity.getLogin(getActivity()));

            });
            mCallService.setOnClickListener(v -> {
                // Dials the service number from ParamsManager's required params, then records the
                // click.
                AppUtils.startDialActivity(getActivity(), ParamsManager.INSTANCE.getRequiredParams().getBizServicePhone());
                StatUtil.onClick("40629565", "c_fas57u0t", "b_eco_e5cdrrmb_mc");
            });

            mCommitBtn = view.findViewById(R.id.commit_btn);
            mCommitBtn.setText(EpassportTextUtils.getI18nText("ep_sdk_next_step", StringUtils.getString(R.string.epassport_next_step)));
            mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
            // Commit handler: rejects an empty code with a toast and never reaches the presenter
            // in that case.
            mCommitBtn.setOnClickListener(v -> {

                String smsCode = mSmsCodeIct.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_please_enter_verification_code", getString(R.string.epassport_sms_captcha)));
                    return;
                }
                // The code is saved in the activity before verifying, so later steps can read it
                // from there whether or not this verification succeeds.
                EPassportFindPasswordActivity.setSmsCode(getActivity(), smsCode);
                mPresenter.verifySmsCode(EPassportFindPasswordActivity.getLogin(getActivity()), smsCode);
            });

            // The answer arrives in onRequestMaskMobile, which fills mHintTv, or in
            // onRequestMaskMobileFail, which shows the error.
            mPresenter.requestMaskMobile(EPassportFindPasswordActivity.getLogin(getActivity()));


            // Starts the lookup for users whose phone no longer works. Its callbacks go to
            // findCustomerAcctByAcctViewDelegate. The theme decides whether the button is shown at
            // all.
            TextView btnPhoneInactive = view.findViewById(R.id.btn_phone_inactive);
            btnPhoneInactive.setText(EpassportTextUtils.getI18nText("ep_sdk_phone_number_disabled_v2", StringUtils.getString(R.string.whether_phone_out_of_service)));
            btnPhoneInactive.setOnClickListener(v -> {
                mPresenter.findCustomerAcctInfoByAcct(EPassportFindPasswordActivity.getLogin(getActivity()));
            });
            btnPhoneInactive.setVisibility(BizThemeManager.THEME.isShowInactivePhoneBtn() ? View.VISIBLE : View.GONE);
            // Links mCommitBtn to the text of mSmsCodeIct through StateObservable. The click
            // handler above still checks for empty input on its own.
            StateObservable.assemble()
                    .appendTextView(mSmsCodeIct)
                    .subscribe(mCommitBtn);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e966d6b3d6955d7daa2a5fc216117887");
    }

    /**
     * Called once the presenter reports the SMS was sent; restarts the countdown, which disables
     * resending until it completes.
     */
    @Override
    public void onSendSms() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a21548d86a857a34492b86757c770e50", 4611686018427387904L)) {
            mCountdownButton.startTicker();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a21548d86a857a34492b86757c770e50");
        }
    }

    /**
     * Send failures only show the error; the countdown is left as it is.
     */
    @Override
    public void onSendSmsFail(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "c14328494e07681209171051506df47d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "c14328494e07681209171051506df47d");
        } else {
            showErrorMsg(e);
        }
    }

    /**
     * Fills the hint with the masked number. The i18n template receives it under "phoneNumber",
     * and the local fallback string formats it directly. For example, mask "138****0000" appears
     * in the hint either way.
     */
    @Override
    public void onRequestMaskMobile(String mask) {
        if (PatchProxy.isSupport(new Object[]{mask}, this, changeQuickRedirect, false, "bba067b7ff292a1682687d1769234462", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mask}, this, changeQuickRedirect, false, "bba067b7ff292a1682687d1769234462");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phoneNumber", mask);
            mHintTv.setText(EpassportTextUtils.getI18nText("ep_sdk_to_ensure_the_security_of_your_account", params, getString(R.string.epassport_phone_captcha, mask)));
        }
    }

    /**
     * A failed mask request leaves mHintTv with its layout text and shows the error.
     */
    @Override
    public void onRequestMaskMobileFail(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "86a3eaaa5d221d7de34d0507ef62f6f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "86a3eaaa5d221d7de34d0507ef62f6f4");
        } else {
            showErrorMsg(e);
        }
    }

    /**
     * Advances the flow only if onAttach found an OnStepCallBack. Without one, success has no
     * visible effect here.
     */
    @Override
    public void onVerifySuccess() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6c30909083e5f04d6d26c793d54955e", 4611686018427387904L)) {
            if (mOnStepCallBack != null) {
                mOnStepCallBack.onNext();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6c30909083e5f04d6d26c793d54955e");
        }
    }

    /**
     * Verification failures show the error. The typed code stays in the field and in the activity.
     */
    @Override
    public void onVerifyFail(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "7d29011ffbde3d8417a13e3980791eb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "7d29011ffbde3d8417a13e3980791eb3");
        } else {
            showErrorMsg(e);
        }
    }

    /**
     * Returns getActivity(), which is null when the fragment is not attached.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4211b188cb0654c535c3d237c9f19a2", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4211b188cb0654c535c3d237c9f19a2");
        } else {
            return getActivity();
        }
    }

    /**
     * Maps the contract's loading state onto BaseFragment.showProgress.
     */
    @Override
    public void showLoading() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba1658cca81ff6afe78a5db3076d05be", 4611686018427387904L)) {
            showProgress(true);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba1658cca81ff6afe78a5db3076d05be");
        }
    }

    /**
     * Counterpart of showLoading. The presenter is expected to pair each showLoading with a
     * hideLoading.
     */
    @Override
    public void hideLoading() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "301833262753f76c0d3b35f3963ffd21", 4611686018427387904L)) {
            showProgress(false);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "301833262753f76c0d3b35f3963ffd21");
        }
    }

    /**
     * Page start and onStop's page end use the same mode and step, so each visible period is
     * reported as one page session.
     */
    @Override
    public void onStart() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e082a479f107ccbfe519420c12682b7f", 4611686018427387904L)) {
            super.onStart();
            StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 1), FindPasswordConst.getCid(mMode, 1));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e082a479f107ccbfe519420c12682b7f");
        }
    }

    /**
     * Must use the same page id and cid as onStart so the start and end events match.
     */
    @Override
    public void onStop() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8686f82bb820930b4be35886ef29c47e", 4611686018427387904L)) {
            super.onStop();
            StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 1), FindPasswordConst.getCid(mMode, 1));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8686f82bb820930b4be35886ef29c47e");
        }
    }

    /**
     * Lets the presenter release its work when the fragment dies. The null check covers a destroy
     * that happens without mPresenter having been set.
     */
    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82963fef0cd1896ba0f81e645a286205", 4611686018427387904L)) {
            super.onDestroy();
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82963fef0cd1896ba0f81e645a286205");
        }
    }

    /**
     * Each callback from here to the end only forwards to the delegate built in onCreate, so none
     * of them may arrive before onCreate has run.
     */
    @Override
    public void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo customerAccountInfo) {
        if (!PatchProxy.isSupport(new Object[]{customerAccountInfo}, this, changeQuickRedirect, false, "a01b6f65f027b819573ad0cfbe63221d", 4611686018427387904L)) {
            findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctSuccess(customerAccountInfo);
        } else {
            PatchProxy.accessDispatch(new Object[]{customerAccountInfo}, this, changeQuickRedirect, false, "a01b6f65f027b819573ad0cfbe63221d");
        }
    }

    @Override
    public void onGetCustomerAcctInfoByAcctFailed(Throwable throwable) {
        if (!PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3773f833a42e0519741c0cb94a554070", 4611686018427387904L)) {
            findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctFailed(throwable);
        } else {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3773f833a42e0519741c0cb94a554070");
        }
    }

    /**
     * Forwards the request code to the delegate, which continues the account-lookup flow from it.
     */
    @Override
    public void onGetRequestCodeSuccess(String requestCode) {
        if (!PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "8c72d45aa75d4170f80aae695ea480b5", 4611686018427387904L)) {
            findCustomerAcctByAcctViewDelegate.onGetRequestCodeSuccess(requestCode);
        } else {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "8c72d45aa75d4170f80aae695ea480b5");
        }
    }

    @Override
    public void onGetRequestCodeFailed(Throwable throwable) {
        if (!PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "87ef4b99165a48cf5af12fd44301ae99", 4611686018427387904L)) {
            findCustomerAcctByAcctViewDelegate.onGetRequestCodeFailed(throwable);
        } else {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "87ef4b99165a48cf5af12fd44301ae99");
        }
    }

    /**
     * Forwards the response code to the delegate without inspecting it.
     */
    @Override
    public void onGetResponseCodeSuccess(String responseCode) {
        if (!PatchProxy.isSupport(new Object[]{responseCode}, this, changeQuickRedirect, false, "7309e24666a3f0a06c8c97f04acdb945", 4611686018427387904L)) {
            findCustomerAcctByAcctViewDelegate.onGetResponseCodeSuccess(responseCode);
        } else {
            PatchProxy.accessDispatch(new Object[]{responseCode}, this, changeQuickRedirect, false, "7309e24666a3f0a06c8c97f04acdb945");
        }
    }

    /**
     * Carries no error object, so the delegate alone decides how to report this failure.
     */
    @Override
    public void onGetResponseCodeFailed() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cd3bc50da76db6129566c18ca590d5c", 4611686018427387904L)) {
            findCustomerAcctByAcctViewDelegate.onGetResponseCodeFailed();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cd3bc50da76db6129566c18ca590d5c");
        }
    }
}
