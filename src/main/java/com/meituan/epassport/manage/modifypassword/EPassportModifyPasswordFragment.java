/*
 * Runs a change-password screen for the current account. The user types the current and a new
 * password, local checks run, and a presenter built in onCreate sends the request and reports back
 * through onModifyPasswordSuccess or onModifyPasswordFailed. Tip texts come from the static
 * factory, or from the host activity's intent extras when those are non-empty, and are put into
 * views in onViewCreated. Button clicks are throttled to one per second. Lifecycle callbacks
 * forward pause, destroy and visibility changes to the presenter and log page and click statistics
 * tagged with bizAcctId.
 */
package com.meituan.epassport.manage.modifypassword;

import android.os.Bundle;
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
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.manage.modifypassword.forgot.EPassportModifyForgotPasswordActivity;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Acts as the view half of a view/presenter pair: the presenter drives the request and calls back
 * into the IEPassportModifyPasswordView methods below.
 */
public class EPassportModifyPasswordFragment extends BaseFragment implements IEPassportModifyPasswordView {
    /**
     * Read by the PatchProxy guard that opens most methods here. When isSupport returns true,
     * accessDispatch handles the call, returning its value where the method has one, and the rest
     * of the body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private IEPassportModifyPasswordPresenter mModifyPasswordPresenter;
    private TextView mOriginalPasswordTv;
    private TextView mNewPasswordTv;
    private Button mCompleteBtn;
    private SimpleActionBar mSimpleActionBar;
    private TextView mFirstTipsTextView;
    private TextView mSecondTipsTextView;
    /**
     * Null or empty leaves the layout's own first tip text and hides the second tip view, as
     * decided in onViewCreated.
     */
    private String firstTips;
    private String secondTips;
    /**
     * Filled in onViewCreated, which runs before onStart, so the page-start statistic and both
     * click statistics carry the account's id.
     */
    private int bizAcctId;

    /**
     * Leaves both tips null, so only the intent extras read in onCreate can supply them.
     */
    public static EPassportModifyPasswordFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5bfb740c5177cfd9eda50838fadfd0cc", 4611686018427387904L)) {
            return (EPassportModifyPasswordFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5bfb740c5177cfd9eda50838fadfd0cc");
        }
        return new EPassportModifyPasswordFragment();
    }

    /**
     * Tips set here are plain fields, and onCreate replaces each with a non-empty intent extra.
     * For example, instance("A", "B") with extra first_tips "C" ends with firstTips "C" and
     * secondTips "B".
     */
    public static EPassportModifyPasswordFragment instance(String firstTips, String secondTips) {
        if (PatchProxy.isSupport(new Object[]{firstTips, secondTips}, null, changeQuickRedirect, true, "b37b3badc4c4f24163bbc7d752f08340", 4611686018427387904L)) {
            return (EPassportModifyPasswordFragment) PatchProxy.accessDispatch(new Object[]{firstTips, secondTips}, null, changeQuickRedirect, true, "b37b3badc4c4f24163bbc7d752f08340");
        }
        EPassportModifyPasswordFragment fragment = new EPassportModifyPasswordFragment();
        fragment.setFirstTips(firstTips);
        fragment.setSecondTips(secondTips);
        return fragment;
    }

    public void setFirstTips(String firstTips) {
        this.firstTips = firstTips;
    }

    public void setSecondTips(String secondTips) {
        this.secondTips = secondTips;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "71230675e15c2e047d36baf9ed3e5553", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "71230675e15c2e047d36baf9ed3e5553");
            return;
        }
        super.onCreate(savedInstanceState);
        // Created before the intent check below so the presenter exists even on that early return,
        // because onPause, onDestroy and onHiddenChanged call it without a null check.
        mModifyPasswordPresenter = new EPassportModifyPasswordPresenter(this);
        // getActivity() is assumed non-null here, since the fragment is attached by the time
        // onCreate runs.
        if (getActivity().getIntent() == null) {
            return;
        }
        String firstTips = getActivity().getIntent().getStringExtra("first_tips");
        String secondTips = getActivity().getIntent().getStringExtra("second_tips");
        // A missing or empty extra keeps the value given to the factory instead of clearing it.
        if (!TextUtils.isEmpty(firstTips)) {
            this.firstTips = firstTips;
        }
        if (!TextUtils.isEmpty(secondTips)) {
            this.secondTips = secondTips;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ded9d97b5cdd40134baaa00f22ab5fea", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ded9d97b5cdd40134baaa00f22ab5fea");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_change_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "79e304ce0472c1f90e0285034d036f2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "79e304ce0472c1f90e0285034d036f2c");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Reads the account id once per view creation; later statistics reuse this cached value.
        bizAcctId = EPassportSdkManager.getAccount().getBizAcctId();
        mOriginalPasswordTv = (TextView) view.findViewById(R.id.origin_pwd);
        mNewPasswordTv = (TextView) view.findViewById(R.id.new_pwd);
        mCompleteBtn = (Button) view.findViewById(R.id.complete_button);
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap sends a single change request.
        RxView.clicks(mCompleteBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onCompleteClicked);
        mSimpleActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        mSimpleActionBar.showLeftImage();

        mFirstTipsTextView = (TextView) view.findViewById(R.id.first_tips);
        mSecondTipsTextView = (TextView) view.findViewById(R.id.second_tips);
        // When firstTips is empty the text set in the layout stays as it is.
        if (!TextUtils.isEmpty(firstTips)) {
            mFirstTipsTextView.setText(firstTips);
        }

        // An empty second tip hides its view entirely rather than showing a blank line.
        if (TextUtils.isEmpty(secondTips)) {
            mSecondTipsTextView.setVisibility(View.GONE);
        } else {
            mSecondTipsTextView.setText(secondTips);
            mSecondTipsTextView.setVisibility(View.VISIBLE);
        }

        // The theme decides whether the forgot-password entry is shown; the click stream below is
        // subscribed in either case.
        view.findViewById(R.id.forgot_old_password).setVisibility(
                BizThemeManager.THEME.isShowForgetPasswordBtn() ? View.VISIBLE : View.GONE);

        RxView.clicks(view.findViewById(R.id.forgot_old_password))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "29b71dc08905cfb37212aa4e67b081ee", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "29b71dc08905cfb37212aa4e67b081ee");
                            return;
                        }
                        // Uses the need-change data from the persisted token. A null model counts
                        // as not bound, so only a non-null model whose isNeedBindMobile is false
                        // opens the forgot-password screen.
                        final NeedChangeModel needChangeModel = EPassportPersistUtil.getTokenBaseModel().getNeedChange();
                        final boolean mobileBound = needChangeModel != null && !needChangeModel.isNeedBindMobile();
                        if (mobileBound) {
                            // Passes the current tips on so the forgot-password screen can show
                            // the same texts.
                            startActivity(EPassportModifyForgotPasswordActivity
                                    .buildIntent(getContext(), firstTips, secondTips));
                        } else {
                            // Without a bound mobile, only a toast is shown and no screen opens.
                            showToast("请先绑定手机号后再操作哦");
                        }

                        // The click is logged on every throttled tap, whether it opened the screen
                        // or showed the toast.
                        Map<String, Object> statMap = new HashMap<>();
                        Map<String, Object> statMapCustom = new HashMap<>();
                        statMapCustom.put("accountId", bizAcctId);
                        statMap.put("custom", statMapCustom);
                        StatUtil.onClick("42226642", "c_merchant_307vt7a7", "b_merchant_pgcoiv4d_mc", statMap);
                    }
                });

        // Ties the complete button to the two input fields through StateObservable.
        StateObservable.assemble().appendObservable(mOriginalPasswordTv).
                appendObservable(mNewPasswordTv).subscribe(mCompleteBtn);


    }

    /**
     * Target of the throttled complete-button stream; the Void argument carries nothing and is
     * ignored.
     */
    private void onCompleteClicked(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "2e40b517a7034af787b9a8f27affa732", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "2e40b517a7034af787b9a8f27affa732");
            return;
        }
        doChangePassword();
    }

    private void doChangePassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8f5c857557e94cdf8baf3cbe2ac6c57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8f5c857557e94cdf8baf3cbe2ac6c57");
            return;
        }
        // The request and its statistic happen only after all local checks pass. The statistic
        // records the submit, not whether the change later succeeds.
        if (checkParams()) {
            mModifyPasswordPresenter.changePassword(ViewUtils.getText(mOriginalPasswordTv),
                    ViewUtils.getText(mNewPasswordTv));
            Map<String, Object> statMap = new HashMap<>();
            Map<String, Object> statMapCustom = new HashMap<>();
            statMapCustom.put("accountId", bizAcctId);
            statMap.put("custom", statMapCustom);
            StatUtil.onClick("42226642", "c_merchant_307vt7a7", "b_merchant_lrakhn64_mc", statMap);
        }
    }

    /**
     * Runs the checks in a fixed order, and the first failure shows its own toast and returns
     * false. The old password is only checked for being non-empty; the new one must pass length,
     * then allowed characters, then complexity. For example, an empty old password with a
     * too-short new one shows only the "enter original password" toast.
     */
    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "597812ff8eb985fc5ac07fcc3120bf82", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "597812ff8eb985fc5ac07fcc3120bf82");
        }
        if (TextUtils.isEmpty(ViewUtils.getText(mOriginalPasswordTv))) {
            showToast(StringUtils.getString(R.string.epassport_please_enter_origin_pwd));
            return false;
        }

        if (TextUtils.isEmpty(ViewUtils.getText(mNewPasswordTv))) {
            showToast(StringUtils.getString(R.string.epassport_please_enter_new_pwd));
            return false;
        }

        if (!RegularUtils.isPasswordLengthValid(ViewUtils.getText(mNewPasswordTv))) {
            showToast(R.string.epassport_password_length_error);
            return false;
        }

        if (!RegularUtils.isPasswordCharsValid(ViewUtils.getText(mNewPasswordTv))) {
            showToast(R.string.epassport_password_chars_error);
            return false;
        }

        if (!RegularUtils.isPasswordComplexityValid(ViewUtils.getText(mNewPasswordTv))) {
            showToast(R.string.epassport_password_complexity_error);
            return false;
        }
        return true;
    }

    @Override
    public void onModifyPasswordSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c20a2d947161471156653aca09fc0472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c20a2d947161471156653aca09fc0472");
            return;
        }
        // Skips the callback when the host activity is already finishing, so no toast is shown and
        // finish is not called on a closing screen.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A hook returning true means it has handled success itself, so the default toast and
        // finish are skipped.
        if (EPassportManagerPlugins.getEPassportModifyPasswordHook().onModifyPasswordSuccess(getActivity())) {
            return;
        }
        showToast(StringUtils.getString(R.string.epassport_change_pwd_success));
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onModifyPasswordFailed(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "04779d1f3a47eda9b9b7045d75935928", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "04779d1f3a47eda9b9b7045d75935928");
            return;
        }

        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Turns the raw Throwable into an EpassportException. The result can be null, which the
        // hook receives as it is and the check below guards against.
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(t);
        if (EPassportManagerPlugins.getEPassportModifyPasswordHook().onModifyPasswordFailed(getActivity(), epassportException)) {
            return;
        }
        // Only errors marked to be shown produce a toast; other failures end silently unless the
        // hook acted.
        if (epassportException != null && epassportException.isShow()) {
            showToast(epassportException.getShowMessage());
        }
    }


    /**
     * Gives the presenter access to the host activity through the view interface.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b70e6738978238c05888a9e80cc0172c", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b70e6738978238c05888a9e80cc0172c");
        }
        return getActivity();
    }

    /**
     * Both loading methods map onto BaseFragment's showProgress with true or false.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e38dd5a891aada9353ea497df16c87ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e38dd5a891aada9353ea497df16c87ef");
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5bc53b54c61d925cb38f34739eac01d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5bc53b54c61d925cb38f34739eac01d");
            return;
        }
        showProgress(false);
    }

    /**
     * Logs a page start on every onStart, so coming back to this screen logs it again.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4334d7a4f235c0f7b13a4a5676da71f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4334d7a4f235c0f7b13a4a5676da71f8");
            return;
        }
        super.onStart();
        Map<String, Object> statMap = new HashMap<>();
        Map<String, Object> statMapCustom = new HashMap<>();
        statMapCustom.put("accountId", bizAcctId);
        statMap.put("custom", statMapCustom);
        StatUtil.onPageStart("42226642", "c_merchant_307vt7a7", statMap);
    }


    /**
     * Forwards the pause to the presenter after the base class has handled it.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f57a7b9beeeecb0ffa80a574ee0b4ed1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f57a7b9beeeecb0ffa80a574ee0b4ed1");
            return;
        }
        super.onPause();
        mModifyPasswordPresenter.onPause();
    }

    /**
     * Lets the presenter release its own resources when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9f5f692507ef53b4cf477f021723b38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9f5f692507ef53b4cf477f021723b38");
            return;
        }
        super.onDestroy();
        mModifyPasswordPresenter.onDestroy();
    }

    /**
     * The byte form of hidden above only feeds the guard; the presenter receives the plain
     * boolean.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4eb2928b76c5b29e4c771b31d6538d1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4eb2928b76c5b29e4c771b31d6538d1e");
            return;
        }
        super.onHiddenChanged(hidden);
        mModifyPasswordPresenter.onHiddenChanged(hidden);
    }
}
