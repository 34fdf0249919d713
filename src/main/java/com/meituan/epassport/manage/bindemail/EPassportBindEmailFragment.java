/*
 * Runs the screen where a user types an email address and a verification code, requests the code,
 * then submits the email binding. onCreate builds the presenter and onCreateView inflates the
 * layout and wires every view, so clicks can always reach the presenter. Each click first checks
 * the email format and then calls presenter.sendCaptcha or presenter.bindEmail. The presenter
 * answers through the view callbacks below. Send and bind results go to the plugin hook first, and
 * the fragment shows its own toast or closes the Activity only when the hook returns false.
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

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class EPassportBindEmailFragment extends BaseFragment implements IEPassportRebindEmailView {

    private SimpleActionBar actionBar;
    private EPassportFormEditText emailEt;
    private EPassportFormEditText smsCodeEt;
    /**
     * Built in code rather than taken from the layout, and placed inside the code field; callbacks
     * null-check it because it exists only after findView runs.
     */
    private CountdownButton codeDownButton;
    private EPassportRebindEmailPresenter presenter;
    private Button bindBut;

    public static EPassportBindEmailFragment instance() {
        return new EPassportBindEmailFragment();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, so the click lambdas set up later never see a null
        // presenter.
        presenter = new EPassportRebindEmailPresenter(this);

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_bind_email, container, false);
        // findView does all label, theme and event setup, so the view is fully wired before it is
        // returned.
        findView(view);
        return view;
    }

    private void findView(final View view) {
        //the actionbar
        actionBar = view.findViewById(R.id.action_bar);
        // Each label and hint goes through getI18nText with a text key plus a local string
        // resource as the second argument.
        actionBar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_bind_email", StringUtils.getString(R.string.epassport_bind_email)));
        emailEt = view.findViewById(R.id.et_email);
        emailEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_mailbox", StringUtils.getString(R.string.epassport_email_number)));
        emailEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_enter_email_address", StringUtils.getString(R.string.epassport_input_email_number)));
        smsCodeEt = view.findViewById(R.id.et_sms_code);
        smsCodeEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", StringUtils.getString(R.string.epassport_email_code)));
        smsCodeEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_enter_email_verification_code", StringUtils.getString(R.string.epassport_input_email_code_tips)));

        bindBut = view.findViewById(R.id.bindBut);
        bindBut.setText(EpassportTextUtils.getI18nText("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        bindBut.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        addSmsCodeEtRightView();
        initViewEvent();
    }

    /**
     * 增加右侧的获取验证码按钮
     */
    private void addSmsCodeEtRightView() {
        // Guard so the button is only added once the code field has been found.
        if (smsCodeEt == null) {
            return;
        }

        // The button is 110dp wide, converted to pixels, and vertically centred in the field's
        // row.
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewUtils.dp2px(getContext(), 110),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(params);
        codeDownButton.setTextColor(BizThemeManager.THEME.getSendSmsThemeColor());
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        // throttleFirst lets only the first tap in each one-second window through. An email that
        // fails the format check shows a toast and sends no request.
        RxView.clicks(codeDownButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(avoid -> {
                    String email = getEmailNum();
                    if (emailSimple(email)) {
                        presenter.sendCaptcha(email);
                    }
                });
        // When the countdown ends, the button becomes usable again for another request.
        codeDownButton.setCompletionListener(() -> codeDownButton.setButtonEnabled());

        smsCodeEt.addRightView(codeDownButton);
    }

    private void initViewEvent() {
        actionBar.showLeftImage();

        // Uses the untrimmed text, so input made only of spaces still enables the button;
        // getEmailNum then trims it to empty and the format check stops the request.
        RxTextView.textChanges(emailEt.getEditText()).subscribe(sequence -> codeDownButton.setEnabled(!TextUtils.isEmpty(sequence.toString())));

        // A valid email is submitted with the trimmed code and 0 as the third argument.
        RxView.clicks(bindBut).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(v -> {
            String email = getEmailNum();
            if (emailSimple(email)) {
                presenter.bindEmail(email, getSMSCaptcha(), 0);
            }
            // The click statistic sits outside the validation branch, so it is recorded for every
            // tap that passes the throttle, even when the email is rejected.
            HashMap<String, Object> valLab = new HashMap<>();
            HashMap<String, String> custom = new HashMap<>();
            // The masked login name comes from the host Activity's intent extra and is null if the
            // extra is absent.
            custom.put("accountName", getFragmentActivity().getIntent().getStringExtra("mask_login"));
            valLab.put("custom", custom);
            StatUtil.onClick("43236121", "c_merchant_ke5umtgw", "b_merchant_hecuz7ha_mc", valLab);
        });

        // Ties bindBut to the combined state of the email and code inputs, as assembled by
        // StateObservable.
        StateObservable.assemble().appendTextView(emailEt.getEditText()).appendTextView(smsCodeEt.getEditText()).subscribe(bindBut);

    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class teardown; this is its only release point in
        // this class.
        presenter.onDestroy();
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
    public void onStart() {
        super.onStart();
        // Records the page view with the same custom accountName payload that the bind click uses.
        HashMap<String, Object> valLab = new HashMap<>();
        HashMap<String, String> custom = new HashMap<>();
        custom.put("accountName", getFragmentActivity().getIntent().getStringExtra("mask_login"));
        valLab.put("custom", custom);
        StatUtil.onPageStart("43236121", "c_merchant_ke5umtgw", valLab);
    }

    @Override
    public void onSendCaptchaSuccess() {
        // A send success that arrives before the button exists is ignored, and no countdown
        // starts.
        if (null != codeDownButton) {
            codeDownButton.startTicker();
        }
    }

    @Override
    public void onSendCaptchaFailed(Throwable throwable) {
        // A true result from the hook means it handled the failure. Otherwise only a
        // ServerException shows its message, and any other throwable is dropped silently.
        if (!EPassportManagerPlugins.getEPassportBindEmailHook().onSendSMSCaptchaFailed(getFragmentActivity(), throwable)) {
            if (throwable instanceof ServerException) {
                showToast(((ServerException) throwable).getErrorMsg());
            }
        }
    }

    @Override
    public void onBindEmailSuccess(String email) {
        // Default success path: show the success toast, then close the whole Activity.
        if (!EPassportManagerPlugins.getEPassportBindEmailHook().onBindEmailSuccess(getFragmentActivity(), email)) {
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_bind_success", StringUtils.getString(R.string.epassport_bind_success)));
            getFragmentActivity().finish();
        }
    }

    @Override
    public void onBindEmailFailed(Throwable throwable) {
        if (!EPassportManagerPlugins.getEPassportBindEmailHook().onBindEmailFailed(getFragmentActivity(), throwable)) {
            if (throwable instanceof ServerException) {
                showToast(((ServerException) throwable).getErrorMsg());
            }
        }
    }

    @Override
    public void onCurrentAccountAlreadyBinded(Map<String, String> params, String mobile) {
        // The dialog receives the mobile value under the "content" argument key.
        EPassportAlreadyBindEmailDialog alreadyBindEmailDialog = new EPassportAlreadyBindEmailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", mobile);
        alreadyBindEmailDialog.setArguments(bundle);
        alreadyBindEmailDialog.setListener(new EPassportAlreadyBindEmailDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirm() {
                // Confirming adds forcebind=1 to the same params map that came with the callback
                // and resubmits it through the map overload of bindEmail. Cancelling leaves the
                // screen as it was.
                params.put("forcebind", String.valueOf(1));
                presenter.bindEmail(params);
            }

            @Override
            public void onCancel() {

            }
        });
        alreadyBindEmailDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onVerifyOldEmailBySmsSuccess() {

    }

    @Override
    public void onVerifyOldEmailBySmsFailed(Throwable throwable) {

    }

    @Override
    public void onSendCaptchaToOldEmailSuccess() {

    }

    @Override
    public void onSendCaptchaToOldEmailFailed(Throwable throwable) {

    }

    @Override
    public void onQueryBindStateSuccess(final BizInfoResult bizInfoResult) {

    }

    @Override
    public void onQueryBindStateFailed(final Throwable throwable) {

    }

    @Override
    public void onHaveQualificationBindSubmit(Throwable mThrowable) {
        // Shown when a change request was submitted rather than completed. The tips fall back to
        // an inline literal instead of a string resource, and the button both dismisses the dialog
        // and finishes the Activity.
        TipsDialog.newDialog(getFragmentActivity())
                .setTitle(EpassportTextUtils.getI18nText("ep_sdk_bind_failed", StringUtils.getString(R.string.epassport_phone_bind_fail)))
                .setTips(EpassportTextUtils.getI18nText("ep_sdk_change_request_submitted","您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButton(EpassportTextUtils.getI18nText("ep_sdk_i_know", StringUtils.getString(R.string.epassport_i_know)), dialog -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .show();
    }

    private String getEmailNum() {
        // Trimmed, so surrounding spaces never reach validation or the request.
        return emailEt.getText().trim();
    }

    private String getSMSCaptcha() {
        return smsCodeEt.getText().trim();
    }

    /**
     * Returns true for an accepted address. On rejection it shows the format-error toast itself,
     * so callers only need to skip their request.
     */
    private boolean emailSimple(String email) {
        if (!RegularUtils.isEmailSimple(email)) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_the_email_number_format_is_incorrect", StringUtils.getString(R.string.epassport_email_format_error)));
            return false;
        }
        return true;
    }

}
