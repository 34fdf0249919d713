/*
 * Runs a bind-phone screen where the user picks an international dialing code, types a phone
 * number, requests an SMS code and submits both to bind the number. A presenter, created in
 * onCreate and released in onDestroy, makes the requests and reports back through the view
 * callbacks below. Sending an SMS starts the countdown button, and a successful bind closes the
 * host activity. An already-bound account or a pending qualification review opens a dialog
 * instead. Before the default handling runs, success and failure callbacks offer the event to a
 * plugin hook, which ends the handling by returning true. The interCode field is shared state: the
 * drop-down writes it, and each SMS or bind request reads it.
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

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class EPassportBindPhoneFragment extends BaseFragment implements IEPassportRebindPhoneView {

    /**
     * Each method below first asks PatchProxy.isSupport whether this redirect takes the call. If
     * it does, accessDispatch runs in place of the body, its result is returned, and nothing after
     * the check executes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate, which runs before onCreateView, so every click handler wired in
     * findView already has a non-null presenter to call.
     */
    private EPassportRebindPhonePresenter presenter;
    private SimpleActionBar actionBar;
    private EPassportFormEditText phoneEt;
    private EPassportFormEditText smsCodeEt;
    /**
     * Built in addSmsCodeEtRightView and placed inside smsCodeEt. Its enabled state follows the
     * phone field's validity, and its ticker starts only after an SMS send succeeds.
     */
    private CountdownButton codeDownButton;

    /**
     * Dialing code sent with both requests. It starts at 86 in addMobileLeftView and is replaced
     * by the value of whatever drop-down entry the user picks.
     */
    private int interCode;
    private Button bindBut;
    /**
     * Kept as a field because the selection lambda must update its own label text after the user
     * picks an entry.
     */
    private EPassportDropDown interCodeDropDown;


    public static EPassportBindPhoneFragment instance() {
        // PatchProxy guard: when it applies, the returned instance comes from the dispatched call
        // instead of the plain constructor below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "aa18f1a77082a59faaffe9598232f396", 4611686018427387904L)) {
            return (EPassportBindPhoneFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "aa18f1a77082a59faaffe9598232f396");
        }
        return new EPassportBindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d904e6bc27a14bfc2ece958bb1af96ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d904e6bc27a14bfc2ece958bb1af96ba");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter takes this fragment as its view, so all of its results arrive through the
        // callback methods further down.
        presenter = new EPassportRebindPhonePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6970ee293b9552e998951814b1df1b50", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6970ee293b9552e998951814b1df1b50");
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching it here as well would add it to the container twice.
        View view = inflater.inflate(R.layout.epassport_fragment_bind_phone, container, false);
        findView(view);
        return view;
    }

    private void findView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "d9fee2f5cd48c2d4107822d582c41e75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "d9fee2f5cd48c2d4107822d582c41e75");
            return;
        }
        actionBar = (SimpleActionBar) contentView.findViewById(R.id.action_bar);
        // getI18nText looks up the key and falls back to the second argument, which is a string
        // resource here and a literal for the other labels.
        actionBar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_bind_phone_number", StringUtils.getString(R.string.epassport_bind_phone)));
        phoneEt = (EPassportFormEditText) contentView.findViewById(R.id.phoneEt);
        phoneEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_phone_number", "手机号"));
        phoneEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_input_phone_number", "输入手机号"));
        smsCodeEt = (EPassportFormEditText) contentView.findViewById(R.id.smsCodeEt);
        smsCodeEt.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", "验证码"));
        smsCodeEt.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_input_sms_verification_code", "输入短信验证码"));
        bindBut = (Button) contentView.findViewById(R.id.bindBut);
        bindBut.setText(EpassportTextUtils.getI18nText("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        // The button drawable comes from the active BizThemeManager theme, so the screen follows
        // the host theme rather than a fixed resource.
        bindBut.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        // Order matters: initViewEvent subscribes to phone text changes and calls
        // codeDownButton.setEnabled at once, so the countdown button must exist before that call
        // or the first emission would dereference null.
        addMobileLeftView();
        addSmsCodeEtRightView();
        initViewEvent();
    }

    private void addSmsCodeEtRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c28c98ab77d950d327a896987b5b1a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c28c98ab77d950d327a896987b5b1a7");
            return;
        }
        // Skips building the countdown button if the SMS field was not found, and nothing is
        // attached in that case.
        if (smsCodeEt == null) {
            return;
        }
        codeDownButton = new CountdownButton(getContext());
        // Fixed width of 110 dp converted to pixels for the current screen density, with the
        // height wrapping the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dp2px(getContext(), 110), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(layoutParams);
        codeDownButton.setTextColor(BizThemeManager.THEME.getSendSmsThemeColor());
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        // throttleFirst lets only the first click in each one-second window through. For example,
        // taps at 0.0 s, 0.4 s and 1.2 s send requests at 0.0 s and 1.2 s only.
        RxView.clicks(codeDownButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> presenter.sendSMSCaptcha(interCode, getPhoneNum()));
        // When the countdown finishes, the button is enabled again so the user can request another
        // code.
        codeDownButton.setCompletionListener(() -> codeDownButton.setButtonEnabled());
        smsCodeEt.addRightView(codeDownButton);
    }

    private void addMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dcab295b36f9c11affd84caf5707789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dcab295b36f9c11affd84caf5707789");
            return;
        }
        if (phoneEt == null) {
            return;
        }
        // Default dialing code, used until the user chooses an entry. The drop-down's initial
        // label comes from a separate string resource.
        interCode = 86;
        interCodeDropDown = com.meituan.epassport.base.ui.ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY, getString(R.string.epassport_phone_inter_code_default), o -> {
            // Selections that are not MobileDropModel are ignored, which leaves both the label and
            // interCode unchanged.
            if (o instanceof MobileDropModel) {
                MobileDropModel mobileDropModel = (MobileDropModel) o;
                interCodeDropDown.setText(mobileDropModel.getNickName());
                interCode = mobileDropModel.getValue();
            }
        });
        phoneEt.addLeftView(interCodeDropDown);
    }

    private void initViewEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b42d072b4649399f28652b0003e58507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b42d072b4649399f28652b0003e58507");
            return;
        }
        actionBar.showLeftImage();
        // RxBinding's textChanges also emits the current text on subscription, so the countdown
        // button starts disabled while the field is empty. After that it toggles on each edit,
        // depending on RegularUtils.isMobileSimple.
        RxTextView.textChanges(phoneEt.getEditText())
                .subscribe(charSequence -> codeDownButton.setEnabled(RegularUtils.isMobileSimple(charSequence.toString())));
        // The bind click uses the same one-second throttle, and it reads interCode, the trimmed
        // phone number and the trimmed SMS code at the moment of the click.
        RxView.clicks(bindBut)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> presenter.bindMobile(interCode, getPhoneNum(), getSMSCaptcha(), 0));
        // StateObservable ties bindBut's state to both edit texts, so changes in either field
        // update the button.
        StateObservable.assemble()
                .appendTextView(phoneEt.getEditText())
                .appendTextView(smsCodeEt.getEditText())
                .subscribe(bindBut);
    }

    @Override
    public void onSendSMSCaptchaSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95257fa8f3dbd8cf2f85048c3f4ce726", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95257fa8f3dbd8cf2f85048c3f4ce726");
            return;
        }
        // Guarded because this callback can arrive after the view was torn down or before the
        // button was built.
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }

    @Override
    public void onSendSMSCaptchaFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4af2e8f7631b189bebaee4ac79e3a634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4af2e8f7631b189bebaee4ac79e3a634");
            return;
        }
        // A true result means the hook handled the failure, and no toast is shown.
        if (EPassportManagerPlugins.getEPassportBindPhoneHook().onSendSMSCaptchaFailed(getFragmentActivity(), throwable)) {
            return;
        }

        // Only a ServerException carries a message to display, so other error types produce no
        // toast here.
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    @Override
    public void onBindPhoneSuccess(String mobile, String sms) {
        if (PatchProxy.isSupport(new Object[]{mobile, sms}, this, changeQuickRedirect, false, "e30f38f8abe1bade6d34e8f558d07dbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile, sms}, this, changeQuickRedirect, false, "e30f38f8abe1bade6d34e8f558d07dbb");
            return;
        }
        // The hook can take over success handling. If it returns true, the screen stays open and
        // no toast is shown.
        if (EPassportManagerPlugins.getEPassportBindPhoneHook().onBindPhoneSuccess(getFragmentActivity(), mobile, sms)) {
            return;
        }
        ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_bind_success", StringUtils.getString(R.string.epassport_bind_success)));
        // Finishing the host activity closes the whole bind flow, not just this fragment.
        getFragmentActivity().finish();
    }

    @Override
    public void onBindPhoneFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b5ce6640925e63a2205170a5569835f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b5ce6640925e63a2205170a5569835f9");
            return;
        }
        if (EPassportManagerPlugins.getEPassportBindPhoneHook().onBindMobileFailed(getFragmentActivity(), throwable)) {
            return;
        }

        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    @Override
    public void onCurrentAccountAlreadyBinded(Map<String, String> params, String tips) {
        if (PatchProxy.isSupport(new Object[]{params, tips}, this, changeQuickRedirect, false, "685987352f41461294f9316ee9849336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, tips}, this, changeQuickRedirect, false, "685987352f41461294f9316ee9849336");
            return;
        }
        // The tips text reaches the dialog through its arguments Bundle under the "content" key.
        EPassportAlreadyBindPhoneDialog dialog = new EPassportAlreadyBindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", tips);
        dialog.setArguments(bundle);
        dialog.setListener(new EPassportAlreadyBindPhoneDialog.OnDialogButtonClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee4113da9a8b2cb152a3ab79fed856ec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee4113da9a8b2cb152a3ab79fed856ec");
                    return;
                }
                // Adds forcebind=1 to the presenter-supplied map in place, then resubmits through
                // the map overload of bindMobile. The request repeats the earlier parameters plus
                // the force flag.
                params.put("forcebind", String.valueOf(1));
                presenter.bindMobile(params);
            }

            // Cancelling only dismisses the dialog; no request is sent and the form stays as it
            // was.
            @Override
            public void onCancel() {

            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onHaveQualificationBindSubmit(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "45c7aefe60bd93cf392cf447a7312beb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "45c7aefe60bd93cf392cf447a7312beb");
            return;
        }
        // The tips dialog has a single acknowledge button. Pressing it dismisses the dialog and
        // finishes the activity, so the user leaves the screen after a submitted change request.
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6759250072478410469cfc263a6d4fcb", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6759250072478410469cfc263a6d4fcb");
        }
        // Exposes the host activity to the presenter and the plugin hooks. It returns null if the
        // fragment is not attached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70cc46a7598115b48d87ae535749be93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70cc46a7598115b48d87ae535749be93");
            return;
        }
        // showProgress comes from BaseFragment, so the look of the loading indicator is decided
        // there.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f67cd27f8f4057398b561a70fc6538d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f67cd27f8f4057398b561a70fc6538d3");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37bd57e8bfa0da2641ecea08b3e8a338", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37bd57e8bfa0da2641ecea08b3e8a338");
            return;
        }
        super.onDestroy();
        // Releases the presenter after the base class tears down, so it stops working against a
        // fragment that is going away.
        presenter.onDestroy();
    }

    private String getPhoneNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7be5b27a16884a5b0a2734cbba4fc54d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7be5b27a16884a5b0a2734cbba4fc54d");
        }
        // Trimmed so that leading or trailing spaces typed by the user never reach the SMS or bind
        // request.
        return phoneEt.getText().trim();
    }

    private String getSMSCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5867f7fab8e57eb5f805f536bbaa1885", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5867f7fab8e57eb5f805f536bbaa1885");
        }
        // Trimmed for the same reason as the phone number, and read at click time rather than
        // cached.
        return smsCodeEt.getText().trim();
    }

    /**
     * This and the following callbacks are empty here: old-phone verification, request and
     * response codes, bind-state queries and customer account lookups. Any call to them has no
     * effect on this screen.
     */
    @Override
    public void onSendSMSCaptchaToOldPhoneSuccess() {

    }

    @Override
    public void onSendSMSCaptchaToOldPhoneFailed(Throwable throwable) {

    }

    @Override
    public void onVerifyOldPhoneBySmsSuccess() {

    }

    @Override
    public void onVerifyOldPhoneBySmsFailed(Throwable throwable) {

    }

    @Override
    public void onGetRequestCodeSuccess(String request) {

    }

    @Override
    public void onGetRequestCodeFailed(Throwable e) {

    }

    @Override
    public void onGetResponseCodeSuccess(String response) {

    }

    @Override
    public void onGetResponseCodeFailed() {

    }

    @Override
    public void onQueryBindStateSuccess(BizInfoResult result) {

    }

    @Override
    public void onQueryBindStateFailed(Throwable e) {

    }

    @Override
    public void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo accountInfo) {

    }

    @Override
    public void onGetCustomerAcctInfoByAcctFailed(Throwable e) {

    }
}
