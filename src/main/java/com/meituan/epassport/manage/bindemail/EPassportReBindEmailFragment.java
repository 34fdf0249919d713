/*
 * Runs a two-step screen that replaces the account's bound email. Step 0 verifies the old address,
 * read from the host Activity's "email_num" extra, with a code sent to that address. Step 1 sends
 * a code to a new address and binds it. The fragment acts as the view for
 * EPassportRebindEmailPresenter, created in onCreate: it calls the presenter to send codes, verify
 * and bind, and the presenter answers through the success and failure callbacks here. The shared
 * currentStep field decides what the single bottom button does, which two fields enable it, and
 * which ViewFlipper page and StepView position are shown. Each Rx subscription made here is added
 * to the presenter's subscription, and presenter.onDestroy runs when the fragment is destroyed.
 */
package com.meituan.epassport.manage.bindemail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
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
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements IEPassportRebindEmailView, so the presenter's results come back through the
 * overridden callbacks below and drive the step changes and toasts.
 */
public class EPassportReBindEmailFragment extends BaseFragment implements IEPassportRebindEmailView {

    /**
     * Static handle passed to each PatchProxy check in this class; those checks read it to decide
     * whether a call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportFormEditText emailEt;
    private ViewFlipper mFlipper;
    private Button bindBut;
    private SimpleActionBar actionBar;
    private EPassportRebindEmailPresenter presenter;
    private EPassportFormEditText oldEmailEt;
    private EPassportFormEditText oldEmailCodeEt;
    private CountdownButton oldCodeDownButton;
    private StepView mStepView;
    private CountdownButton codeDownButton;
    private EPassportFormEditText emailCodeEt;
    /**
     * 0 while the old email is being verified, 1 while the new one is being bound. It indexes the
     * StepView header and selects the button action and the enable rule. Only goNextStep changes
     * it.
     */
    private int currentStep;

    public EPassportReBindEmailFragment() {
        // When PatchProxy.isSupport accepts the call, accessDispatch runs in place of the body and
        // the method returns early. The same guard opens most methods and lambdas below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f674f6665a40c7f1f3d8d733ac2c999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f674f6665a40c7f1f3d8d733ac2c999");
            return;
        }
        // Starts on the old-email page, which is the first page of the flipper and the first
        // StepView title.
        currentStep = 0;
    }

    /**
     * Static factory that returns a fresh fragment with no arguments bundle, so all inputs come
     * from the host Activity's intent.
     */
    public static EPassportReBindEmailFragment instance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "02cb5d59a5a72b687d03f6e3b7347459", 4611686018427387904L)) {
            return (EPassportReBindEmailFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "02cb5d59a5a72b687d03f6e3b7347459");
        }
        return new EPassportReBindEmailFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c21c22b3223c8fb03c1cdb5d13fb92f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c21c22b3223c8fb03c1cdb5d13fb92f7");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because findView adds every click and text
        // subscription to presenter.getSubscription(). Without it, those calls would fail with a
        // null presenter.
        presenter = new EPassportRebindEmailPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "da73f6d2c621a15491c6a294e1a5e90c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "da73f6d2c621a15491c6a294e1a5e90c");
        }
        // The layout is inflated without attaching to the container, and findView wires every
        // field before the view is returned.
        View view = inflater.inflate(R.layout.epassport_fragment_rebind_email, container, false);
        findView(view);
        return view;
    }

    private void findView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "29370c5d5094698a0bcd1263346af67f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "29370c5d5094698a0bcd1263346af67f");
            return;
        }
        oldEmailEt = view.findViewById(R.id.et_old_email);
        // The old address is shown for reference only. Making the inner EditText unfocusable keeps
        // the user from editing the value that step 0 verifies.
        oldEmailEt.getEditText().setFocusable(false);
        oldEmailEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_mailbox",StringUtils.getString(R.string.epassport_email_number)));
        oldEmailCodeEt = view.findViewById(R.id.et_old_sms_code);
        oldEmailCodeEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_verification_code",StringUtils.getString(R.string.epassport_email_code)));
        oldEmailCodeEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_enter_email_verification_code",StringUtils.getString(R.string.epassport_input_email_code_tips)));
        actionBar = view.findViewById(R.id.action_bar);
        actionBar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_bind_email",StringUtils.getString(R.string.epassport_bind_email)));
        emailEt = view.findViewById(R.id.et_email);
        emailEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_mailbox",StringUtils.getString(R.string.epassport_email_number)));
        emailEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_enter_email_address",StringUtils.getString(R.string.epassport_input_email_number)));
        emailCodeEt = view.findViewById(R.id.et_sms_code);
        emailCodeEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_verification_code",StringUtils.getString(R.string.epassport_email_code)));
        emailCodeEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_enter_email_verification_code",StringUtils.getString(R.string.epassport_input_email_code_tips)));
        bindBut = view.findViewById(R.id.bindBut);
        bindBut.setText(EpassportTextUtils.getI18nText(
                "ep_sdk_next_step", StringUtils.getString(R.string.epassport_next_step)));
        // The button background comes from the current business theme, so its pressed and disabled
        // looks follow that theme.
        bindBut.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        mStepView = view.findViewById(R.id.step_header);
        // The header adapter supplies exactly two step titles: verify the old email, then bind the
        // new one.
        mStepView.setAdapter(new StepView.StepAdapter() {
            public String[] titles = {
                    EpassportTextUtils.getI18nText("ep_sdk_verify_the_original_email_address",StringUtils.getString(R.string.epassport_check_previous_email)),
                    EpassportTextUtils.getI18nText("ep_sdk_bind_a_new_email_address",StringUtils.getString(R.string.epassport_bind_new_email))
            };
            @Override
            public String getTitle(int index) {
                // Any index past the titles array yields null instead of throwing. getCount
                // returns 2, which matches the array length.
                return index < titles.length ? titles[index] : null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Syncs the header with currentStep, which is 0 on a fresh fragment.
        mStepView.setStepPosition(currentStep);
        mFlipper = view.findViewById(R.id.mFlipper);
        // Fills the read-only field from the intent extra. If the extra is absent this is null,
        // and the field shows no address.
        oldEmailEt.setText(getOldEmailNum());
        // Both countdown buttons must be created before initViewEvent. Its text listener calls
        // codeDownButton.setEnabled as soon as it subscribes, because textChanges emits the
        // current text at once.
        addOldSmsCodeEtRightView();
        addSmsCodeEtRightView();
        initViewEvent();
    }


    /**
     * Builds the "get code" countdown button and places it to the right of the old-email code
     * field. Tapping it asks the presenter to mail a code to the old address.
     */
    private void addOldSmsCodeEtRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87fc843936134acd5b4889acf3413a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87fc843936134acd5b4889acf3413a29");
            return;
        }
        // Guards against a missing view so that no button is created or attached.
        if (oldEmailCodeEt == null) {
            return;
        }
        oldCodeDownButton = new CountdownButton(getContext());
        // Fixed 110dp width, converted to pixels for the current density, with content height; the
        // gravity keeps the button centred beside the input.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.dp2px(getContext(), 110), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        oldCodeDownButton.setLayoutParams(lp);
        oldCodeDownButton.setTextColor(BizThemeManager.THEME.getSendSmsThemeColor());
        oldCodeDownButton.setTextSize(14);
        oldCodeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        oldCodeDownButton.setText(EpassportTextUtils.getI18nText(
                "ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        oldCodeDownButton.setNeedThemeColor(true);
        // throttleFirst lets one tap through and ignores further taps for the next second, so a
        // quick double tap sends one request. No address is passed, so the presenter decides where
        // the code goes.
        presenter.getSubscription().add(RxView.clicks(oldCodeDownButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(ignored -> {
            if (PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, false, "11d523f549766251c5b4ba7b64bdbdc8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, false, "11d523f549766251c5b4ba7b64bdbdc8");
                return;
            }
            presenter.sendCaptchaToOldEmail();
        }));
        // When the countdown ends, the button is made tappable again so the user can request
        // another code.
        oldCodeDownButton.setCompletionListener(() -> {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47e7b7f0ecfe802fc321c1f76b1bb7a8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47e7b7f0ecfe802fc321c1f76b1bb7a8");
                return;
            }
            oldCodeDownButton.setButtonEnabled();
        });
        // The button becomes part of the form field's row; oldCodeDownButton is kept so that
        // onSendCaptchaToOldEmailSuccess can start its ticker.
        oldEmailCodeEt.addRightView(oldCodeDownButton);
    }

    /**
     * 添加扩展布局
     */
    private void addSmsCodeEtRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2aa9eef5b2d37f3e9d893c3d585315a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2aa9eef5b2d37f3e9d893c3d585315a");
            return;
        }
        if (emailCodeEt == null) {
            return;
        }
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.dp2px(getContext(), 110), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(lp);
        codeDownButton.setTextColor(BizThemeManager.THEME.getSendSmsThemeColor());
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(EpassportTextUtils.getI18nText(
                "ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        codeDownButton.setNeedThemeColor(true);
        // A tap reads the trimmed new email and checks its format first. An invalid address only
        // shows a toast through emailSimple and sends no request.
        presenter.getSubscription().add(RxView.clicks(codeDownButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(ignored -> {
            if (PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, false, "61bbff4035f00535a1f8511a41ef26e6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, false, "61bbff4035f00535a1f8511a41ef26e6");
                return;
            }
            String emailNum = getEmailNum();
            if (emailSimple(emailNum)) {
                presenter.sendCaptcha(emailNum);
            }
        }));
        // Re-enables the new-email code button once its countdown finishes.
        codeDownButton.setCompletionListener(() -> {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f605db76f8773f0f45a4ba0ff18c5572", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f605db76f8773f0f45a4ba0ff18c5572");
                return;
            }
            codeDownButton.setButtonEnabled();
        });
        emailCodeEt.addRightView(codeDownButton);
    }

    /**
     * 初始化控件事件
     */
    private void initViewEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99d4d9ae904a1fd805cc4b42258dc024", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99d4d9ae904a1fd805cc4b42258dc024");
            return;
        }
        // Shows the action bar's left image.
        actionBar.showLeftImage();
        //新邮箱输入监听
        presenter.getSubscription().add(RxTextView.textChanges(emailEt.getEditText()).subscribe(
                charSequence -> {
                    if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "3b4c74bc7974b1b8445ed09f30ea851f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "3b4c74bc7974b1b8445ed09f30ea851f");
                        return;
                    }
                    // The code button is enabled only while the new-email field has text. Because
                    // textChanges emits on subscribe, this rule applies at once, with the field's
                    // starting content.
                    codeDownButton.setEnabled(!TextUtils.isEmpty(charSequence.toString()));
                }
        ));
        // The main button is throttled to one tap per second. Its action depends on currentStep at
        // the moment of the tap, not when the subscription was made.
        presenter.getSubscription().add(RxView.clicks(bindBut).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(ignored -> {
            if (PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, false, "44f95925076d6e2d4d9bb13354776752", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, false, "44f95925076d6e2d4d9bb13354776752");
                return;
            }
            // Step 0 submits the trimmed old-email code for verification. Moving to step 1 waits
            // for onVerifyOldEmailBySmsSuccess.
            if (currentStep == 0){
                presenter.verifyOldEmailBySms(getOldEmailCaptcha());
                // The click event is logged right after the request is issued, before any result
                // arrives. The masked login name from the intent extra "mask_login" goes under
                // "custom" as accountName.
                Map<String, Object> sendCode = new HashMap<>();
                Map<String, String> mapC = new HashMap<>();
                mapC.put("accountName", getFragmentActivity().getIntent().getStringExtra("mask_login"));
                sendCode.put("custom",mapC);
                StatUtil.onClick("43236121", "c_merchant_ke5umtgw", "b_merchant_uqc4ep5j_mc", sendCode);
            }else if (currentStep == 1){
                String email = getEmailNum();
                if (emailSimple(email)) {
                    presenter.bindEmail(email, getCodeCaptcha(), 0);
                }
                Map<String, Object> bind = new HashMap<>();
                Map<String, String> mapC = new HashMap<>();
                mapC.put("accountName", getFragmentActivity().getIntent().getStringExtra("mask_login"));
                bind.put("custom",mapC);
                StatUtil.onClick("43236121", "c_merchant_ke5umtgw", "b_merchant_w7fzk38v_mc", bind);
            }
        }));
        // combineLatest waits until all four text streams have emitted; each emits its current
        // text on subscribe. After that, any edit to any of the four fields recomputes whether the
        // main button is enabled.
        presenter.getSubscription().add(
                Observable.combineLatest(RxTextView.textChanges(oldEmailEt.getEditText()), RxTextView.textChanges(oldEmailCodeEt.getEditText()), RxTextView.textChanges(emailEt.getEditText()), RxTextView.textChanges(emailCodeEt.getEditText()), (charSequence1, charSequence2, charSequence3, charSequence4) -> {
                    if (PatchProxy.isSupport(new Object[]{charSequence1, charSequence2, charSequence3, charSequence4}, this, changeQuickRedirect, false, "91aba1961ad6c46778e12e1a1976ed2c", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence1, charSequence2, charSequence3, charSequence4}, this, changeQuickRedirect, false, "91aba1961ad6c46778e12e1a1976ed2c");
                    }
                    boolean isSubmitEnable;
                    if (currentStep == 0) {
                        isSubmitEnable = StringUtils.isNotBlank(charSequence1, charSequence2);
                    } else {
                        isSubmitEnable = StringUtils.isNotBlank(charSequence3, charSequence4);
                    }
                    return isSubmitEnable;
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(isSubmitEnable -> {
                    if (PatchProxy.isSupport(new Object[]{isSubmitEnable}, this, changeQuickRedirect, false, "4d12794559262f7d064be767892fc694", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{isSubmitEnable}, this, changeQuickRedirect, false, "4d12794559262f7d064be767892fc694");
                        return;
                    }
                    bindBut.setEnabled(isSubmitEnable);
                })
        );
    }

    /**
     * 查询绑定状态成功
     *
     * @param result
     */
    @Override
    public void onQueryBindStateSuccess(BizInfoResult result) {

    }

    /**
     * 查询状态失败
     */
    @Override
    public void onQueryBindStateFailed(Throwable t) {

    }

    /**
     * 向旧邮箱发送验证码成功
     */
    @Override
    public void onSendCaptchaToOldEmailSuccess() {
        // Runs when the code reaches the old mailbox; it starts the countdown that keeps the
        // button busy until the completion listener re-enables it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0595319f78336160d46cd58ad0441907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0595319f78336160d46cd58ad0441907");
            return;
        }
        // The button is absent if oldEmailCodeEt was null while the view was built, so the ticker
        // starts only when the button exists.
        if (oldCodeDownButton != null) {
            oldCodeDownButton.startTicker();
        }
    }

    /**
     * 向旧邮箱发送验证码失败
     */
    @Override
    public void onSendCaptchaToOldEmailFailed(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "487484b54baa736fa7c44eec1a7a02a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "487484b54baa736fa7c44eec1a7a02a7");
            return;
        }
        // Shows nothing if the Activity is finishing or the bind-email plugin hook returns true to
        // take over the failure.
        if (LifecycleUtils.isActivityFinish(getActivity())
            || EPassportManagerPlugins.getEPassportBindEmailHook().onSendSMSCaptchaToOldEmailFailed(getFragmentActivity(), t)){
            return;
        }
        // The throwable's own message is toasted first when it has one. A ServerException then
        // also shows its server error message.
        if (t.getMessage() != null) {
            showToast(t.getMessage());
        }
        if (t instanceof ServerException){
            showToast(((ServerException) t).getErrorMsg());
        }
    }

    @Override
    public void onSendCaptchaSuccess() {
        // Starts the countdown on the new-email code button after the presenter reports the code
        // was sent.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "435b58452931965d61329cb58676e0e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "435b58452931965d61329cb58676e0e3");
            return;
        }
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }

    @Override
    public void onSendCaptchaFailed(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "e5f4552150de566fcc2fc6490de2541b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "e5f4552150de566fcc2fc6490de2541b");
            return;
        }
        // As with the old-email failure, a finishing Activity or a hook that returns true stops
        // here. Otherwise only a ServerException produces a toast.
        if (LifecycleUtils.isActivityFinish(getActivity())
            || EPassportManagerPlugins.getEPassportBindEmailHook().onSendSMSCaptchaFailed(getFragmentActivity(), t)){
            return;
        }
        if (t instanceof ServerException){
            showToast(((ServerException) t).getErrorMsg());
        }
    }


    /**
     * Moves from step 0 to step 1: it advances the header and the flipper one page each, and
     * relabels the button as the final action. The button is disabled until the user edits a field
     * and the enable rule runs for the new step. It is called only from
     * onVerifyOldEmailBySmsSuccess.
     */
    private void goNextStep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "380bcdd1973f519096c238aa470ba9bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "380bcdd1973f519096c238aa470ba9bc");
            return;
        }
        // Must change before the header and flipper update, since the header reads the new index
        // and the click handler reads it on the next tap.
        currentStep++;
        mStepView.setStepPosition(currentStep);
        mFlipper.showNext();
        bindBut.setText(EpassportTextUtils.getI18nText(
                "ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        bindBut.setEnabled(false);
    }

    @Override
    public void onVerifyOldEmailBySmsSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e5e2b5f485e3c9fedb46d5838d8bb9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e5e2b5f485e3c9fedb46d5838d8bb9d");
            return;
        }
        // Confirms verification with a toast, then switches to the new-email page.
        ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText(
                "ep_sdk_email_verification_successful", StringUtils.getString(R.string.epassport_email_verify_success)));
        goNextStep();
    }

    @Override
    public void onVerifyOldEmailBySmsFailed(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "bb5be5118985ecad40bea6d6c608ba4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "bb5be5118985ecad40bea6d6c608ba4a");
            return;
        }
        // A finishing Activity, or a true result from the plugin hook called here, suppresses the
        // toast. Otherwise only a ServerException's message is shown.
        if (LifecycleUtils.isActivityFinish(getActivity())
            || EPassportManagerPlugins.getEPassportBindPhoneHook().onVerifyOldPhoneBySmsFailed(getFragmentActivity(), t)){
            return;
        }
        if (t instanceof ServerException){
            showToast(((ServerException) t).getErrorMsg());
        }
    }

    /**
     * 当前账户已绑定邮箱
     *
     * @param params
     * @param content
     */
    @Override
    public void onCurrentAccountAlreadyBinded(Map<String, String> params, String content) {
        // Asks whether to replace the address already linked elsewhere. The content text goes into
        // the dialog's arguments under "content". Confirming repeats the bind with the given
        // params plus forcebind; cancelling leaves the page as it is.
        if (PatchProxy.isSupport(new Object[]{params, content}, this, changeQuickRedirect, false, "842d8c952c6222b2246e9418d5fd403a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, content}, this, changeQuickRedirect, false, "842d8c952c6222b2246e9418d5fd403a");
            return;
        }
        EPassportAlreadyBindEmailDialog dialog = new EPassportAlreadyBindEmailDialog();
        Bundle data = new Bundle();
        data.putString("content", content);
        dialog.setArguments(data);
        dialog.setListener(new EPassportAlreadyBindEmailDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73f9ef20cfe01abd8f5bd268fcd3712a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73f9ef20cfe01abd8f5bd268fcd3712a");
                    return;
                }
                // String.valueOf(1) gives "1". The params map passed in is changed in place, and
                // then the same map goes to the map-based bindEmail.
                params.put("forcebind", String.valueOf(1));
                presenter.bindEmail(params);
            }

            @Override
            public void onCancel() {

            }
        });
        // Shown through getFragmentManager under the tag "dialog".
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * 绑定邮箱成功
     */
    @Override
    public void onBindEmailSuccess(String response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4e8372e522dbe91849b1ee38de6fbfa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4e8372e522dbe91849b1ee38de6fbfa9");
            return;
        }
        // The plugin hook may handle success itself by returning true. Otherwise the user sees a
        // success toast and the host Activity is closed, which ends the flow.
        if(LifecycleUtils.isActivityFinish(getActivity())
            || EPassportManagerPlugins.getEPassportBindEmailHook().onBindEmailSuccess(getFragmentActivity(), response)){
            return;
        }
        ToastUtil.show(getFragmentActivity(),
                EpassportTextUtils.getI18nText("ep_sdk_bind_success", StringUtils.getString(R.string.epassport_bind_success)));
        getFragmentActivity().finish();
    }

    /**
     * 绑定邮箱失败
     */
    @Override
    public void onBindEmailFailed(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "c926989bb77adb60196c7945ffa7474e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "c926989bb77adb60196c7945ffa7474e");
            return;
        }
        // Same pattern as the other failures: a finishing Activity or a consuming hook means no
        // toast, and only a ServerException shows its message.
        if (LifecycleUtils.isActivityFinish(getActivity())
            || EPassportManagerPlugins.getEPassportBindEmailHook().onBindEmailFailed(getFragmentActivity(), t)){
            return;
        }
        if (t instanceof ServerException){
            showToast(((ServerException) t).getErrorMsg());
        }
    }

    /**
     * 变更申请已提交，弹窗提示后关闭页面
     */
    @Override
    public void onHaveQualificationBindSubmit(Throwable t) {
        // Shown when the change has been submitted for confirmation by others rather than applied.
        // The throwable is not read. The title uses the bind-failed text, and the body explains
        // that the change is waiting for confirmation.
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "125c1d8f6b8f0e2f46da9deaa2073c5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "125c1d8f6b8f0e2f46da9deaa2073c5f");
            return;
        }
        TipsDialog.newDialog(getFragmentActivity())
                .setTitle(EpassportTextUtils.getI18nText(
                        "ep_sdk_bind_failed", StringUtils.getString(R.string.epassport_phone_bind_fail)
                ))
                .setTips(EpassportTextUtils.getI18nText("ep_sdk_change_request_submitted", "您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButton(EpassportTextUtils.getI18nText(
                        "ep_sdk_i_know", StringUtils.getString(R.string.epassport_i_know)),
                        dialog -> {
                            if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "98b60fb0c1063cf636896ad5a7b6f606", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "98b60fb0c1063cf636896ad5a7b6f606");
                                return;
                            }
                            // Closing the dialog also finishes the host Activity, so the user
                            // leaves the page once the notice is acknowledged.
                            dialog.dismiss();
                            getActivity().finish();
                        })
                .show();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d697a2a6c653a4cb3bb41106f7dbd3d9", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d697a2a6c653a4cb3bb41106f7dbd3d9");
        }
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e480cb1f26f49491042f0d9e6a38e9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e480cb1f26f49491042f0d9e6a38e9d");
            return;
        }
        // Delegates to BaseFragment's progress display; hideLoading turns it off the same way.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30a5734dbc07229e1e9c22aef1a7e59a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30a5734dbc07229e1e9c22aef1a7e59a");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5fb009845fe4358890a9ee72c4244d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5fb009845fe4358890a9ee72c4244d2");
            return;
        }
        // Logs a page view on every start, including returns from the background, with the same
        // masked accountName used for the click events.
        super.onStart();
        Map<String, Object> sendCode = new HashMap<>();
        Map<String, String> mapC = new HashMap<>();
        mapC.put("accountName", getFragmentActivity().getIntent().getStringExtra("mask_login"));
        sendCode.put("custom",mapC);
        StatUtil.onPageStart("43236121", "c_merchant_ke5umtgw", sendCode);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2652e6954ea902f7520d8e8cc97b4da6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2652e6954ea902f7520d8e8cc97b4da6");
            return;
        }
        // Teardown is handed to the presenter, which holds every subscription this fragment added.
        super.onDestroy();
        presenter.onDestroy();
    }

    private String getOldEmailNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cf7ac5b2e8a09aab5d5030b97d1c0cd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cf7ac5b2e8a09aab5d5030b97d1c0cd");
        }
        // Returns null if the host intent has no "email_num" extra.
        return getFragmentActivity().getIntent().getStringExtra("email_num");
    }

    private String getEmailNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6fc72dc26a7daaf26f2c8893040fb6a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6fc72dc26a7daaf26f2c8893040fb6a");
        }
        return emailEt.getText().trim();
    }

    private String getOldEmailCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3df1b3cb68ab456bf4d61421d07058d3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3df1b3cb68ab456bf4d61421d07058d3");
        }
        // Trimmed code typed for the old mailbox, sent by the step-0 button.
        return oldEmailCodeEt.getText().trim();
    }

    private String getCodeCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a10bb5dd71b2fabddd128430782093f0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a10bb5dd71b2fabddd128430782093f0");
        }
        // Trimmed code typed for the new mailbox, sent together with the address in step 1.
        return emailCodeEt.getText().trim();
    }

    /**
     * Validates with RegularUtils.isEmailSimple. As a side effect it shows a format-error toast
     * when the check fails, so callers only need to skip the request when it returns false.
     */
    private boolean emailSimple(String email) {
        if (PatchProxy.isSupport(new Object[]{email}, this, changeQuickRedirect, false, "d21351e57d82a58150c3dfdb73856c1d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{email}, this, changeQuickRedirect, false, "d21351e57d82a58150c3dfdb73856c1d");
        }
        if (!RegularUtils.isEmailSimple(email)) {
            showToast(EpassportTextUtils.getI18nText(
                    "ep_sdk_the_email_number_format_is_incorrect", StringUtils.getString(R.string.epassport_email_format_error)));
            return false;
        }
        return true;
    }
}
