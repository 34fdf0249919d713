/*
 * Fits mobile proxy login behind the LoginPresenter interface: login hands straight to a
 * MobileProxyPresenter from ProxyLoginUtils, and this class never calls its LoginView.
 * MobileProxyViewImpl is the view that the proxy presenter drives. It reaches the activity and
 * fragment only through weak references, shows toasts and a progress dialog, and passes failures
 * back to ProxyLoginUtils.handleLoginFail together with the proxy presenter. The constructor wires
 * the two in a cycle, so the presenter and the view each hold the other.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract.MobileProxyPresenter;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract.MobileProxyView;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.ProxyLoginUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

/**
 * 推荐运营商登录
 */

public class RecommendOperatorPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Fragment fragment;
    private MobileProxyPresenter proxyPresenter;
    /**
     * Read once in the constructor; if the fragment was not attached then, this is null and the
     * view's toasts are skipped.
     */
    private FragmentActivity activity;
    private MobileProxyViewImpl viewImpl;

    public RecommendOperatorPresenter(Fragment fragment, LoginContract.LoginView loginView) {
        super(loginView);
        if (PatchProxy.isSupport(new Object[]{fragment, loginView}, this, changeQuickRedirect, false, "2ee03a566915b7b2e6fd4e48fe28d740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, loginView}, this, changeQuickRedirect, false, "2ee03a566915b7b2e6fd4e48fe28d740");
            return;
        }
        this.fragment = fragment;
        // The fragment must be non-null here, because getActivity is called on it directly.
        this.activity = fragment.getActivity();
        // The view is built first because ProxyLoginUtils.create needs it; setPresenter then
        // closes the loop so onLoginFail can pass the presenter back.
        viewImpl = new MobileProxyViewImpl(activity, this.fragment);
        proxyPresenter = ProxyLoginUtils.create(fragment, viewImpl);
        viewImpl.setPresenter(proxyPresenter);
    }

    @Override
    public void login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "987b226e1a571baf1afdb4ae3b872078", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "987b226e1a571baf1afdb4ae3b872078");
            return;
        }
        // Progress and failures arrive through MobileProxyViewImpl, not through this presenter's
        // LoginView.
        proxyPresenter.startProxyLogin();
    }

    @Override
    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c083c82e274c3440d242dbf53b4511cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c083c82e274c3440d242dbf53b4511cd");
            return;
        }
        // proxyPresenter and viewImpl are kept; the view still reaches the fragment through its
        // weak reference as long as the fragment stays added.
        super.detach();
        this.fragment = null;
    }

    /**
     * Proxy login takes no parameters, so any LoginParams passed here is dropped.
     */
    @Override
    public void setParams(LoginParams params) {

    }

    /**
     * Weak references let this view outlive the screen without keeping the activity or fragment in
     * memory.
     */
    public static class MobileProxyViewImpl implements MobileProxyView {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<FragmentActivity> activityRef;
        private WeakReference<Fragment> fragmentRef;
        private MobileProxyPresenter presenter;

        public MobileProxyViewImpl(FragmentActivity activity, Fragment fragment) {
            if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, false, "185b9fab789e56ac80db864965f9cb32", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, false, "185b9fab789e56ac80db864965f9cb32");
                return;
            }
            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(fragment);
        }

        public void setPresenter(MobileProxyPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Returns null when the activity was collected or is finishing, so callers skip UI work
         * instead of touching a closing screen.
         */
        private FragmentActivity getActivity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a842a85897ebfcef052bd1f05fa3b42", 4611686018427387904L)) {
                return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a842a85897ebfcef052bd1f05fa3b42");
            }
            if (activityRef != null) {
                FragmentActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
            return null;
        }

        /**
         * Returns null unless the fragment still exists and is added, which guards both the child
         * FragmentManager use and handleLoginFail.
         */
        private Fragment getFragment() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87a3ef3724f73cc7f6008e7838cfa5e3", 4611686018427387904L)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87a3ef3724f73cc7f6008e7838cfa5e3");
            }
            if (fragmentRef != null) {
                Fragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    return fragment;
                }
            }
            return null;
        }

        /**
         * The int is a string resource id handed to ToastHelper.
         */
        @Override
        public void showToast(int string) {
            if (PatchProxy.isSupport(new Object[]{new Integer(string)}, this, changeQuickRedirect, false, "b3d3091600db5232aca265d20151a68f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(string)}, this, changeQuickRedirect, false, "b3d3091600db5232aca265d20151a68f");
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ToastHelper.make(activity, string).show();
            }
        }

        @Override
        public void showLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39328ff744463c64f79d567976680480", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39328ff744463c64f79d567976680480");
                return;
            }
            Fragment fragment = getFragment();
            if (fragment != null) {
                // The dialog lives in the fragment's child FragmentManager, which is where
                // hideLoading dismisses it; if the fragment is gone at either call, that step is
                // skipped.
                ProgressDialogFragment.show(fragment.getChildFragmentManager(), R.string.passport_login_loading);
            }
        }

        @Override
        public void hideLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a687cd96d124807e2795f6356ae6fbe8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a687cd96d124807e2795f6356ae6fbe8");
                return;
            }
            Fragment fragment = getFragment();
            if (fragment != null) {
                ProgressDialogFragment.dismiss(fragment.getChildFragmentManager());
            }
        }

        /**
         * Messages are dropped; this view shows nothing for them.
         */
        @Override
        public void showMessage(final String message) {
        }

        @Override
        public void onLoginFail(final String message, final int type) {
            if (PatchProxy.isSupport(new Object[]{message, new Integer(type)}, this, changeQuickRedirect, false, "49c440152403ebf5558374b6e2b740e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message, new Integer(type)}, this, changeQuickRedirect, false, "49c440152403ebf5558374b6e2b740e0");
                return;
            }
            // The failure is logged even when no fragment is left to handle it.
            LogUtils.log("RecommendOperatorPresenter.MobileProxyView.handleLoginFail", "message = " + message,
                    "code = " + type);
            Fragment fragment = getFragment();
            if (fragment != null) {
                // presenter is the one set by setPresenter; it stays null if setPresenter was
                // never called.
                ProxyLoginUtils.handleLoginFail(message, type, fragment, presenter);
            }
        }
    }
}
