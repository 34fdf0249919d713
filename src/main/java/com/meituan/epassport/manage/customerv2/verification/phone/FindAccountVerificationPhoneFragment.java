/*
 * Runs one step of an account-recovery flow in which the user proves identity in one of two ways:
 * by name and ID-card number alone when the check type is 1, or otherwise by phone number, SMS
 * code, name and ID-card number. The check type read in showView picks which fields are shown and
 * which fields gate the buttons, and submit reuses it to pick the presenter request. The presenter
 * built in onCreate sends the requests and reports back through the view-interface methods, which
 * show toasts, start the SMS countdown or move the host to the next step through the step
 * callback. Account id, find category, check type and legal-person name are looked up through the
 * host activity via FindAccountViewModelManager, not stored here. Every method first asks
 * PatchProxy.isSupport; when that answers true, it hands its arguments to
 * PatchProxy.accessDispatch and returns that result instead of running its own body.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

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
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.epassport.manage.customerv2.weight.LegalPersonNameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.DensityUtils;
import com.sankuai.mhotel.R;

import java.util.concurrent.TimeUnit;

public class FindAccountVerificationPhoneFragment extends BaseFragment implements IFindAccountVerficationPhoneView {
    /**
     * Static handle passed, together with each method's arguments, to every PatchProxy guard in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate with this fragment as its view, so it is null before then; it sends the
     * SMS-code and verification requests.
     */
    private IFindAccountVerficationPhonePresenter iPresenter;
    /**
     * The host activity, cast in onAttach; onPrevious and onNext on it move the recovery flow back
     * or forward.
     */
    private OnCustomerFindStepCallBack stepListener;
    /**
     * Built only in phone mode by addCaptchaFormRightView, so it stays null when checkType is 1;
     * the null checks before its later uses depend on this.
     */
    private CountdownButton codeDownButton;
    private CustomerFormEditText personPhone;
    private CustomerFormEditText authCode;
    private LegalPersonNameView personNameView;
    private CustomerFormEditText personCard;
    private TextView nextBtn;
    private TextView preBtn;
    private TextView title;
    private TextView subhead;
    private TextView pageTip;
    /**
     * Country calling code sent with the phone number. It is set to 86 when the drop-down is built
     * and replaced by the value of each picked MobileDropModel. In mode 1 it keeps the int default
     * of 0, and that branch never sends it.
     */
    private int interCode;
    private EPassportDropDown interCodeDropDown;
    private TextView prsonTip;
    /**
     * Check mode, read once in showView: 1 selects the name-and-ID-card form, and any other value
     * selects the phone-and-SMS form. initListener and submit both branch on it, so it must be set
     * before either runs.
     */
    private int checkType;

    /**
     * Builds the presenter before any view exists, so it is ready by the time the listeners wired
     * in onViewCreated can fire.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, "ac0d518091fece8b26c50c47889e10f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, "ac0d518091fece8b26c50c47889e10f3");
            return;
        }
        super.onCreate(savedInstanceState);
        this.iPresenter = new FindAccountVerficationPhonePresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[] {inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c1378ed21ca72f523ad2345e0575353a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[] {inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c1378ed21ca72f523ad2345e0575353a");
        }
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself; container only supplies layout parameters here.
        return inflater.inflate(R.layout.customer_find_account_verification_phone_layout, container, false);
    }

    /**
     * The cast makes implementing OnCustomerFindStepCallBack a precondition for the host: any
     * other Context throws ClassCastException here, before any view is created.
     */
    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, false, "aa4ab2637bc750a9ea0f802f7f59d298", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false, "aa4ab2637bc750a9ea0f802f7f59d298");
            return;
        }
        super.onAttach(context);
        stepListener = (OnCustomerFindStepCallBack) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {view, savedInstanceState}, this, changeQuickRedirect, false, "ffd5678f07dd5e637dbde67567543327", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {view, savedInstanceState}, this, changeQuickRedirect, false, "ffd5678f07dd5e637dbde67567543327");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener. initView calls showView, which sets checkType and
        // creates codeDownButton, and initListener branches on checkType and subscribes
        // codeDownButton. In the reverse order, checkType would still be 0, the phone branch would
        // be taken, and a null button would be subscribed even in mode 1.
        initView(view);
        initListener();
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[] {view}, this, changeQuickRedirect, false, "5999a8822072fb4d84b8a233c2cdf781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {view}, this, changeQuickRedirect, false, "5999a8822072fb4d84b8a233c2cdf781");
            return;
        }
        title = view.findViewById(R.id.verification_account_title);
        subhead = view.findViewById(R.id.verification_account_subhead);
        personPhone = view.findViewById(R.id.person_phone_edit);
        personNameView = (LegalPersonNameView) view.findViewById(R.id.person_name);
        authCode = view.findViewById(R.id.auth_code_edit);
        personCard = view.findViewById(R.id.person_id_card_edit);
        prsonTip = view.findViewById(R.id.person_name_tip);
        pageTip = view.findViewById(R.id.find_account_tips_content);
        preBtn = view.findViewById(R.id.pre_btn);
        nextBtn = view.findViewById(R.id.next_btn);
        // Pre-fills the name field with the legal-person name held for the host activity; the user
        // may still edit it before submitting.
        personNameView.setName(FindAccountViewModelManager.getLegalPersonName(getFragmentActivity()));
        showView();
    }

    private void showView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c208c4eea30945f8ee8286f0503ff45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c208c4eea30945f8ee8286f0503ff45");
            return;
        }
        checkType = FindAccountViewModelManager.getCheckType(getFragmentActivity());

        // Mode 1 hides the phone, SMS-code and tip views and labels the name and ID prompts for
        // the person in charge. Any other mode shows those views, labels the prompts for the legal
        // representative, and attaches the country-code drop-down and the countdown button.
        if (checkType == 1) {
            authCode.setVisibility(View.GONE);
            personPhone.setVisibility(View.GONE);
            pageTip.setVisibility(View.GONE);
            title.setText("身份信息验证");
            subhead.setText("若您店铺的负责人已变更，请联系销售或客服处理");
            prsonTip.setText("负责人姓名");
            personCard.setContentViewHint("请输入负责人的身份证号");
            // The name view's left padding differs by mode, 20dp here against 60dp below, each
            // converted to pixels for the current screen.
            personNameView.setPadding(DensityUtils.dp2px(getContext(), 20.0F), 0, 0, 0);
        } else {
            authCode.setVisibility(View.VISIBLE);
            personPhone.setVisibility(View.VISIBLE);
            pageTip.setVisibility(View.VISIBLE);
            title.setText("手机号码验证");
            subhead.setText("若您公司的营业执照信息已更换，请联系销售或客服处理");
            prsonTip.setText("姓名");
            personCard.setContentViewHint("请输入法定代表人的身份证号");
            personNameView.setPadding(DensityUtils.dp2px(getContext(), 60.0F), 0, 0, 0);
            showMobileLeftView();
            addCaptchaFormRightView();
        }
    }

    private void showMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd0e6c8fe89bb868e3fef70bf551db55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd0e6c8fe89bb868e3fef70bf551db55");
            return;
        }
        // Without the phone field there is nowhere to attach the drop-down, so the method returns
        // early and interCode stays at 0.
        if (personPhone == null) {
            return;
        }
        // The default is set before the drop-down exists, so a request sent without any selection
        // still carries 86. The drop-down's initial label comes from a string resource, not from
        // this number.
        interCode = 86;
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY,
                getString(R.string.epassport_phone_inter_code_default), item -> {
                    onInterCodeSelected(item);
                });
        // If ViewUtils returns no drop-down, the phone field gets no left view, and interCode
        // stays 86 because no selection can arrive.
        if (interCodeDropDown != null) {
            personPhone.addLeftView(interCodeDropDown);
        }
    }

    public void onInterCodeSelected(Object item) {
        if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, "98c487fa1d22b9824baddc22d52c9f3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, "98c487fa1d22b9824baddc22d52c9f3d");
            return;
        }
        // Items of any other type are ignored, leaving both the label and interCode unchanged. For
        // example, picking a MobileDropModel whose value is 44 shows its nick name and makes the
        // next SMS and submit requests send 44.
        if (item instanceof MobileDropModel) {
            MobileDropModel mobileDropModel = (MobileDropModel) item;
            interCodeDropDown.setText(mobileDropModel.getNickName());
            interCode = mobileDropModel.getValue();
        }
    }

    private void addCaptchaFormRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c46faebd2aa7c782eabbb6bfd6a5f2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c46faebd2aa7c782eabbb6bfd6a5f2f");
            return;
        }
        // The button is only attached to the code field, so without that field none is built and
        // codeDownButton stays null.
        if (authCode == null) {
            return;
        }
        // A click requests an SMS code through onSendCodeClick. The completion listener calls
        // onCountdownCompleted, which re-enables the button.
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(layoutParams);
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        codeDownButton.setText(getString(R.string.epassport_retrieve_code));
        codeDownButton.setNeedThemeColor(true);
        codeDownButton.setTextEnableColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeDownButton.setOnClickListener(view -> {
            onSendCodeClick(view);
        });
        codeDownButton.setCompletionListener(() -> {
            onCountdownCompleted();
        });
        authCode.addRightView(codeDownButton);
    }

    public void onSendCodeClick(final View v) {
        if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, "58d1bfa8dbd13d76f13275bd0d1bdbe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, "58d1bfa8dbd13d76f13275bd0d1bdbe5");
            return;
        }
        // Spaces are stripped before the emptiness check, so "12 34" is sent as "1234". A field
        // holding only spaces counts as empty, shows the toast and sends no request.
        String mobile = personPhone.getText().replace(" ", "");
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        // The countdown does not start here. It starts only in onSendCustomerSmsCodeSuccess, so a
        // failed request never starts it.
        iPresenter.sendCustomerSmsCode(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()),
                interCode, mobile);
    }

    public void onCountdownCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbfed169574f2359ccb797218dd293ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbfed169574f2359ccb797218dd293ab");
            return;
        }
        // Reached only through the completion listener. That listener is created together with the
        // button, so the field is non-null whenever this runs.
        this.codeDownButton.setButtonEnabled();
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8267bb500e6dbbe8ccc8eb9c46e0c741", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8267bb500e6dbbe8ccc8eb9c46e0c741");
            return;
        }
        // throttleFirst passes the first tap and drops further taps for one second. Taps at 0 ms,
        // 400 ms and 1200 ms reach the handler at 0 ms and 1200 ms only, which keeps a quick
        // double tap from sending two submits or two back steps.
        RxView.clicks(this.preBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPreviousClick);
        RxView.clicks(this.nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onNextClick);

        // 根据类型设置按钮的enable状态
        if (checkType == 1) {
            // In mode 1, only the name and ID-card fields feed the next button's state; the hidden
            // phone and code fields are left out.
            StateObservable.assemble().appendTextView(personNameView.getEditText()).appendTextView(personCard.getEditText())
                    .subscribe(nextBtn);

        } else {
            // Outside mode 1, the phone field alone drives the countdown button, and all four
            // visible fields drive the next button.
            StateObservable.assemble().appendTextView(personPhone.getEditText()).subscribe(codeDownButton);
            StateObservable.assemble().appendTextView(personNameView.getEditText()).appendTextView(personCard.getEditText()).appendTextView(personPhone.getEditText())
                    .appendTextView(authCode.getEditText()).subscribe(nextBtn);
        }
    }

    public void onPreviousClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[] {aVoid}, this, changeQuickRedirect, false, "01059d391581bef560a51b96e562e14c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {aVoid}, this, changeQuickRedirect, false, "01059d391581bef560a51b96e562e14c");
            return;
        }
        // 返回上一步
        if (null != stepListener) {
            stepListener.onPrevious();
        }
    }

    public void onNextClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[] {aVoid}, this, changeQuickRedirect, false, "d3a3eede8c133bd27b7752b4e93e4460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {aVoid}, this, changeQuickRedirect, false, "d3a3eede8c133bd27b7752b4e93e4460");
            return;
        }
        // 下一步逻辑，调接口确认是否能进入下一步
        submit();
    }

    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2d814063ce8ae73491c20bbcc535abd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2d814063ce8ae73491c20bbcc535abd");
            return;
        }
        // Each mode validates only its own fields and calls a different presenter method. Any
        // empty value shows a centred toast with a mode-specific message and sends nothing.
        if (checkType == 1) {
            String idNumber = personCard.getText();
            String name = personNameView.getName();
            if (TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(name)) {
                ToastUtil.showCenterToast(getContext(), getString(R.string.find_account_person_error));
                return;
            }
            iPresenter.submitPersonVerifiyInfo(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()), name,
                    idNumber);
        } else {
            String captchaCode = authCode.getText();
            String mobile = personPhone.getText();
            String idNumber = personCard.getText();
            String legalPersonName = personNameView.getName();
            if (TextUtils.isEmpty(captchaCode) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(legalPersonName)) {
                ToastUtil.showCenterToast(getContext(), getString(R.string.find_account_legal_person_error));
                return;
            }

            // interCode travels with the phone text. The legal-person name is either the value
            // pre-filled in initView or the user's edit of it.
            iPresenter.submitLegalPersonVerifiyInfo(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()),
                    captchaCode, interCode, mobile, legalPersonName, idNumber);

        }

    }

    // ************************************************************************************************************************************************************************************
    // interface function

    @Override
    public void onSendCustomerSmsCodeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b01e1cea2ec67c2bf5b76e35f2fe3a1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b01e1cea2ec67c2bf5b76e35f2fe3a1a");
            return;
        }
        // getContext returns null once the fragment is detached. In that case the toast is
        // skipped, but the countdown still starts if the button exists.
        if (getContext() != null) {
            ToastUtil.showCenterToast(getContext(), getString(R.string.epassport_sms_send_success));
        }
        // codeDownButton is null in mode 1, where no SMS is ever requested from this screen.
        if (null != codeDownButton) {
            codeDownButton.startTicker();
        }
    }

    @Override
    public void onSendCustomerSmsCodeFailed(Throwable e) {

        if (PatchProxy.isSupport(new Object[] {e}, this, changeQuickRedirect, false, "e3e7eee57b8a5e0c07daa5bfef3baa31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {e}, this, changeQuickRedirect, false, "e3e7eee57b8a5e0c07daa5bfef3baa31");
            return;
        }
        // Only a ServerException produces a toast, and it carries the server's message.
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void onSubmitVerifiyInfoFailed(Throwable e) {

        if (PatchProxy.isSupport(new Object[] {e}, this, changeQuickRedirect, false, "ecc4f2653e0a66e78127962a590f7d63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {e}, this, changeQuickRedirect, false, "ecc4f2653e0a66e78127962a590f7d63");
            return;
        }
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;

            // Error code 2002 is handled as a pass: the flow moves to the next step instead of
            // showing the message. The step only advances when a step listener is attached. Every
            // ServerException, 2002 included, is then reported with its code, while other
            // throwable types show a generic toast.
            if (serverException.getErrorCode() == 2002) {
                if (null != stepListener) {
                    stepListener.onNext();
                    //上一步上一个页面退回
                    getFragmentManager().popBackStack();
                }
            } else {
                ToastUtil.showCenterToast(getContext(), serverException.getErrorMsg());
            }
            // Shares the c_merchant_040rjogi identifier with the page-view point sent in onStart.
            CustomerPointUtils.onMCBuriedPoint(getFragmentActivity(), "42252051", "c_merchant_040rjogi", "b_merchant_cvg2u7xx_mc", ((ServerException) e).code);

        } else {
            // Any throwable that is not a ServerException shows a fixed message meaning network
            // error, please retry later.
            ToastUtil.showCenterToast(getContext(), "网络异常，请稍后重试");
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fff3eb04b01eeb2693ceda8d71dcd4e", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fff3eb04b01eeb2693ceda8d71dcd4e");
        }
        // getActivity returns null once the fragment is detached, so manager lookups made through
        // this method need an attached fragment.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdad83bd123658b907a5ddd9a991a9b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdad83bd123658b907a5ddd9a991a9b2");
            return;
        }
        // Both loading hooks delegate to BaseFragment.showProgress, passing true to show and false
        // to hide.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d25c55a6380846a99b577f301c3b22e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d25c55a6380846a99b577f301c3b22e7");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e42ee08e3e7bf1dcec27ac340b937c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e42ee08e3e7bf1dcec27ac340b937c1");
            return;
        }
        super.onStart();
        // Sent on every onStart, so returning to this step from another screen or from the
        // background reports another page view.
        CustomerPointUtils.onMVBuriedPoint(getFragmentActivity(), "c_merchant_040rjogi", "c_merchant_040rjogi", "b_merchant_khx4xyjn_mv");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3584818e1f6eaef596cafcdbfb9995fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3584818e1f6eaef596cafcdbfb9995fd");
            return;
        }
        super.onDestroy();
        // Closes the country-code drop-down's list so it does not outlive the fragment. In mode 1
        // the drop-down was never built, and the null check skips this.
        if (interCodeDropDown != null) {
            interCodeDropDown.hideDropdown();
        }
    }
}
