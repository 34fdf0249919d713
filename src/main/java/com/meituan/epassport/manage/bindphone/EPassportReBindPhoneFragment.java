/*
 * Runs a two-step flow that replaces an account's bound phone. First the user proves ownership of
 * the old phone, whose country code and number come from the host activity's intent extras, with
 * an SMS code. Then the user enters a new phone with a country code and an SMS code, and that
 * phone is bound. The fragment builds the views and feeds Rx click and text streams into presenter
 * calls, and the presenter answers through the IEPassportRebindPhoneView callbacks. The shared
 * field currentStep decides which call the single bottom button makes and which fields enable it.
 * Most failures go to a plugin hook first and show a toast only when the hook declines.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.BizConstants;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctViewDelegate;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as the view for EPassportRebindPhonePresenter and passes the customer-account lookup
 * callbacks to a delegate, which is started from the inactive-phone link.
 */
public class EPassportReBindPhoneFragment extends BaseFragment implements IEPassportRebindPhoneView {

    private EPassportFormEditText oldPhoneEt;
    private EPassportFormEditText oldSmsCodeEt;
    private EPassportFormEditText phoneEt;
    private EPassportFormEditText smsCodeEt;
    private Button bindBut;
    private SimpleActionBar actionBar;
    private ViewFlipper mFlipper;
    /**
     * The step is 0 while verifying the old phone and 1 while binding the new one; only goNextStep
     * changes it.
     */
    private int currentStep = 0;
    private CountdownButton oldCodeDownButton;
    private CountdownButton codeDownButton;
    private EPassportDropDown interCodeDropDown;
    /**
     * The country calling code for the new phone. It starts at 86 in addMobileLeftView, changes on
     * a dropdown selection, and is sent with both the new-phone SMS request and the bind request.
     */
    private int interCode;
    private StepView mStepView;
    private EPassportRebindPhonePresenter presenter;
    private IFindCustomerAcctByAcctView findCustomerAcctByAcctViewDelegate;
    /**
     * Filled in onCreateView from the SDK account and placed under "custom"/"accountId" in every
     * tracking payload built here.
     */
    private int bizAcctId;

    public static EPassportReBindPhoneFragment instance() {
        return new EPassportReBindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onCreateView, because findView adds all its Rx
        // subscriptions to presenter.getSubscription().
        presenter = new EPassportRebindPhonePresenter(this);
        // The delegate shares this fragment's presenter and uses the child fragment manager, with
        // the REBIND work type.
        findCustomerAcctByAcctViewDelegate = new FindCustomerAcctByAcctViewDelegate(
                this, presenter, WorkType.REBIND, getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_rebind_phone, container, false);
        findView(view);
        // onStart runs after this, so the page-view tracking event already carries the account id.
        bizAcctId = EPassportSdkManager.getAccount().getBizAcctId();
        return view;
    }

    private void findView(View view) {
        oldPhoneEt = (EPassportFormEditText) view.findViewById(R.id.oldPhoneEt);
        // The old phone field only displays the number; making it non-focusable stops the user
        // from editing it.
        oldPhoneEt.getEditText().setFocusable(false);
        oldPhoneEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_phone_number", "手机号"));
        oldSmsCodeEt = (EPassportFormEditText) view.findViewById(R.id.oldSmsCodeEt);
        oldSmsCodeEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", "验证码"));
        oldSmsCodeEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_input_sms_verification_code", "输入短信验证码"));
        actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_bind_phone_number", StringUtils.getString(R.string.epassport_bind_phone)));
        phoneEt = (EPassportFormEditText) view.findViewById(R.id.phoneEt);
        phoneEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_phone_number", "手机号"));
        phoneEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_input_phone_number", "输入手机号"));
        smsCodeEt = (EPassportFormEditText) view.findViewById(R.id.smsCodeEt);
        smsCodeEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", "验证码"));
        smsCodeEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_input_sms_verification_code", "输入短信验证码"));
        bindBut = (Button) view.findViewById(R.id.bindBut);
        bindBut.setText(EpassportTextUtils.getI18nText("ep_sdk_next_step", StringUtils.getString(R.string.epassport_next_step)));
        bindBut.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        mStepView = (StepView) view.findViewById(R.id.step_header);
        // The header has exactly two steps. getTitle returns null for any position past the two
        // titles.
        mStepView.setAdapter(new StepView.StepAdapter() {
            public String[] titles = new String[]{
                    EpassportTextUtils.getI18nText("ep_sdk_verify_original_phone_number", StringUtils.getString(R.string.epassport_check_previous_phone)),
                    EpassportTextUtils.getI18nText("ep_sdk_bind_new_phone_number", StringUtils.getString(R.string.epassport_bind_new_phone))
            };

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public String getTitle(int position) {
                return (position < titles.length) ? titles[position] : null;
            }
        });
        // This is always 0 on a fresh view, because currentStep only changes after an old-phone
        // verification succeeds.
        mStepView.setStepPosition(currentStep);
        mFlipper = (ViewFlipper) view.findViewById(R.id.mFlipper);

        int oldInterCode = getOldInterCode();
        String oldPhoneNum = getOldPhoneNum();
        // For example, inter_code 86 and phone_num "5551234" display as "+86 5551234".
        oldPhoneEt.setText("+" + oldInterCode + " " + oldPhoneNum);
        // These builders must run before initViewEvent. RxTextView.textChanges emits the current
        // text on subscribe, so onPhoneTextChanged touches codeDownButton at once.
        addOldSmsCodeEtRightView();
        addSmsCodeEtRightView();
        addMobileLeftView();
        initViewEvent();

        TextView inactivePhone = (TextView) view.findViewById(R.id.btn_phone_inactive);
        // The theme alone decides whether the "phone out of service" link is shown.
        inactivePhone.setVisibility(
                BizThemeManager.THEME.isShowInactivePhoneBtn() ? View.VISIBLE : View.GONE);
        inactivePhone.setText(EpassportTextUtils.getI18nText("ep_sdk_phone_number_disabled_v2", StringUtils.getString(R.string.whether_phone_out_of_service)));
        inactivePhone.setOnClickListener(this::onInactivePhoneClick);
    }

    private void onInactivePhoneClick(View v) {
        // Starts the customer-account lookup; the results come back through
        // onGetCustomerAcctInfoByAcct* and are handed to the delegate.
        presenter.findCustomerAcctInfoByAcct(null);

        // The tracking payload nests the account id under "custom", the same shape used in
        // onBindClick and onStart.
        HashMap<String, Object> labInfoMap = new HashMap<>();
        Map<String, Object> customMap = new HashMap<>();
        customMap.put("accountId", bizAcctId);
        labInfoMap.put("custom", customMap);
        StatUtil.onClick(
                "42229329",
                "c_merchant_hdslfe9k",
                "b_merchant_ldjrloo2_mc",
                labInfoMap);
    }

    private void addOldSmsCodeEtRightView() {
        if (oldSmsCodeEt == null) {
            return;
        }
        // The send-code button is built in code, 110dp wide, and attached to the right side of the
        // old-code field.
        oldCodeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewUtils.dp2px(getContext(), 110), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        oldCodeDownButton.setLayoutParams(lp);
        oldCodeDownButton.setTextColor(BizThemeManager.THEME.getSendSmsThemeColor());
        oldCodeDownButton.setTextSize(14);
        oldCodeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.epassport_color_transparent));
        oldCodeDownButton.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        oldCodeDownButton.setNeedThemeColor(true);
        // throttleFirst keeps only the first tap in any one-second window, so a double tap sends
        // one SMS request. The subscription is held in the presenter's subscription, not in a
        // field here.
        presenter.getSubscription().add(RxView.clicks(oldCodeDownButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onOldCodeClick));
        // When the countdown finishes, the button becomes tappable again.
        oldCodeDownButton.setCompletionListener(this::onOldCodeCountdownComplete);
        oldSmsCodeEt.addRightView(oldCodeDownButton);
    }

    private void onOldCodeClick(Void voidInfo) {
        // The old country code and number are read again from the activity intent on every tap.
        presenter.sendSMSCaptchaToOldPhone(getOldInterCode(), getOldPhoneNum());
    }

    private void onOldCodeCountdownComplete() {
        oldCodeDownButton.setButtonEnabled();
    }

    /**
     * Mirrors addOldSmsCodeEtRightView for the new-phone code field, but its taps request a code
     * for the number typed by the user.
     */
    private void addSmsCodeEtRightView() {
        if (smsCodeEt == null) {
            return;
        }
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewUtils.dp2px(getContext(), 110), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(lp);
        codeDownButton.setTextColor(BizThemeManager.THEME.getSendSmsThemeColor());
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.epassport_color_transparent));
        codeDownButton.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        codeDownButton.setNeedThemeColor(true);
        presenter.getSubscription().add(RxView.clicks(codeDownButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onCodeClick));
        codeDownButton.setCompletionListener(this::onCodeCountdownComplete);
        smsCodeEt.addRightView(codeDownButton);

    }

    private void onCodeClick(Void voidInfo) {
        // Sends the current interCode together with the trimmed new-phone text.
        presenter.sendSMSCaptcha(interCode, getPhoneNum());
    }

    private void onCodeCountdownComplete() {
        codeDownButton.setButtonEnabled();
    }

    private void addMobileLeftView() {
        if (phoneEt == null) {
            return;
        }
        // Set before the dropdown exists, so an SMS or bind request made before any selection uses
        // 86.
        interCode = 86;
        interCodeDropDown = com.meituan.epassport.base.ui.ViewUtils.interCodeDropDown(getActivity(),
                EPassportConstants.INTER_CODE_ARRAY,
                getString(R.string.epassport_phone_inter_code_default),
                this::onInterCodeSelected);
        // If the helper returns no dropdown, the field gets no left view and interCode stays 86.
        if (interCodeDropDown != null) {
            phoneEt.addLeftView(interCodeDropDown);
        }
    }

    private void onInterCodeSelected(Object object) {
        // Selections that are not a MobileDropModel are ignored, so the label and the code stay as
        // they were.
        if (object instanceof MobileDropModel) {
            MobileDropModel mobileDropModel = (MobileDropModel) object;
            interCodeDropDown.setText(mobileDropModel.getNickName());
            interCode = mobileDropModel.getValue();
        }
    }

    private void initViewEvent() {
        actionBar.showLeftImage();
        // Any change to the new phone text re-checks the number and enables or disables the
        // new-phone send-code button.
        presenter.getSubscription().add(RxTextView.textChanges(phoneEt.getEditText()).subscribe(this::onPhoneTextChanged));
        // The same one-second throttle as the send-code buttons keeps a double tap from submitting
        // the current step twice.
        presenter.getSubscription().add(RxView.clicks(bindBut).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindClick));
        // combineLatest emits once each field has emitted, which happens on subscribe, and then on
        // every change to any field. combineValid reads currentStep when it runs, so the result
        // reflects the step only from the next keystroke.
        presenter.getSubscription().add(Observable.combineLatest(
                RxTextView.textChanges(oldPhoneEt.getEditText()),
                RxTextView.textChanges(oldSmsCodeEt.getEditText()),
                RxTextView.textChanges(phoneEt.getEditText()),
                RxTextView.textChanges(smsCodeEt.getEditText()),
                this::combineValid
        ).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onBindEnabledChanged));
    }

    /**
     * 输入手机号根据是否符合手机号规则，决定发送验证码是否可以点击
     */
    private void onPhoneTextChanged(CharSequence text) {
        // The check uses only the typed text; the selected interCode is not consulted.
        codeDownButton.setEnabled(RegularUtils.isMobileSimple(text.toString()));
    }

    /**
     * 点击绑定
     */
    private void onBindClick(Void voidInfo) {
        // Step 0 submits the old phone and code for verification, and step 1 binds the new phone.
        // Any other step value makes the tap do nothing.
        int i = currentStep;
        if (i == 0) {
            presenter.verifyOldPhoneBySms(getOldInterCode(), getOldPhoneNum(), getOldSMSCaptcha());
            HashMap<String, Object> labInfoMap = new HashMap<>();
            Map<String, Object> customMap = new HashMap<>();
            customMap.put("accountId", bizAcctId);
            labInfoMap.put("custom", customMap);
            StatUtil.onClick(
                    "42229329",
                    "c_merchant_hdslfe9k",
                    "b_merchant_b8uf4ep3_mc",
                    labInfoMap);
        } else if (i == 1) {
            // Binds with the list-argument overload. If the server reports the account as already
            // bound, onCurrentAccountAlreadyBinded resends with the map overload.
            presenter.bindMobile(interCode, getPhoneNum(), getSMSCaptcha(), 0);
            HashMap<String, Object> labInfoMap = new HashMap<>();
            Map<String, Object> customMap = new HashMap<>();
            customMap.put("accountId", bizAcctId);
            labInfoMap.put("custom", customMap);
            StatUtil.onClick(
                    "42229329",
                    "c_merchant_hdslfe9k",
                    "b_merchant_wzgjb6dk_mc",
                    labInfoMap);
        }
    }

    /**
     * 输入框的合法性
     */
    private Boolean combineValid(CharSequence oldPhone, CharSequence oldCode, CharSequence phone, CharSequence code) {
        // On step 0 only the old fields count. For example, old phone "+86 5551234" with code
        // "1234" gives true even if both new fields are empty.
        if (currentStep == 0) {
            return StringUtils.isNotBlank(oldPhone, oldCode);
        } else {
            return StringUtils.isNotBlank(phone, code);
        }
    }

    /**
     * 设置绑定按钮enable状态
     */
    private void onBindEnabledChanged(Boolean enabled) {
        bindBut.setEnabled(enabled);
    }

    @Override
    public void onSendSMSCaptchaToOldPhoneSuccess() {
        // A null guard in case this callback arrives before the button has been built.
        if (oldCodeDownButton != null) {
            oldCodeDownButton.startTicker();
        }
    }


    @Override
    public void onSendSMSCaptchaToOldPhoneFailed(Throwable t) {
        // Once the activity is finishing, no hook runs and no toast is shown.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A hook that returns true has handled the error, and the fragment shows nothing.
        if (!EPassportManagerPlugins.getEPassportBindPhoneHook().onSendSMSCaptchaToOldPhoneFailed(getFragmentActivity(), t)) {
            // Any non-null message is shown first. A ServerException then also shows its error
            // text, so it can produce two toasts in a row.
            if (t.getMessage() != null) {
                showToast(t.getMessage());
            }
            if (t instanceof ServerException) {
                showToast(((ServerException) t).getErrorMsg());
            }
        }
    }

    @Override
    public void onSendSMSCaptchaSuccess() {
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }


    @Override
    public void onSendSMSCaptchaFailed(Throwable t) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // When the hook declines, only a ServerException produces a toast; other errors end
        // silently.
        if (!EPassportManagerPlugins.getEPassportBindPhoneHook().onSendSMSCaptchaFailed(getFragmentActivity(), t)) {
            if (t instanceof ServerException) {
                showToast(((ServerException) t).getErrorMsg());
            }
        }
    }

    /**
     * Moves the header and the flipper to the new-phone page and relabels the button. The button
     * is disabled here because the combineLatest check will not run again until a field changes.
     */
    private void goNextStep() {
        currentStep += 1;
        mStepView.setStepPosition(currentStep);
        mFlipper.showNext();
        bindBut.setText(EpassportTextUtils.getI18nText("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        bindBut.setEnabled(false);
    }

    @Override
    public void onVerifyOldPhoneBySmsSuccess() {
        // A success toast is shown before the page advances.
        ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_phone_number_verification_successful", StringUtils.getString(R.string.epassport_mobile_verify_success)));
        goNextStep();
    }

    @Override
    public void onVerifyOldPhoneBySmsFailed(Throwable t) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EPassportManagerPlugins.getEPassportBindPhoneHook().onVerifyOldPhoneBySmsFailed(getFragmentActivity(), t)) {
            if (t instanceof ServerException) {
                showToast(((ServerException) t).getErrorMsg());
            }
        }
    }

    @Override
    public void onCurrentAccountAlreadyBinded(final Map<String, String> params, String content) {
        // The dialog shows the server-provided content text.
        EPassportAlreadyBindPhoneDialog dialog = new EPassportAlreadyBindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.setListener(new EPassportAlreadyBindPhoneDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirm() {
                // Confirming adds forcebind=1 to the same params map it received, then rebinds
                // with it. Cancelling leaves the map unused.
                params.put("forcebind", String.valueOf(1));
                presenter.bindMobile(params);
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog uses the fragment's own manager, not the child manager given to the delegate.
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onBindPhoneSuccess(String openId, String openContext) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Unless a hook takes over, a success toast is shown and the host activity finishes, which
        // ends the flow.
        if (!EPassportManagerPlugins.getEPassportBindPhoneHook().onBindPhoneSuccess(getFragmentActivity(), openId, openContext)) {
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_bind_success", StringUtils.getString(R.string.epassport_bind_success)));
            getFragmentActivity().finish();
        }
    }

    @Override
    public void onBindPhoneFailed(Throwable t) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EPassportManagerPlugins.getEPassportBindPhoneHook().onBindMobileFailed(getFragmentActivity(), t)) {
            if (t instanceof ServerException) {
                showToast(((ServerException) t).getErrorMsg());
            }
        }
    }

    @Override
    public void onHaveQualificationBindSubmit(Throwable throwable) {
        // The dialog says the change request was submitted. Its only button dismisses it and
        // finishes the host activity.
        TipsDialog.newDialog(getFragmentActivity())
                .setTitle(EpassportTextUtils.getI18nText("ep_sdk_bind_failed", StringUtils.getString(R.string.epassport_phone_bind_fail)))
                .setTips(EpassportTextUtils.getI18nText("ep_sdk_change_request_submitted", "您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButton(EpassportTextUtils.getI18nText("ep_sdk_i_know", StringUtils.getString(R.string.epassport_i_know)), dialog -> {
                    dialog.dismiss();
                    getActivity().finish();
                }).show();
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

    private int getOldInterCode() {
        // Without an inter_code extra, BizConstants' default code is used.
        return getFragmentActivity().getIntent().getIntExtra("inter_code", BizConstants
                .getDefaultInterCode());
    }

    private String getOldPhoneNum() {
        return getFragmentActivity().getIntent().getStringExtra("phone_num");
    }

    private String getPhoneNum() {
        // Whitespace is trimmed, so a field of only spaces yields an empty number.
        return phoneEt.getText().trim();
    }

    private String getOldSMSCaptcha() {
        return oldSmsCodeEt.getText().trim();
    }

    private String getSMSCaptcha() {
        return smsCodeEt.getText().trim();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends a page-view event each time the fragment starts, including when it returns from
        // the background.
        HashMap<String, Object> labInfo = new HashMap<>();
        Map<String, Object> customMap = new HashMap<>();
        customMap.put("accountId", bizAcctId);
        labInfo.put("custom", customMap);
        StatUtil.onPageStart("42229329", "c_merchant_hdslfe9k", labInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work after the fragment's own teardown.
        presenter.onDestroy();
    }

    @Override
    public void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo customerAccountInfo) {
        // Customer-lookup results are handled by the delegate, which shares this fragment's
        // presenter.
        findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctSuccess(customerAccountInfo);
    }

    @Override
    public void onGetCustomerAcctInfoByAcctFailed(Throwable throwable) {
        findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctFailed(throwable);
    }

    @Override
    public void onQueryBindStateSuccess(BizInfoResult bizInfoResult) {

    }

    @Override
    public void onQueryBindStateFailed(Throwable throwable) {

    }

    @Override
    public void onGetRequestCodeSuccess(String transNo) {
        // The request and response code callbacks are forwarded to the same delegate unchanged.
        findCustomerAcctByAcctViewDelegate.onGetRequestCodeSuccess(transNo);
    }

    @Override
    public void onGetRequestCodeFailed(Throwable t) {
        findCustomerAcctByAcctViewDelegate.onGetRequestCodeFailed(t);
    }

    @Override
    public void onGetResponseCodeSuccess(String authToken) {
        findCustomerAcctByAcctViewDelegate.onGetResponseCodeSuccess(authToken);
    }

    @Override
    public void onGetResponseCodeFailed() {
        findCustomerAcctByAcctViewDelegate.onGetResponseCodeFailed();
    }
}
