/*
 * Collects a new password twice, checks it locally, sends it to the server through a presenter
 * and, once the server accepts it, saves it in the activity-scoped FindAccountViewModelManager
 * store and tells the host to move to the next step. The presenter is built in onCreate, the
 * host's step callback is taken in onAttach, and the throttled next button is wired in
 * onViewCreated. The presenter reports back through showLoading, hideLoading, onVerifySuccess and
 * onVerifyFailed. Every method first asks PatchProxy whether a replacement is registered; if so,
 * the call is forwarded there and the method's own body is skipped.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.manage.customer.view.StepStatusView;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

public class CustomerResetPasswordFragment extends BaseFragment implements ICustomerResetPasswordView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ICustomerResetPasswordPresenter iPresenter;
    private CompositeSubscription compositeSubscription;
    private Button nextBtn;
    /**
     * Set from the host context in onAttach and checked for null before use in onVerifySuccess.
     */
    private OnStepCallBack stepListener;
    private TextView newPwdTv;
    private TextView confirmTv;


    public CustomerResetPasswordFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6630e889bc82da0c4610c88777a9b735", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6630e889bc82da0c4610c88777a9b735");
            return;
        }
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2be91f31c71ca6bdc38048ff4c50438e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2be91f31c71ca6bdc38048ff4c50438e");
            return;
        }
        super.onCreate(savedInstanceState);

        // The presenter gets this fragment as its view. It is created here, before onViewCreated
        // wires the button, so a click always finds a presenter.
        iPresenter = new CustomerResetPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "418069103c4cda4be20c301738fa5d8e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "418069103c4cda4be20c301738fa5d8e");
        }
        return inflater.inflate(R.layout.customer_reset_password_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "273818ce512ade45c95680f7f2412a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "273818ce512ade45c95680f7f2412a29");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // getActivity is non-null here because the view is only created while the fragment is
        // attached.
        getActivity().setTitle(R.string.customer_set_password);
        initView(view);
    }

    @Override
    public void onAttach(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c213653e796a1af0ac3579728e94fde7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c213653e796a1af0ac3579728e94fde7");
            return;
        }
        super.onAttach(context);
        // The host activity must implement OnStepCallBack, or this cast throws ClassCastException
        // as soon as the fragment attaches.
        stepListener = (OnStepCallBack) context;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "57413127674edcd698db1414b3547da6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "57413127674edcd698db1414b3547da6");
            return;
        }

        initStepView(view);

        nextBtn = (Button) view.findViewById(R.id.next_btn);
        newPwdTv = (TextView) view.findViewById(R.id.new_pwd);
        confirmTv = (TextView) view.findViewById(R.id.confirm_pwd);

        // throttleFirst passes the first tap and drops further taps for one second. For example,
        // taps at 0 ms, 400 ms and 1200 ms trigger setPassword twice, at 0 and 1200, which keeps a
        // quick double tap from sending two requests.
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> setPassword());
    }


    private void initStepView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "371ee142ea212a7a738f769a61b2bae1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "371ee142ea212a7a738f769a61b2bae1");
            return;
        }

        StepStatusView stepStatusView = (StepStatusView) view.findViewById(R.id.step_view);
        // The first step label reuses the same string resource as the activity title.
        stepStatusView.setFirstStepText(R.string.customer_set_password);
    }

    private void setPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "838c0a086fb13cdee9932cb7faa5ddd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "838c0a086fb13cdee9932cb7faa5ddd1");
            return;
        }

        // Nothing is sent unless every local check passes. On failure the user already sees a
        // toast from checkParams.
        if (checkParams()) {
            // The account id comes from the activity-scoped store and the password from the
            // new-password field. The confirm field is only used for the match check.
            iPresenter.verifyPassword(FindAccountViewModelManager.getAccountId(getActivity())
                    , ViewUtils.getText(newPwdTv));
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees only one
     * message at a time. The order is: new password empty, confirm empty, the two differ, then
     * length, characters and complexity rules.
     */
    private boolean checkParams() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "693fd83609118c411a31d748c2098445", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "693fd83609118c411a31d748c2098445");
        }

        if (TextUtils.isEmpty(ViewUtils.getText(newPwdTv))) {
            showToast("请输入新密码");
            return false;
        }

        if (TextUtils.isEmpty(ViewUtils.getText(confirmTv))) {
            showToast("请确认密码");
            return false;
        }

        // For example, "abc1" and "abc2" stop here with the mismatch toast, and the length rule is
        // never checked. Once the fields match, the rule checks below only need to look at the new
        // password.
        if (!TextUtils.equals(ViewUtils.getText(newPwdTv), ViewUtils.getText(confirmTv))) {
            showToast("两次输入密码不同，请重新输入");
            return false;
        }

        if (!RegularUtils.isPasswordLengthValid(ViewUtils.getText(newPwdTv))) {
            showToast(R.string.epassport_password_length_error);
            return false;
        }

        if (!RegularUtils.isPasswordCharsValid(ViewUtils.getText(newPwdTv))) {
            showToast(R.string.epassport_password_chars_error);
            return false;
        }

        if (!RegularUtils.isPasswordComplexityValid(ViewUtils.getText(newPwdTv))) {
            showToast(R.string.epassport_password_complexity_error);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcce79f20b438e097d29a2e5e1b6c97e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcce79f20b438e097d29a2e5e1b6c97e");
            return;
        }
        super.onDestroy();
        // clear unsubscribes everything added so far and leaves the composite usable.
        compositeSubscription.clear();
    }

    @Override
    public FragmentActivity getFragmentActivity() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67bd8151134ee58c7dfc1d7746688aa9", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67bd8151134ee58c7dfc1d7746688aa9");
        }

        // Returns null when the fragment is not attached, as getActivity does.
        return getActivity();
    }

    @Override
    public void showLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f66b44914d45191ed81e4c8aa58b0e84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f66b44914d45191ed81e4c8aa58b0e84");
            return;
        }
        // Progress is shown by the presenter when its request is subscribed and hidden before
        // either result callback runs.
        showProgress(true);
    }

    @Override
    public void hideLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32b72e101f8c253d1992bcd3429e4697", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32b72e101f8c253d1992bcd3429e4697");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onVerifySuccess() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab17e16e5d2839db5a7b37da029e9a9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab17e16e5d2839db5a7b37da029e9a9a");
            return;
        }
        // The password is read from the field again at success time. It is stored before onNext is
        // called, so it is already in place when the host advances.
        FindAccountViewModelManager.setPassword(getActivity(), ViewUtils.getText(newPwdTv));
        if (stepListener != null) {
            stepListener.onNext();
        }
    }

    @Override
    public void onVerifyFailed(Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "42f8b1b6c9b7ff1830673c189cfd5391", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "42f8b1b6c9b7ff1830673c189cfd5391");
            return;
        }
        ServerException e = null;
        if (throwable instanceof ServerException) {
            e = (ServerException) throwable;
        }
        // A ServerException's own message is shown. Any other error, including a network failure,
        // falls back to a fixed "password setting failed" text.
        ToastUtil.showCenterToast(getContext(), e != null ? e.getErrorMsg() : "密码设置失败");
    }
}
