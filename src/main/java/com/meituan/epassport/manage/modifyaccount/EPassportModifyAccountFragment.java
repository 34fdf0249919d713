/*
 * Screen that lets a user replace their login name. It shows the current masked account, takes a
 * new one, checks it locally and hands it to a presenter, which answers through the view-interface
 * callbacks. onCreate builds the presenter. onViewCreated binds the views and asks for the current
 * account, which arrives in onGetCurrentAccountSuccess or onGetCurrentAccountFailed; a submitted
 * change later ends in changeSuccess or changeFailed. Each callback returns early when the host
 * activity is finishing, and the change callbacks give a plugin hook the first chance at the
 * outcome. Pause, destroy and hidden-state events are forwarded to the presenter.
 */
package com.meituan.epassport.manage.modifyaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Each method declared directly on this class first asks PatchProxy whether a redirect is
 * registered for its key. If one is, the method returns whatever the dispatched call gives and
 * skips its own body.
 */
public class EPassportModifyAccountFragment extends BaseFragment implements IEPassportModifyAccountView {
    /**
     * Static redirect handle passed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and used from onViewCreated onward, so it exists for every later
     * lifecycle, click and presenter callback.
     */
    private EPassportModifyAccountPresenter mModifyAccountPresenter;
    /**
     * Assigned in onViewCreated before getAccountInfo is requested, so the success callback can
     * write the masked account into it.
     */
    private TextView mOriginalAccountTv;
    private EditText mNewAccountEt;

    /**
     * Creates the fragment without an arguments Bundle; the screen's data is fetched by the
     * presenter once the view exists.
     */
    public static EPassportModifyAccountFragment instance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2a225f74d6d5bd230574dd2978d2b0be", 4611686018427387904L)) {
            return (EPassportModifyAccountFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2a225f74d6d5bd230574dd2978d2b0be");
        }
        return new EPassportModifyAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4aea2d7982cac3315c9228b69ac2d41f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4aea2d7982cac3315c9228b69ac2d41f");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated, which calls getAccountInfo on it; it
        // receives this fragment as its view interface.
        mModifyAccountPresenter = new EPassportModifyAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c87cb01ee5509bde7e7d77550dadfdd5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c87cb01ee5509bde7e7d77550dadfdd5");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_change_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3514ba1109f2c20026c51f8d6d2732dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3514ba1109f2c20026c51f8d6d2732dd");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        // Each label below uses an i18n key, with a local string resource as the fallback text.
        actionBar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_modify_account", StringUtils.getString(R.string.epassport_change_account)));
        actionBar.showLeftImage();
        mOriginalAccountTv = (TextView) view.findViewById(R.id.origin_account);
        mNewAccountEt = (EditText) view.findViewById(R.id.user_account);
        mNewAccountEt.setHint(EpassportTextUtils.getI18nText("ep_sdk_number_digits_letters_or_underscores", StringUtils.getString(R.string.epassport_change_account_hint)));
        TextView tvTips = (TextView) view.findViewById(R.id.tips);
        tvTips.setText(EpassportTextUtils.getI18nText("ep_sdk_do_not_modify_username_to_phone_number", "请勿将用户名修改为手机号"));
        Button completeButton = (Button) view.findViewById(R.id.complete_button);
        completeButton.setText(EpassportTextUtils.getI18nText("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        ((TextView) view.findViewById(R.id.tv_bottom_text)).setText(EpassportTextUtils.getI18nText("ep_sdk_inform_all_users_of_the_modified_account", StringUtils.getString(R.string.epassport_please_notify_all_users_after_account_changed)));
        // Requested only after the views above are bound, since the success callback writes into
        // mOriginalAccountTv.
        mModifyAccountPresenter.getAccountInfo();
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAccount();
            }
        });
        // throttleFirst passes the first click and drops any further clicks in the following
        // second, so a fast double tap submits once.
        RxView.clicks(completeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                changeAccount();
            }
        });
        // The complete button is only enabled while the new account input is not empty
        RxTextView.textChanges(mNewAccountEt).map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // textChanges emits the field's current text as soon as it is subscribed, so the
                // button's starting enabled state already matches the initial input.
                return isTextNonEmpty(charSequence);
            }
        }).subscribe(completeButton::setEnabled);
    }

    /**
     * Returns a boxed Boolean to fit the map stage of the text stream; null or zero-length text
     * gives false.
     */
    private static Boolean isTextNonEmpty(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "e84c8a264c10f73f88a85a709ba50237", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "e84c8a264c10f73f88a85a709ba50237");
        }
        return !TextUtils.isEmpty(text);
    }

    /**
     * Only input that passes checkParams reaches the presenter; a failed check has already shown
     * its own toast.
     */
    private void changeAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ce0051934aadcb8c6f054f9a3e09b95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ce0051934aadcb8c6f054f9a3e09b95");
            return;
        }
        if (checkParams()) {
            mModifyAccountPresenter.changeAccount(ViewUtils.getText(mNewAccountEt));
        }

    }

    /**
     * Checks run in order: empty input first, then RegularUtils.isUsername. The first failing
     * check shows one toast and returns false. For example, an empty field shows the empty-name
     * message and never reaches the pattern check.
     */
    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9468f9a215259a1d9e80224ad0e234fe", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9468f9a215259a1d9e80224ad0e234fe");
        }
        if (TextUtils.isEmpty(ViewUtils.getText(mNewAccountEt))) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_login_name_cannot_be_empty", StringUtils.getString(R.string.epassport_login_can_not_be_null)));
            return false;
        }
        if (!RegularUtils.isUsername(ViewUtils.getText(mNewAccountEt))) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_the_account_should_consist_of_520_letters_numbers_or_underscores_form", StringUtils.getString(R.string.epassport_username_rule)));
            return false;
        }
        return true;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6aef919c10ec9549a47d8dfef82471ae", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6aef919c10ec9549a47d8dfef82471ae");
        }
        // May be null once the fragment is detached from its activity.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce9308479075295a4ba3e95fb64341ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce9308479075295a4ba3e95fb64341ea");
            return;
        }
        // showProgress is inherited from BaseFragment; hideLoading passes false to the same call.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72a8845dae10fcf96d99e286d9904849", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72a8845dae10fcf96d99e286d9904849");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onGetCurrentAccountSuccess(BizInfoResult bizInfoResult) {
        if (PatchProxy.isSupport(new Object[]{bizInfoResult}, this, changeQuickRedirect, false, "8019fdc15861c28836350c769aa69571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizInfoResult}, this, changeQuickRedirect, false, "8019fdc15861c28836350c769aa69571");
            return;
        }
        // Presenter callbacks can arrive after the host is finishing; in that case the view
        // updates are skipped.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The map fills the account placeholder of the i18n template, and the fallback passes the
        // same masked login to String.format. For example, a masked login of ab***cd ends up in
        // both the map entry and the formatted resource string.
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("account", bizInfoResult.getMaskLogin());
        mOriginalAccountTv.setText(EpassportTextUtils.getI18nText("ep_sdk_original_account_input", valueMap, String.format(StringUtils.getString(R.string.epassport_sub_edit_account_account), bizInfoResult.getMaskLogin())));
    }

    @Override
    public void onGetCurrentAccountFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "15295df2dfcf46ed43d94a220fdcd16e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "15295df2dfcf46ed43d94a220fdcd16e");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // caughtException maps the raw throwable to an EpassportException or null. Only an
        // exception marked isShow produces a toast; any other failure passes without a message.
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);
        if (epassportException != null && epassportException.isShow()) {
            showToast(epassportException.getShowMessage());
        }
    }

    @Override
    public void changeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fcdc702ba0db5691abb8b7cdd915f03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fcdc702ba0db5691abb8b7cdd915f03");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A hook that returns true has handled the success itself, so the default toast and the
        // activity finish are skipped.
        if (EPassportManagerPlugins.getEPassportModifyAccountHook().changeSuccess(getActivity())) {
            return;
        }
        showToast(EpassportTextUtils.getI18nText("ep_sdk_account_has_been_modified", StringUtils.getString(R.string.epassport_account_changed)));
        // After the default toast, finishing the host activity closes the screen.
        getActivity().finish();
    }

    @Override
    public void changeFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5219cd96db1e264c0700b4572d7c77b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5219cd96db1e264c0700b4572d7c77b3");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Mapped before the hook is consulted, so the hook receives the converted exception, which
        // may be null.
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);
        // True from the hook suppresses the default toast below.
        if (EPassportManagerPlugins.getEPassportModifyAccountHook().changeFailed(getActivity(), epassportException)) {
            return;
        }
        if (epassportException != null && epassportException.isShow()) {
            showToast(epassportException.getShowMessage());
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a15c23962e6374f58633da450351ab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a15c23962e6374f58633da450351ab2");
            return;
        }
        super.onPause();
        // The presenter is notified after the base class has handled the pause.
        mModifyAccountPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c88ac97df4ae152f0362c8ce72a15c18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c88ac97df4ae152f0362c8ce72a15c18");
            return;
        }
        super.onDestroy();
        // Presenter teardown runs on every destroy, after the base class's own.
        mModifyAccountPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte, 1 for hidden and 0 for shown, to fit the Object[]
        // argument list of the redirect check.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "16127fbbed5d6383feaaf3288faa80f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "16127fbbed5d6383feaaf3288faa80f0");
            return;
        }
        super.onHiddenChanged(hidden);
        // The presenter receives the same hidden flag the fragment was given.
        mModifyAccountPresenter.onHiddenChanged(hidden);
    }

}
