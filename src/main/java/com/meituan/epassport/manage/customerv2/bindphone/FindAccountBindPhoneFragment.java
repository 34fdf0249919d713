/*
 * Runs the find-account step where the user enters a new phone number, requests an SMS code for it
 * and submits both to rebind the account. The fragment is the view half of a presenter pair. Its
 * click handlers read the phone field, the chosen dialing code and the captcha. They pass these,
 * with the account id and find category from FindAccountViewModelManager, to
 * FindAccountBindPhonePresenter, which reports back through the IFindAccountBindPhoneView
 * callbacks. The host activity must implement OnCustomerFindStepCallBack, and onViewCreated must
 * look up the views before it wires listeners to them.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.bindphone.EPassportAlreadyBindPhoneDialog;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements IFindAccountBindPhoneView so the presenter can report loading state, SMS results and
 * submit results back to the fields held here.
 */
public class FindAccountBindPhoneFragment extends BaseFragment implements IFindAccountBindPhoneView {
    /**
     * Patch hook read at the top of most methods: when PatchProxy.isSupport reports a match,
     * accessDispatch runs instead and the method returns without running its own body, or returns
     * the dispatched value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The host activity, set by the cast in onAttach; it is null-checked before each use because
     * it is unset until the fragment is attached.
     */
    private OnCustomerFindStepCallBack stepListener;


    /**
     * Created in onCreate with this fragment as its view; both network requests go through it, the
     * SMS code request and the submit.
     */
    private FindAccountBindPhonePresenter iPresenter;

    private CustomerFormEditText personPhone;
    private CustomerFormEditText authCode;
    private TextView tip;
    private TextView nextBtn;
    private TextView preBtn;
    /**
     * Kept as a field so a selection can update its label and onDestroy can hide its list.
     */
    private EPassportDropDown interCodeDropDown;
    /**
     * Null if authCode was not found when addCaptchaFormRightView ran.
     */
    private CountdownButton codeDownButton;
    /**
     * Phone digits with spaces removed, refreshed on the send-code tap and on the next tap; the
     * success dialog reads this value, so it shows the number from the last tap rather than the
     * live field.
     */
    private String phoneNum;
    /**
     * Dialing code sent with the phone; showMobileLeftView sets it to 86 and a dropdown selection
     * replaces it.
     */
    private int interCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "d82b605d67d2b9d19cde882498155cc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, "d82b605d67d2b9d19cde882498155cc7");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter exists before any view is built, so the handlers wired later in
        // onViewCreated can call it.
        iPresenter = new FindAccountBindPhonePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState},
                this, changeQuickRedirect, false,
                "79290a3b955968fdfedcd5a73098a567", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{
                            inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, "79290a3b955968fdfedcd5a73098a567");
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.customer_find_account_change_phone_layout,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "1ab1e013770819647dd82178399ecb0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState},
                    this, changeQuickRedirect, false, "1ab1e013770819647dd82178399ecb0e");
            return;
        }
        // initView must run before initListener, because initListener subscribes to preBtn,
        // nextBtn, codeDownButton and the edit texts that initView assigns.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "8909dfc585d9f68d1785bef5ba1ee183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect,
                    false, "8909dfc585d9f68d1785bef5ba1ee183");
            return;
        }
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnCustomerFindStepCallBack.
        stepListener = (OnCustomerFindStepCallBack) context;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "77b34a4bdb86dee6994c936396e8ff74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "77b34a4bdb86dee6994c936396e8ff74");
            return;
        }
        personPhone = view.findViewById(R.id.person_phone_edit);
        authCode = view.findViewById(R.id.auth_code_edit);
        tip = view.findViewById(R.id.find_account_tips_content);
        preBtn = view.findViewById(R.id.pre_btn);
        nextBtn = view.findViewById(R.id.next_btn);
        // The two helpers below need personPhone and authCode from the lookups above; each returns
        // early if its field is null, and then no dropdown or countdown button is added.
        showView();
        showMobileLeftView();
        addCaptchaFormRightView();
    }

    private void showView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "dcc066a280b2410d608a451035a2fa2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcc066a280b2410d608a451035a2fa2d");
            return;
        }
        // When the check type is 1, the hint asks for the responsible person's new number and the
        // tip is shown; any other value gets the plain new-number hint and the tip is removed from
        // the layout.
        if (FindAccountViewModelManager.getCheckType(getFragmentActivity()) == 1) {
            personPhone.setContentViewHint("请输入负责人新手机号码");
            tip.setVisibility(View.VISIBLE);
        } else {
            personPhone.setContentViewHint("请输入新手机号码");
            tip.setVisibility(View.GONE);
        }

    }

    /**
     * 在验证码右侧添加倒计时button
     */
    private void addCaptchaFormRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "a344dc5efd33ea86f6aa8415b9f377d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a344dc5efd33ea86f6aa8415b9f377d3");
            return;
        }
        // Without the captcha field there is nowhere to attach the button, so codeDownButton stays
        // null.
        if (authCode == null) {
            return;
        }

        // Sized to its text and centred vertically so it sits in the captcha field's row, with a
        // white background and 14sp text.
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(layoutParams);
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        codeDownButton.setText(getString(R.string.epassport_retrieve_code));
        codeDownButton.setNeedThemeColor(true);
        codeDownButton.setTextEnableColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        // Tapping asks the presenter for an SMS code. This handler does not start the countdown;
        // startTicker is called from onSendNewPhoneSmsCodeSuccess.
        codeDownButton.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                    "5b0a8d4892d524c54231e408eeacc586", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5b0a8d4892d524c54231e408eeacc586");
                return;
            }
            // Spaces are removed, so "138 0000 0000" is sent as 13800000000, and an entry of only
            // spaces becomes empty and is rejected with a toast.
            phoneNum = personPhone.getText().replace(" ", "");
            if (TextUtils.isEmpty(phoneNum)) {
                showToast(R.string.epassport_mobile_can_not_be_null);
                return;
            }
            iPresenter.sendNewPhoneSmsCode(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()), interCode, phoneNum);
        });

        // When the countdown ends the button is enabled again, so the user can request another
        // code.
        codeDownButton.setCompletionListener(this::onCountdownComplete);
        authCode.addRightView(codeDownButton);
    }

    private void onCountdownComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "18873158eb267898969c00c801835778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18873158eb267898969c00c801835778");
            return;
        }
        codeDownButton.setButtonEnabled();
    }

    private void showMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26b0388aadd0ea3205516c7c8c3ed58f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26b0388aadd0ea3205516c7c8c3ed58f");
            return;
        }
        if (personPhone == null) {
            return;
        }
        // Default code used until the user picks another entry.
        interCode = 86;
        // The helper may return null; then no dropdown is attached and interCode stays 86.
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY, getString(R.string.epassport_phone_inter_code_default),
                (value) -> this.onInterCodeSelected(value));
        if (interCodeDropDown != null) {
            personPhone.addLeftView(interCodeDropDown);
        }
    }

    private void onInterCodeSelected(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "8436f718c7353446c17652e7109fdef0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "8436f718c7353446c17652e7109fdef0");
            return;
        }
        // Only MobileDropModel values change the selection; any other value leaves the label and
        // the code as they were.
        if (value instanceof MobileDropModel) {
            MobileDropModel model = (MobileDropModel) value;
            interCodeDropDown.setText(model.getNickName());
            // For example, picking an entry whose value is 852 makes later SMS and submit requests
            // carry 852.
            interCode = model.getValue();
        }
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "929cbbf82408688928648b7815b045f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "929cbbf82408688928648b7815b045f9");
            return;
        }
        // throttleFirst lets the first click through and drops the others within one second, so a
        // double tap cannot navigate or submit twice.
        RxView.clicks(preBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPreviousClick);
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onNextClick);
        // The send-code button is tied to the phone field alone and the next button to both the
        // phone and captcha fields, so StateObservable derives each button's state from those
        // inputs.
        StateObservable.assemble().appendTextView(personPhone.getEditText()).subscribe(codeDownButton);
        StateObservable.assemble().appendTextView(personPhone.getEditText()).appendTextView(authCode.getEditText()).subscribe(nextBtn);
    }

    private void onPreviousClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false,
                "e0d45aed3f09d25f03807473ad93d808", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "e0d45aed3f09d25f03807473ad93d808");
            return;
        }
        // Before onAttach the listener is null, and the click does nothing.
        if (stepListener != null) {
            stepListener.onPrevious();
        }
    }

    private void onNextClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false,
                "0c9963000e4a15ce97505f8ac448477a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "0c9963000e4a15ce97505f8ac448477a");
            return;
        }
        // The captcha is read as typed; only the phone has its spaces removed.
        String captcha = authCode.getText();
        phoneNum = personPhone.getText().replace(" ", "");
        // This guard still rejects input that strips to empty, for example a phone typed as "  ",
        // which becomes "" after the replace.
        if (TextUtils.isEmpty(captcha) || TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showCenterToast(getContext(), getString(R.string.find_account_legal_person_error));
            return;
        }
        // True only for the FORGET_PASSWORD work type; any other work type sends false.
        boolean isFindPassword = FindAccountViewModelManager.getWorkType(getFragmentActivity()) == WorkType.FORGET_PASSWORD;
        iPresenter.submitNewPhone(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()), interCode, phoneNum, captcha, isFindPassword, 0);
    }

    /**
     * Serves every FindAccountViewModelManager lookup in this fragment; like getActivity, it
     * returns null when the fragment is not attached.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "9b24ec14bf5977c940be819a6fbf0319", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b24ec14bf5977c940be819a6fbf0319");
        } else {
            return getActivity();
        }
    }

    /**
     * Loading is delegated to BaseFragment.showProgress; hideLoading below calls it with false.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ae86846f5a9f70abe919150b707fa1dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae86846f5a9f70abe919150b707fa1dd");
        } else {
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b316a467320f177ae3311505f1afd1ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b316a467320f177ae3311505f1afd1ac");
        } else {
            showProgress(false);
        }
    }

    @Override
    public void onSendNewPhoneSmsCodeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ef44ec3a6d026092af88cff243a7da64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef44ec3a6d026092af88cff243a7da64");
        } else {
            // getContext is null after detach, so a late reply skips the toast; the countdown
            // starts only if the button was built.
            if (getContext() != null) {
                ToastUtil.showCenterToast(getContext(), getString(R.string.epassport_sms_send_success));
            }
            if (codeDownButton != null) {
                codeDownButton.startTicker();
            }
        }
    }

    @Override
    public void onSendNewPhoneSmsCodeFailed(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false,
                "762fdad06e402fe8fdb601d7c26ecadf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "762fdad06e402fe8fdb601d7c26ecadf");
        } else {
            // Only a ServerException carries a message to show; any other error type is not
            // reported to the user here.
            if (error instanceof ServerException) {
                ToastUtil.showCenterToast(getContext(), ((ServerException) error).getErrorMsg());
            }
        }
    }

    @Override
    public void onSubmitNewPhoneSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "a834891a1abdb670a1da66a2427abd33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a834891a1abdb670a1da66a2427abd33");
        } else {
            // Step navigation is requested first, then the result dialog is built on the activity.
            if (stepListener != null) {
                stepListener.onNext();
            }
            // The COMPANY_AGENT_MOBILE category gets the rebind-failed icon, title and tips; every
            // other category gets the success dialog, which lists the login and the new number.
            if (FindAccountViewModelManager.getFindCategory(getFragmentActivity()).equals("COMPANY_AGENT_MOBILE")) {
                TipsDialog.newDialog(getFragmentActivity())
                        .setIcon(R.drawable.customer_find_account_failed)
                        .setTitleRes(R.string.find_account_phone_rebind_fail)
                        .setTips(R.string.find_account_phone_rebind_fail_tips)
                        .setTipsGravity(1)
                        .setDialogCancelable(false)
                        .setButton(R.string.epassport_i_know, dialog -> this.onRebindFailDialogButtonClick((dialog)))
                        .show();
            } else {
                // The tip has two lines, the account login and then phoneNum, for example login
                // abc above 13800000000.
                StringBuilder result = new StringBuilder();
                result.append("账号名：").append(FindAccountViewModelManager.getLogin(getFragmentActivity())).append("\n").append("手机号码：").append(phoneNum);
                TipsDialog.newDialog(getFragmentActivity())
                        .setIcon(R.drawable.customer_find_account_success)
                        .setTitleRes(R.string.find_account_phone_rebind_success)
                        .setTips(result)
                        .setTipsGravity(1)
                        .setDialogCancelable(false)
                        .setButton(R.string.epassport_i_know, dialog -> this.onRebindSuccessDialogButtonClick((dialog)))
                        .show();
            }
            // Records the submit event with code 0; onSubmitNewPhoneFailed records the same event
            // with the server's error code.
            CustomerPointUtils.onMCBuriedPoint(getFragmentActivity(), "42252055",
                    "c_merchant_o9w6arld", "b_merchant_qilkh5tr_mc", 0);
        }
    }

    /**
     * Dismisses the dialog and then finishes the host activity, which ends the whole flow.
     */
    private void onRebindFailDialogButtonClick(TipsDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false,
                "3a0a1deab8ae31591310d2ce3a818795", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "3a0a1deab8ae31591310d2ce3a818795");
        } else {
            dialog.dismiss();
            getActivity().finish();
        }
    }

    /**
     * Same ending as the fail-dialog handler: dismiss, then finish the host activity.
     */
    private void onRebindSuccessDialogButtonClick(TipsDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false,
                "44813ce275013346c217bf5a160f36fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "44813ce275013346c217bf5a160f36fe");
        } else {
            dialog.dismiss();
            getActivity().finish();
        }
    }

    @Override
    public void onSubmitNewPhoneFailed(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false,
                "938a62a8172897c9d2b6e1952130db46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "938a62a8172897c9d2b6e1952130db46");
        } else {
            // An error that is not a ServerException is neither shown nor recorded.
            if (error instanceof ServerException) {
                ToastUtil.showCenterToast(getContext(), ((ServerException) error).getErrorMsg());
                // The server error code replaces the 0 used on success, so success and failure are
                // told apart in the same event.
                CustomerPointUtils.onMCBuriedPoint(getFragmentActivity(), "42252055",
                        "c_merchant_o9w6arld", "b_merchant_qilkh5tr_mc", ((ServerException) error).code);
            }
        }
    }

    /**
     * Asks the user to confirm a forced bind and shows the content string from the presenter. On
     * confirm it resubmits the presenter's own parameter map with forceBind added.
     */
    @Override
    public void onCurrentAccountAlreadyBinded(Map<String, Object> params, String content) {
        if (PatchProxy.isSupport(new Object[]{params, content}, this, changeQuickRedirect, false,
                "2776affc2462049b4aa79f85ea8d3ac4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, content}, this, changeQuickRedirect, false, "2776affc2462049b4aa79f85ea8d3ac4");
            return;
        }
        EPassportAlreadyBindPhoneDialog dialog = new EPassportAlreadyBindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.setListener(new EPassportAlreadyBindPhoneDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bfa0246deb9ce96674e34b572a0003f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bfa0246deb9ce96674e34b572a0003f");
                } else {
                    // The map is changed in place: the retry keeps every field the presenter
                    // supplied and adds forceBind as the string "1".
                    params.put("forceBind", String.valueOf(1));
                    iPresenter.submitNewPhone(params);
                    // dismissAllowingStateLoss avoids an IllegalStateException if the activity
                    // state has already been saved when the button is tapped.
                    dialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Shown through the fragment's own manager under the tag "dialog".
        dialog.show(getFragmentManager(), "dialog");

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ca82544bf5c442bb5f4f3ddf29567e0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca82544bf5c442bb5f4f3ddf29567e0a");
        } else {
            super.onStart();
            // Recorded on every start, so coming back to this fragment records another page view.
            CustomerPointUtils.onPVBuriedPoint(getFragmentActivity(), "42252055", "c_merchant_o9w6arld");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "dc46be74b339f08bbde4430afecbe9e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc46be74b339f08bbde4430afecbe9e5");
        } else {
            super.onDestroy();
            // Hides any open dialing-code list so it is closed together with the fragment.
            if (interCodeDropDown != null) {
                interCodeDropDown.hideDropdown();
            }
        }
    }
}
