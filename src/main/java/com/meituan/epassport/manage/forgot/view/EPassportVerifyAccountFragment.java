/*
 * Shows one step of a find-password flow: an account field and a next button. The mode given to
 * newInstance is stored in the arguments Bundle under "launch_type", read back into mMode, and
 * used as the page id and cid for the stat calls in onCreate, onStart and onStop. A click with a
 * non-empty account stores the account on the host activity and asks
 * EPassportVerifyAccountPresenter to send an SMS. The presenter, built with this view, can answer
 * through the VerifyAccountContract.View methods, and success moves the host on through
 * OnStepCallBack. Each method first asks PatchProxy.isSupport; when that returns true, the call
 * goes to accessDispatch and the body is skipped.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifyAccountContract;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifyAccountPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Holds the presenter, the two views the click handler reads, the host callback and the launch
 * mode. The views stay null until onViewCreated runs.
 */
public class EPassportVerifyAccountFragment extends BaseFragment implements VerifyAccountContract.View {
    private EPassportVerifyAccountPresenter mPresenter;
    private InputClearText mAccountIct;
    private Button mCommitButton;

    private OnStepCallBack mOnStepCallBack;

    /**
     * This static field is shared by every instance and passed to each PatchProxy guard below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Launch mode. It is 1 unless the arguments carry a different "launch_type" value.
     */
    private int mMode;

    public EPassportVerifyAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33e6b98108dcf8234544b3652286a0b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33e6b98108dcf8234544b3652286a0b1");
            return;
        }
        // The default of 1 matches the fallback onCreate uses when there are no arguments or the
        // key is absent.
        mMode = 1;
    }

    /**
     * Prefer this to the bare constructor, because the mode lives in the arguments Bundle, which
     * the fragment keeps across re-creation. For example, newInstance(2) leaves mMode at 2 once
     * onCreate has run.
     */
    public static EPassportVerifyAccountFragment newInstance(int mode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(mode)}, null, changeQuickRedirect, true, "d64a42fe5a8f407e0693e2e69d85cb2c", 4611686018427387904L)) {
            return (EPassportVerifyAccountFragment) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(mode)}, null, changeQuickRedirect, true, "d64a42fe5a8f407e0693e2e69d85cb2c");
        }
        EPassportVerifyAccountFragment fragment = new EPassportVerifyAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "84e957dfc743b248a66308efa7616e6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "84e957dfc743b248a66308efa7616e6e");
            return;
        }
        super.onAttach(context);
        // Only a host that implements OnStepCallBack gets the success signal. With any other host,
        // mOnStepCallBack stays null and onVerifySuccess does nothing.
        if (context instanceof OnStepCallBack) {
            mOnStepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "26a0747a7b9fc08327ce1475a0fbce1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "26a0747a7b9fc08327ce1475a0fbce1f");
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read before the presenter and the stat call, so every page id in this fragment uses
            // the launched mode.
            mMode = getArguments().getInt("launch_type", 1);
        }
        mPresenter = new EPassportVerifyAccountPresenter(this);
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d63b5708195bb29143355c0766344ba2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d63b5708195bb29143355c0766344ba2");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_verfiy_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "8ff888a5c31110b87999a292093632f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "8ff888a5c31110b87999a292093632f1");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        TextView mTvHint = (TextView) view.findViewById(R.id.tv_user_name);
        // Every label here comes from getI18nText, given a text key and a string resource.
        mTvHint.setText(EpassportTextUtils.getI18nText("ep_sdk_merchant_account", StringUtils.getString(R.string.epassport_pretty_user_name)));

        mAccountIct = (InputClearText) view.findViewById(R.id.account_ict);
        mAccountIct.setHint(EpassportTextUtils.getI18nText("ep_sdk_please_enter_merchant_account", StringUtils.getString(R.string.epassport_please_input_bus_acc)));

        mCommitButton = (Button) view.findViewById(R.id.commit_btn);
        mCommitButton.setText(EpassportTextUtils.getI18nText("ep_sdk_next_step", StringUtils.getString(R.string.epassport_next_step)));
        // The button background follows the current BizThemeManager theme, not the layout.
        mCommitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());

        mCommitButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a9862d95bf552b71bc1527263619fea0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a9862d95bf552b71bc1527263619fea0");
                return;
            }
            // The text is read at click time, so it reflects whatever is in the field at that
            // moment.
            String account = mAccountIct.getText().toString();
            // An empty account stops here with a toast. No request is sent and setLogin is not
            // called, so the activity keeps any account it held before.
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(getContext(), EpassportTextUtils.getI18nText("ep_sdk_please_enter_merchant_account", getString(R.string.epassport_please_input_bus_acc)));
                return;
            }

            // The account is recorded on the host activity before the SMS request starts.
            EPassportFindPasswordActivity.setLogin(getActivity(), account);

            mPresenter.sendSmsByAccount(account);
        });
        // Links the commit button to the account field through StateObservable. The empty check in
        // the click handler runs whatever state the button is in.
        StateObservable.assemble()
                .appendTextView(mAccountIct).subscribe(mCommitButton);
    }

    @Override
    public void onVerifySuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc9cfb70113a37bac0a247f026389f53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc9cfb70113a37bac0a247f026389f53");
            return;
        }
        // The null check covers a host that does not implement OnStepCallBack.
        if (mOnStepCallBack != null) {
            mOnStepCallBack.onNext();
        }
    }

    @Override
    public void onVerifyFail(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "1e31325e28496bc6eedac9f2ff96820c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "1e31325e28496bc6eedac9f2ff96820c");
            return;
        }
        // On failure the user stays on this page, and BaseFragment's showErrorMsg presents the
        // error.
        showErrorMsg(error);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "333cac265db4b97c4b61ecf3d3b5f099", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "333cac265db4b97c4b61ecf3d3b5f099");
        }
        // This returns getActivity(), so it is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa7c8307ca191f1ed1724bd73dc1d12c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa7c8307ca191f1ed1724bd73dc1d12c");
        } else {
            // Uses the same PatchProxy guard as the other methods, written as if/else instead of
            // an early return.
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe9a9d34150181185e6e154d1c6f67f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe9a9d34150181185e6e154d1c6f67f4");
        } else {
            showProgress(false);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40082b371bdfef3cd1cd00b766d56846", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40082b371bdfef3cd1cd00b766d56846");
            return;
        }
        super.onStart();
        // Paired with onPageEnd in onStop, using the same page id and cid. A change to the mode or
        // to the second argument must be made in both places and in onCreate.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6231bf64b8897fdadceb85e430f449f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6231bf64b8897fdadceb85e430f449f0");
            return;
        }
        super.onStop();
        // Closes the page session opened in onStart, using matching arguments.
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "adaec92f754a76934a02b504c12e2718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "adaec92f754a76934a02b504c12e2718");
            return;
        }
        super.onDestroy();
        // Guarded because mPresenter is only assigned in onCreate. The destroy call is passed on
        // to the presenter after the superclass runs.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
