/*
 * A dialog that asks a user with a weak password to change it, sending the old and new passwords
 * to a presenter and reacting to the result. onCreate builds and injects the presenter,
 * onCreateView binds the views, and onViewCreated then wires the buttons, so the fields must be
 * set before initViewAction runs. The back button logs the account out and closes the dialog. The
 * complete button starts the change, whose outcome arrives through onPostSuccess or onPostFailure.
 * onPause and onDestroy release the presenter.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WeakPasswordFragment extends SimpleDialogFragment<BizApiResponse<IntResult>, User> {
    /**
     * Every method passes this field to PatchProxy.isSupport first. When that reports support, the
     * method hands its arguments to PatchProxy.accessDispatch and returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText oldPassword;
    private EditText newPassword;
    private Button mButton;
    private SimpleActionBar mToolbar;
    private WeakPasswordPresenter mPasswordPresenter;

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc54522196f729ce091a343ab16554e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc54522196f729ce091a343ab16554e8");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter is created before injection, and both must finish before the complete
        // button can call changePassword.
        mPasswordPresenter = new WeakPasswordPresenter(this);
        // Injection uses the application context rather than the activity.
        InjectManager.getInstance(getActivity().getApplicationContext()).inject(mPasswordPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "806fed4be369a1a67402090cd153b3fb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "806fed4be369a1a67402090cd153b3fb");
        }
        View view = inflater.inflate(R.layout.v2_fragment_weak_password, container, false);
        oldPassword = view.findViewById(R.id.v2_origin_pwd);
        newPassword = view.findViewById(R.id.v2_new_pwd);
        mButton = view.findViewById(R.id.v2_complete_button);
        mToolbar = view.findViewById(R.id.weak_action_bar);
        TextView weakHint = view.findViewById(R.id.weak_pw_hint);
        // Only a part type other than 0 gets EditTextFilter with argument 16 on the new-password
        // field. The old-password field is never filtered.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.setFilter(newPassword, 16);
        }
        weakHint.setVisibility(View.VISIBLE);
        ViewUtils.setApplicationBackground((ViewGroup) view.findViewById(R.id.weak_root));
        // Making the root focusable and requesting focus puts focus on the root rather than on a
        // password field when the view appears.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a0ffbcf7f76c2f689a16015b03d5c7ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a0ffbcf7f76c2f689a16015b03d5c7ac");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViewAction();
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7f8a0079e2fc600b8fe09cde4036d4ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7f8a0079e2fc600b8fe09cde4036d4ad");
            return;
        }
        // The left toolbar image acts as an exit: it logs the account out instead of returning to
        // a password-change step.
        mToolbar.setLeftImage(v -> {
            // 登出
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "86bfd8b64bcfa9ef4ab9eff2733aac0e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "86bfd8b64bcfa9ef4ab9eff2733aac0e");
                return;
            }
            // Logout needs an activity, so a detached fragment ignores the tap.
            if (getActivity() == null) {
                return;
            }
            EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "79fa3e4222117dc0823d567b2f69185a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "79fa3e4222117dc0823d567b2f69185a");
                        return;
                    }
                    ToastUtil.show(V2SdkDelegate.application, "该账号已强制登出");
                }

                // A failed logout is ignored: no message is shown, and the dialog is still
                // dismissed below.
                @Override
                public void onLogoutFailure(String s) {

                }


            });
            // Dismissal runs right after the logout request starts, without waiting for its
            // callback. That is why the success toast uses the application object rather than this
            // fragment.
            if (Utils.isAlive(WeakPasswordFragment.this)) {
                dismissAllowingStateLoss();
            }
        });

        mButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1fc04b69e2e9ea49d0f1a7cd7e4a37f1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1fc04b69e2e9ea49d0f1a7cd7e4a37f1");
                return;
            }
            String originPwd = oldPassword.getText().toString();
            String newPwd = newPassword.getText().toString();
            // An empty field in either box cancels the tap silently, with no message and no
            // request.
            if (TextUtils.isEmpty(originPwd) || TextUtils.isEmpty(newPwd)) {
                return;
            }
            mPasswordPresenter.changePassword(originPwd, newPwd);
        });
    }

    @Override
    public void onPostSuccess(final BizApiResponse<IntResult> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "12f28d20940134391472c41699374587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "12f28d20940134391472c41699374587");
            return;
        }
        // A result arriving after the fragment is no longer alive is dropped.
        if (!Utils.isAlive(this)) {
            return;
        }
        // Without a listener, a rejected change closes the dialog with the failure message.
        if (dialogListener == null && (null == response || !response.isSuccess())) {
            dismissAllowingStateLoss();
            ToastUtil.show(V2SdkDelegate.application, getString(R.string.change_password_failed));
            return;
        }
        // On success the weak-password flag is set to 0 before getUser is read, so the listener
        // receives the user as stored after that write.
        if (null != response && response.isSuccess()) {
            ToastUtil.show(V2SdkDelegate.application, getString(R.string.password_changed));
            BizPersistUtil.changeIsWeakPassword(getContext(), 0);
            if (dialogListener != null) {
                dialogListener.onChanged(BizPersistUtil.getUser(getContext()));
            }
            dismissAllowingStateLoss();
            return;
        }
        // This point is reached only when a listener is set and the response is null or
        // unsuccessful, and the dialog stays open for another try. For example, a non-null failed
        // response shows its own error message, falling back to the generic failure text when it
        // has none.
        if (null != response) {
            ToastUtil.show(V2SdkDelegate.application, response.getErrorMsg(getString(R.string.change_password_failed)));
        }
        if (null == response) {
            ToastUtil.show(V2SdkDelegate.application, getString(R.string.change_password_failed));
        }
    }

    @Override
    public void onPostFailure(final EpassportException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "6934cc88e72c559857a8acd6f669f500", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "6934cc88e72c559857a8acd6f669f500");
            return;
        }
        if (!Utils.isAlive(this)) {
            return;
        }
        ToastUtil.show(V2SdkDelegate.application, getString(R.string.network_unavailable_please_check));
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "528b3f9b98743135fdf5c7ba2c49a59a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "528b3f9b98743135fdf5c7ba2c49a59a");
            return;
        }
        // The presenter is unsubscribed on every pause, after the base class has paused.
        super.onPause();
        mPasswordPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e8dfada4b2efb40cde7e161c069aaded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e8dfada4b2efb40cde7e161c069aaded");
            return;
        }
        super.onDestroy();
        // The presenter is released after the base class finishes its destroy step.
        mPasswordPresenter.onDestroy();
    }
}
