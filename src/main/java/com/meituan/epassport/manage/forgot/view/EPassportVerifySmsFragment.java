/*
 * Drives the phone-plus-SMS-code step of a password recovery flow: the user picks an international
 * dialing code, enters a mobile number, requests a code, then submits the number and code for
 * verification. Both buttons check the inputs locally first and hand the work to the presenter.
 * The presenter reports back through the view callbacks: countDown after a code is sent, and
 * onVerifySuccess or one of the fail methods after a request. The number, the code and the
 * returned account info are stored on the hosting find-password activity, and the flow moves to
 * the next step through the host's OnStepCallBack.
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
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifySmsContract;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifySmsPresenter;
import com.sankuai.mhotel.R;

/**
 * 输入手机号和短信验证码的界面
 */
public class EPassportVerifySmsFragment extends BaseFragment implements VerifySmsContract.View {

    private InputClearText mMobileIct;
    private CountdownButton mCountdownButton;
    private InputClearText mVerifyCodeIct;
    private TextView mPhoneInactive;
    private Button mCommitButton;
    private EPassportVerifySmsPresenter mVerifySmsPresenter;
    private OnStepCallBack mOnStepCallBack;
    /**
     * Launch type read from the arguments in onCreate; it picks the page id and cid used for
     * analytics, with 1 as the fallback.
     */
    private int mMode = 1;
    private EPassportDropDown mInterCodeTv;
    /**
     * Dialing code sent with every request; initListener sets it to 86 and each drop-down pick
     * replaces it.
     */
    private int interCode;

    public EPassportVerifySmsFragment() {
    }

    /**
     * The launch type travels under the "launch_type" key so onCreate can read it back, and it
     * survives fragment recreation with the arguments.
     */
    public static EPassportVerifySmsFragment newInstance(int launchType) {
        EPassportVerifySmsFragment fragment = new EPassportVerifySmsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity only gets step callbacks if it implements OnStepCallBack; otherwise
        // the field stays null and a successful verification does not advance the flow.
        if (context instanceof OnStepCallBack) {
            mOnStepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key also falls back to 1, so a launch without arguments and one without
            // the key behave the same.
            mMode = getArguments().getInt("launch_type", 1);
        }
        mVerifySmsPresenter = new EPassportVerifySmsPresenter(this);
        // Automatic page tracking is turned off for this page id (step index 0), because onStart
        // and onStop report page start and end by hand.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_verfiy_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initListener uses the views it looks up.
        initView(view);
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the page-start call in onStart, so each visible period is reported once as a
        // start and end pair.
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVerifySmsPresenter != null) {
            // Lets the presenter release its pending work when the fragment is destroyed.
            mVerifySmsPresenter.onDestroy();
        }
    }

    private void initListener() {
        mInterCodeTv.setData(EPassportConstants.INTER_CODE_ARRAY);
        mInterCodeTv.setText(getString(R.string.epassport_phone_inter_code_default));
        // Kept in step with the default label set on the line above, so a user who never opens the
        // drop-down still sends 86.
        interCode = 86;
        mInterCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the view is already selected, a click only clears its selected state instead
                // of opening the list again.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    mInterCodeTv.showDropDown();
                }
            }
        });
        mInterCodeTv.setOnItemClickListener(new EPassportDropDown.OnDropDownItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                if (object instanceof MobileDropModel) {
                    MobileDropModel model = (MobileDropModel) object;
                    mInterCodeTv.setText(model.getNickName());
                    // The model's numeric value becomes the dialing code; the presenter receives
                    // it as a string through String.valueOf.
                    interCode = model.getValue();
                }
            }
        });
        mCountdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, empty and then format, and each shows its own toast and
                // stops, so no request is sent for bad input.
                String phoneNumberText = mMobileIct.getText().toString();
                if (TextUtils.isEmpty(phoneNumberText)) {
                    ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_input_phone_number_v2", getString(R.string.epassport_login_phone_hint)));
                    return;
                }

                if (!RegularUtils.isMobileSimple(phoneNumberText)) {
                    ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_input_correct_phone_number", StringUtils.getString(R.string.epassport_validate_phone_input_effective)));
                    return;
                }

                // 记录手机号
                EPassportFindPasswordActivity.setMobile(getActivity(), phoneNumberText);
                // The ticker does not start here; it starts only when the presenter calls
                // countDown, so a failed send leaves the button usable.
                mVerifySmsPresenter.sendSmsCode(String.valueOf(interCode), phoneNumberText);
            }
        });

        mPhoneInactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //手机停机，申请申诉
                EPassportAccountManager.applyCertificationAndModifyPhone(getFragmentActivity());
                //统计
                StatUtil.onClick("40629587", "c_zcfttpbk", "b_eco_9tffu3pf_mc");
            }
        });

        // Re-reads the phone field and checks it again before the code, because the number may
        // have been edited after the code was sent.
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = mVerifyCodeIct.getText().toString();
                String phoneNumber = mMobileIct.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_input_phone_number_v2", getString(R.string.epassport_login_phone_hint)));
                    return;
                }
                if (!RegularUtils.isMobileSimple(phoneNumber)) {
                    ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_input_correct_phone_number", StringUtils.getString(R.string.epassport_validate_phone_input_effective)));
                    return;
                }
                // For example, a valid number with an empty code field passes the first two checks
                // and stops here with the enter-code toast.
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_please_enter_verification_code", getString(R.string.epassport_dialog_captcha_is_null)));
                    return;
                }

                // 记录验证码
                EPassportFindPasswordActivity.setSmsCode(getActivity(), verifyCode);
                // The stored code and the dialing code go out with the number; the outcome arrives
                // through onVerifySuccess or onVerifyFail.
                mVerifySmsPresenter.verifySmsCode(
                        String.valueOf(interCode),
                        phoneNumber,
                        verifyCode);
            }
        });
    }

    private void initView(View view) {
        ((TextView)view.findViewById(R.id.mobile_area_code)).setText(EpassportTextUtils.getI18nText("ep_sdk_area_code", StringUtils.getString(R.string.epassport_pw_mark_text)));
        ((TextView)view.findViewById(R.id.tv_mobile)).setText(EpassportTextUtils.getI18nText("ep_sdk_phone_number", StringUtils.getString(R.string.epassport_phone_bind_phone)));
        ((TextView)view.findViewById(R.id.tv_mobile_verfiy_code)).setText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", StringUtils.getString(R.string.epassport_captcha_number)));
        mMobileIct = (InputClearText) view.findViewById(R.id.phone_number_ict);
        mMobileIct.setHint(EpassportTextUtils.getI18nText("ep_sdk_input_phone_number_v2", StringUtils.getString(R.string.epassport_phone_number)));
        mCountdownButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
        mCountdownButton.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        mVerifyCodeIct = (InputClearText) view.findViewById(R.id.sms_code_ict);
        mVerifyCodeIct.setHint(EpassportTextUtils.getI18nText("ep_sdk_please_enter_verification_code", StringUtils.getString(R.string.epassport_sms_captcha)));
        mPhoneInactive = (TextView) view.findViewById(R.id.btn_phone_inactive_first);
        mPhoneInactive.setText(EpassportTextUtils.getI18nText("ep_sdk_phone_number_disabled_v2", StringUtils.getString(R.string.whether_phone_out_of_service)));
        mCommitButton = (Button) view.findViewById(R.id.commit_btn);
        mCommitButton.setText(EpassportTextUtils.getI18nText("ep_sdk_next_step", StringUtils.getString(R.string.epassport_next_step)));
        mInterCodeTv = (EPassportDropDown) view.findViewById(R.id.inter_code_tv);
        // Enables the send button again once its countdown finishes, so the user can ask for
        // another code.
        mCountdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onComplete() {
                mCountdownButton.setButtonEnabled();
            }
        });

        // Whether the out-of-service link shows and which button background is used both come from
        // the theme, not from the layout.
        mPhoneInactive.setVisibility(BizThemeManager.THEME.isShowInactivePhoneBtn() ? View.VISIBLE : View.GONE);
        mCommitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());

        // Ties the commit button's state to the text of both input fields.
        StateObservable.assemble()
                .appendTextView(mMobileIct).appendTextView(mVerifyCodeIct)
                .subscribe(mCommitButton);
    }

    @Override
    public void sendSmsCodeFail(Throwable throwable) {
        // The callback may arrive after the activity has started finishing; in that case it
        // returns without showing an error.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showErrorMsg(throwable);
    }

    @Override
    public void countDown() {
        // The button exists only after onViewCreated, so the null check covers a presenter
        // callback that arrives before the view is built.
        if (mCountdownButton != null) {
            mCountdownButton.startTicker();
        }
    }

    @Override
    public void onVerifySuccess(AccInfo accInfo) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The flow advances only when the account list has at least one entry; a null result or an
        // empty list does nothing and shows no message.
        if (accInfo != null && accInfo.getList() != null && accInfo.getList().size() != 0) {
            // 验证短信验证码成功，保存账号信息并进入下一步
            EPassportFindPasswordActivity.setAccInfo(getActivity(), accInfo);
            if (mOnStepCallBack != null) {
                mOnStepCallBack.onNext();
            }
        }
    }

    @Override
    public void onVerifyFail(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showErrorMsg(e);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Shown while a presenter request is running; hideLoading clears it through the same
        // showProgress call with false.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }
}
