/*
 * Runs the SMS check that opens the change-password flow for a forgotten password. The screen
 * shows the account's masked bound phone and lets the user ask for a code through a countdown
 * button inside the code field. It sends the typed code to the presenter for checking. The
 * presenter reports each result back through the callback methods below. The `info` field links
 * the steps: it is filled when the phone info arrives and then read when sending, committing and
 * finishing. After a good check, the phone data and the code are stored on the host activity, and
 * the host's step callback moves the flow on. Lookups for an inactive phone are passed to a
 * separate view delegate.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctViewDelegate;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;

/**
 * Acts as the view for the presenter of both flows: the SMS check, and finding a customer account
 * by account. It also listens to text changes in the code field.
 */
public class ModifyForgotVerifySmsFragment extends BaseFragment implements IModifyForgotVerifySmsView, EPassportFormEditText.EditTextChange {

    /**
     * Every method below hands this hook to PatchProxy.isSupport first. The normal body runs only
     * when that check returns false. Otherwise accessDispatch takes over and the method returns at
     * once, passing on the dispatched value where there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView phoneTv;
    private EPassportFormEditText smsEditText;
    private CountdownButton countdownButton;
    /**
     * Created in onCreate and shared with the account-lookup delegate, so both talk to one
     * presenter. onDestroy releases it.
     */
    private ModifyForgotVerifySmsPresenter iVerifyPhonePresenter;
    /**
     * Stays null if the host activity does not implement OnStepCallBack. In that case a good check
     * stores its data but the flow does not move on.
     */
    private OnStepCallBack iStepCallback;
    /**
     * Null until the first onGetPhoneInfoSuccess. It is replaced each time phone info is fetched
     * again.
     */
    private BizInfoResult info;
    private IFindCustomerAcctByAcctView findCustomerAcctByAcctViewDelegate;
    private Button commitBtn;
    /**
     * Read in onViewCreated, which in the fragment lifecycle runs before onStart. So the
     * page-start stat already carries the real id.
     */
    private int bizAcctId;

    @Override
    public void onAttach(Context context) {

        // If PatchProxy reports a replacement for this method, it runs that instead and skips the
        // default body.
        if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"9094b3a381b07888deabe7f34400cc79",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"9094b3a381b07888deabe7f34400cc79");
            return;
        }
        super.onAttach(context);

        // Keeps the host as the step callback only when it implements the interface. A host of any
        // other type is ignored.
        if (context instanceof OnStepCallBack) {
            iStepCallback = (OnStepCallBack) context;
        }
    }

    @Override
    public void onResume() {

        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"9b5881500f3b022b399bfb813beade63",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"9b5881500f3b022b399bfb813beade63");
            return;
        }
        super.onResume();
        // Fetches phone info again on every resume, so the shown number is current each time the
        // screen comes back. The answer arrives in onGetPhoneInfoSuccess or onGetPhoneInfoFailed.
        iVerifyPhonePresenter.getPhoneInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"f6357f9640c06f4aced623a52414f77b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"f6357f9640c06f4aced623a52414f77b");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter must exist before the delegate is built, because the delegate is given it.
        // The delegate runs in the REBIND work type and shows its dialogs through the child
        // fragment manager.
        iVerifyPhonePresenter = new ModifyForgotVerifySmsPresenter(this);
        findCustomerAcctByAcctViewDelegate=new FindCustomerAcctByAcctViewDelegate(this,iVerifyPhonePresenter,
                WorkType.REBIND,getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,"d82565c47dfb6f70ccb0595df51bca46",4611686018427387904L)){
            return (View) PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,"d82565c47dfb6f70ccb0595df51bca46");
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.epassport_forgot_verify_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if(PatchProxy.isSupport(new Object[]{view,savedInstanceState},this,changeQuickRedirect,false,"524f659a351e857d97c52b1ac4c29a17",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view,savedInstanceState},this,changeQuickRedirect,false,"524f659a351e857d97c52b1ac4c29a17");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        bizAcctId = EPassportSdkManager.getAccount().getBizAcctId();
        smsEditText = (EPassportFormEditText) view.findViewById(R.id.ep_input_smscode);
        smsEditText.setTextChangeListener(this);
        phoneTv = (TextView) view.findViewById(R.id.phone_number);
        // Used when phone info is already loaded, for example when the view is built again for an
        // existing fragment. For inter code 86 and a masked number "138****1234", the text is "+86
        // 138****1234". If info is still null, onGetPhoneInfoSuccess fills the text later.
        if (info != null) {
            phoneTv.setText("+" + info.getLoginPhoneInterCode() + " " + info.getMaskMobile());
        }
        StepView stepView = (StepView) view.findViewById(R.id.step_view);
        initStepView(stepView);
        // Must come after smsEditText is looked up, because the countdown button is added into
        // that field.
        initCountDownBtn();
        commitBtn = (Button) view.findViewById(R.id.commit_btn);
        commitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        commitBtn.setOnClickListener(this::onCommitClick);
        // Starts disabled. The StateObservable binding below then controls whether it is enabled,
        // based on the phone text and the code text.
        commitBtn.setEnabled(false);
        SimpleActionBar simpleActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        simpleActionBar.showLeftImage();
        // Ties commitBtn's enabled state to the two text sources added here, so the button follows
        // their content.
        StateObservable.assemble()
                .appendObservable(phoneTv)
                .appendObservable(smsEditText.getEditText())
                .subscribe(commitBtn);
        TextView btnPhaseInactive = (TextView) view.findViewById(R.id.btn_phone_inactive);
        btnPhaseInactive.setOnClickListener(this::onInactivePhoneClick);
        // The theme decides whether the inactive-phone entry is shown at all.
        btnPhaseInactive.setVisibility(BizThemeManager.THEME.isShowInactivePhoneBtn() ? View.VISIBLE : View.GONE);
    }

    public void onCommitClick(View view) {

        if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,"ea16a0d53e63cb902dffc87826db16c8",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,"ea16a0d53e63cb902dffc87826db16c8");
            return;
        }
        // Stops an empty code from reaching the server, and shows a prompt instead.
        if (TextUtils.isEmpty(smsEditText.getText())) {
            showToast("请输入验证码");
            return;
        }
        // Sends the bound phone and the typed code for checking. The result comes back in
        // onVerifySmsSuccess or onVerifySmsFailed.
        iVerifyPhonePresenter.verifySms(info.getLoginPhoneInterCode(), info.getLoginPhone(), smsEditText.getText());
        // Builds the stat payload as {"custom": {"accountId": bizAcctId}}. The same shape is used
        // by the other StatUtil calls in this class.
        HashMap<String,Object> params =new HashMap<>();
        HashMap<String ,Integer > customs =new HashMap<>();
        customs.put("accountId",bizAcctId);
        params.put("custom",customs);
        StatUtil.onClick("42229325", "c_merchant_6opqtz8l", "b_merchant_asfh307c_mc",params);
    }
    public void onInactivePhoneClick(View view) {

        if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,"3521623f28e9e4fa116a0b0c1605fe78",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,"3521623f28e9e4fa116a0b0c1605fe78");
            return;
        }
        // Starts the account lookup with a null account. Its results return through the
        // onGetCustomerAcctInfoByAcct* callbacks, which pass them to the delegate.
        iVerifyPhonePresenter.findCustomerAcctInfoByAcct(null);
        HashMap<String,Object> params =new HashMap<>();
        HashMap<String ,Integer > customs =new HashMap<>();
        customs.put("accountId",bizAcctId);
        params.put("custom",customs);
        StatUtil.onClick("42229325", "c_merchant_6opqtz8l", "b_merchant_ve91k4a3_mc",params);
    }

    private void initStepView(StepView stepView) {

        if(PatchProxy.isSupport(new Object[]{stepView},this,changeQuickRedirect,false,"a25ef9f7306b4e2283c8b26d8938f6be",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{stepView},this,changeQuickRedirect,false,"a25ef9f7306b4e2283c8b26d8938f6be");
            return;
        }
        // The adapter supplies two step titles. This screen is the first step, and password entry
        // is the second.
        stepView.setAdapter(new StepView.StepAdapter() {

            public String[] titles = {"验证手机号", "修改密码"};

            @Override
            public String getTitle(int step) {
                // Index 0 returns the first title and index 1 the second. Index 2 or more returns
                // null instead of throwing.
                if (step < titles.length) {
                    return titles[step];
                } else return null;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
    }

    private void initCountDownBtn() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"d510398042c6354a3913687047a69ebb",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"d510398042c6354a3913687047a69ebb");
            return;
        }
        // The button is built in code rather than in the layout, so that it can be placed inside
        // the form field.
        countdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(layoutParams);
        countdownButton.setTextColor(BizThemeManager.THEME.getSendSmsThemeColor());
        countdownButton.setTextSize(14);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        countdownButton.setText(getString(R.string.epassport_retrieve_code));
        countdownButton.setNeedThemeColor(true);
        countdownButton.setOnClickListener(this::onSendSmsClick);
        // When the countdown ends, onCountdownComplete makes the button clickable again for a
        // resend.
        countdownButton.setCompletionListener(this::onCountdownComplete);
        // Places the button on the right-hand side of the code input.
        smsEditText.addRightView(countdownButton);
    }

    public void onSendSmsClick(View view) {
        if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,"71b2afed65b8d851a888854110bfd5f7",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,"71b2afed65b8d851a888854110bfd5f7");
            return;
        }
        // A send is refused before phone info has loaded, and also when the account has no bound
        // phone.
        if (info == null || TextUtils.isEmpty(info.getLoginPhone())) {
            showToast("该账号未绑定手机号");
            return;
        }
        // The result comes back in onSendSmsSuccess or onSendSmsFailed.
        iVerifyPhonePresenter.sendSms(info.getLoginPhoneInterCode(), info.getLoginPhone());
    }

    public void onCountdownComplete() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"9da3b284c2aa290d7982e8ef3420f258",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"9da3b284c2aa290d7982e8ef3420f258");
            return;
        }
        // Lets the user ask for a new code once the countdown has finished.
        countdownButton.setButtonEnabled();
    }

    /**
     * 获取手机信息成功后回调
     */
    @Override
    public void onGetPhoneInfoSuccess(BizInfoResult bizInfoResult) {
        if(PatchProxy.isSupport(new Object[]{bizInfoResult},this,changeQuickRedirect,false,"375f8c6071beefeb6a8d9b97f0f29ad6",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{bizInfoResult},this,changeQuickRedirect,false,"375f8c6071beefeb6a8d9b97f0f29ad6");
            return;
        }
        // Each fetch replaces info. The label is updated only if the view already exists, because
        // phoneTv is null before onViewCreated.
        info = bizInfoResult;
        if (phoneTv != null) {
            phoneTv.setText("+" + info.getLoginPhoneInterCode() + " " + info.getMaskMobile());
        }
    }

    /**
     * 获取手机信息失败后回调
     */
    @Override
    public void onGetPhoneInfoFailed(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable},this,changeQuickRedirect,false,"03d4f4151597f5370d0d37d5af4dc268",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{throwable},this,changeQuickRedirect,false,"03d4f4151597f5370d0d37d5af4dc268");
            return;
        }
        // Only a ServerException shows its message. Any other throwable leaves no visible feedback
        // here.
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * 发送短信成功后回调
     */
    @Override
    public void onSendSmsSuccess() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"88656402d662506deb886666e1c854c9",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"88656402d662506deb886666e1c854c9");
            return;
        }
        // The countdown starts only after the server accepts the send, so a failed send leaves the
        // button free to press again.
        countdownButton.startTicker();
        // The toast text is built from the resource string plus the full login phone.
        showToast(getString(R.string.epassport_phone_captcha, info.getLoginPhone()));
    }

    /**
     * 发送短信失败后回调
     */
    @Override
    public void onSendSmsFailed(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable},this,changeQuickRedirect,false,"8d8ba613ee256d20a3f46fe479d31d5e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{throwable},this,changeQuickRedirect,false,"8d8ba613ee256d20a3f46fe479d31d5e");
            return;
        }
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * 校验短信成功后回调
     */
    @Override
    public void onVerifySmsSuccess() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"046f8a597d4e9d8c32790754f744e3c7",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"046f8a597d4e9d8c32790754f744e3c7");
            return;
        }
        // Stores the inter code, phone and code on the activity before onNext. The next step can
        // then read them when it submits the new password.
        EPassportModifyForgotPasswordActivity.setInterCode(getActivity(), info.getLoginPhoneInterCode());
        EPassportModifyForgotPasswordActivity.setPhone(getActivity(), info.getLoginPhone());
        EPassportModifyForgotPasswordActivity.setSmsCode(getActivity(), smsEditText.getText());
        // Moves the flow on only when the host provided a step callback in onAttach.
        if (iStepCallback != null) {
            iStepCallback.onNext();
        }
    }

    /**
     * 校验短信失败后回调
     */
    @Override
    public void onVerifySmsFailed(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable},this,changeQuickRedirect,false,"25f699f9d6addf39463e9fae2ed8a72d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{throwable},this,changeQuickRedirect,false,"25f699f9d6addf39463e9fae2ed8a72d");
            return;
        }
        // As with the other failures, only server errors show a message.
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * 获取fragmentActivity
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"a4cd1fffcdfbd1a8a646c8c82e857773",4611686018427387904L)){
            return (FragmentActivity)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"a4cd1fffcdfbd1a8a646c8c82e857773");
        }
        // Gives the presenter and delegate the host activity.
        return getActivity();
    }

    /**
     * 展示loading
     */
    @Override
    public void showLoading() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"cba49034c53a0ce4e12d98c4b2d87ccc",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"cba49034c53a0ce4e12d98c4b2d87ccc");
            return;
        }
        // The loading state is shown through BaseFragment's progress display.
        showProgress(true);
    }

    /**
     * 取消loading
     */
    @Override
    public void hideLoading() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"9ac5941972cf632782cab68c1bb2fb42",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"9ac5941972cf632782cab68c1bb2fb42");
            return;
        }
        showProgress(false);
    }

    /**
     * Required by EditTextChange, and does nothing. The commit button's state comes from the
     * StateObservable binding instead.
     */
    @Override
    public void afterTextChange(Editable s) {
    }
    @Override
    public void onStart() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"277d5d1db3fd4ad521b8af57faec5c6d",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"277d5d1db3fd4ad521b8af57faec5c6d");
            return;
        }
        super.onStart();
        // Reports the page start with the same accountId payload used by the click events.
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> customs = new HashMap<>();
        customs.put("accountId", bizAcctId);
        params.put("custom", customs);
        StatUtil.onPageStart("42229325", "c_merchant_6opqtz8l", params);

    }
    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"a1f68d94fa5b5dc2a2f14459c9b041f1",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"a1f68d94fa5b5dc2a2f14459c9b041f1");
            return;
        }
        super.onDestroy();
        // Lets the presenter release its work once the fragment is destroyed.
        iVerifyPhonePresenter.onDestroy();
    }

    /**
     * 根据账号获取账号信息成功后回调
     */
    @Override
    public void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo customerAccountInfo) {
        if(PatchProxy.isSupport(new Object[]{customerAccountInfo},this,changeQuickRedirect,false,"c24078c2a3abe3341dbaa07a814088c7",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{customerAccountInfo},this,changeQuickRedirect,false,"c24078c2a3abe3341dbaa07a814088c7");
            return;
        }
        // Account-lookup results are handled wholly by the delegate. This method and the callbacks
        // below only pass them on.
        findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctSuccess(customerAccountInfo);
    }

    /**
     * 根据账号获取账号信息失败后回调
     */
    @Override
    public void onGetCustomerAcctInfoByAcctFailed(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable},this,changeQuickRedirect,false,"d0d733a962d6d220b2f291551b025242",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{throwable},this,changeQuickRedirect,false,"d0d733a962d6d220b2f291551b025242");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctFailed(throwable);
    }

    /**
     * 获取请求码成功后回调
     */
    @Override
    public void onGetRequestCodeSuccess(String smsRequestId) {
        if(PatchProxy.isSupport(new Object[]{smsRequestId},this,changeQuickRedirect,false,"b4c883371a9196672341bacfe8fec84f",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{smsRequestId},this,changeQuickRedirect,false,"b4c883371a9196672341bacfe8fec84f");
            return;
        }
        // The request id is passed unchanged to the delegate, which owns the lookup's SMS step.
        findCustomerAcctByAcctViewDelegate.onGetRequestCodeSuccess(smsRequestId);
    }

    /**
     * 获取请求码失败后回调
     */
    @Override
    public void onGetRequestCodeFailed(Throwable throwable) {
        if(PatchProxy.isSupport(new Object[]{throwable},this,changeQuickRedirect,false,"4bce03586fcf352f6e2c665a07b66c0f",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{throwable},this,changeQuickRedirect,false,"4bce03586fcf352f6e2c665a07b66c0f");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onGetRequestCodeFailed(throwable);
    }

    /**
     * 获取响应码成功后回调
     */
    @Override
    public void onGetResponseCodeSuccess(String smsResponseId) {
        if(PatchProxy.isSupport(new Object[]{smsResponseId},this,changeQuickRedirect,false,"0eda7ee9dec312cdc4ea98ee72eaa82c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{smsResponseId},this,changeQuickRedirect,false,"0eda7ee9dec312cdc4ea98ee72eaa82c");
            return;
        }
        // The response id is passed on just as the request id was.
        findCustomerAcctByAcctViewDelegate.onGetResponseCodeSuccess(smsResponseId);
    }

    /**
     * 获取响应码失败后回调
     */
    @Override
    public void onGetResponseCodeFailed() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"78e2b286ba6163a16dcc8aa5904263bf",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"78e2b286ba6163a16dcc8aa5904263bf");
            return;
        }
        // A failed response lookup carries no throwable. The delegate is told without any error
        // details.
        findCustomerAcctByAcctViewDelegate.onGetResponseCodeFailed();
    }
}
