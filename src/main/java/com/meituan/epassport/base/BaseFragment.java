/*
 * Supplies shared screen behaviour for fragments in this package: a loading dialog, toasts, error
 * display, and two account dialogs that can offer a call to the business service phone.
 * onViewCreated registers the fragment as the touch listener on its root view and builds the
 * progress dialog through initDialog. showProgress then shows or hides that one dialog, and
 * onDestroyView hides it when the view goes away. Errors pass from showErrorMsg through
 * PassportErrorHandler into showToast. Most methods open with a PatchProxy check; when it reports
 * support, the arguments go to accessDispatch and the rest of the body is skipped.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.utils.AccountUtils;
import com.meituan.epassport.base.utils.AppUtils;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import rx.Observable;

public class BaseFragment extends Fragment implements View.OnTouchListener {
    /**
     * Static redirect object passed to every PatchProxy.isSupport call in this class; the result
     * of that check decides whether the method body below it runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The single loading dialog for the current view. initDialog builds it from onViewCreated, so
     * each new view gets a fresh instance, which showProgress and onDestroyView then share.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // This is the guard used by most methods here: the arguments are boxed into an Object
        // array, and a supported call returns right after accessDispatch.
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "55916ff1ba169e7b537ea66cfdf49e62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "55916ff1ba169e7b537ea66cfdf49e62");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Sends touches on the root view to onTouch, which consumes them.
        view.setOnTouchListener(this);
        // Creates the progress dialog here, so its lifetime follows the view; showProgress(true)
        // relies on it having been built.
        initDialog();
    }

    /**
     * Synchronized, so concurrent show and hide requests act on the dialog one at a time. The
     * isShowing checks turn repeated calls with the same value into no-ops: calling
     * showProgress(true) twice shows the dialog once.
     */
    public synchronized void showProgress(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "b7b7c56faccd6258857345aafe123503", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "b7b7c56faccd6258857345aafe123503");
            return;
        }


        // A dialog cannot be shown on a missing or finishing activity, so a request to show is
        // dropped in that case.
        if (visible && (getActivity() == null || getActivity().isFinishing())) {
            return;
        }
        // Shows only when the dialog is not already visible, so a second show request does
        // nothing.
        if (visible && !mProgressDialog.isShowing()) {

            mProgressDialog.show();
        } else if (!visible && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 显示未绑定手机号对话框
     */
    public void showPhoneNoBindDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc8d962dd8a1cb160c1b628a3db17676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc8d962dd8a1cb160c1b628a3db17676");
            return;
        }


        // Read from the required parameters on each call; an empty or missing phone number selects
        // the single-button variant below.
        final String servicePhoneNo = ParamsManager.INSTANCE.getRequiredParams().getBizServicePhone();
        if (!TextUtils.isEmpty(servicePhoneNo)) {
            // With a phone number, cancel closes the dialog, and call opens the dialer with that
            // number and then closes it.
            SimpleDialogFragment
                    .Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle(StringUtils.getString(R.string.epassport_unbind_phone))
                    .setContent(StringUtils.getString(R.string.epassport_find_pwd_hotline))
                    .setLeftBtnText(StringUtils.getString(R.string.epassport_dialog_cancel))
                    .setRightBtnText(StringUtils.getString(R.string.epassport_call))
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {


                        @Override
                        public void onLeftBtnClick(View view, DialogFragment dialogFragment) {
                            if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "f1264afdd49ac8ef71129ad06b8c8a7b", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "f1264afdd49ac8ef71129ad06b8c8a7b");
                                return;
                            }
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                            if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "02f43b2b217413d62bb532414d456baa", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "02f43b2b217413d62bb532414d456baa");
                                return;
                            }
                            // servicePhoneNo is captured from the enclosing method, so the number
                            // dialled is the one read when the dialog was built.
                            AppUtils.startDialActivity(view.getContext(), servicePhoneNo);
                            dialogFragment.dismiss();
                        }
                    });

            // Both variants are shown under the tag noPhoneBindDialog.
            builder.build().show(getFragmentManager(), "noPhoneBindDialog");

        } else {

            // Without a phone number, the dialog shows a different content string and only a right
            // button, which just dismisses it.
            SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle(StringUtils.getString(R.string.epassport_unbind_phone))
                    .setContent(StringUtils.getString(R.string.epassport_unbind_phone_can_not_find_pwd))
                    .setRightBtnText(StringUtils.getString(R.string.epassport_i_know))
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {

                        // No left button text is set in this branch, so the left callback has
                        // nothing to do.
                        @Override
                        public void onLeftBtnClick(View view, DialogFragment dialogFragment) {

                        }

                        @Override
                        public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                            if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "b66efa1486d1faa067f02767cf9433b4", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "b66efa1486d1faa067f02767cf9433b4");
                                return;
                            }
                            dialogFragment.dismiss();
                        }
                    });

            builder.build().show(getFragmentManager(), "noPhoneBindDialog");

        }

    }

    /**
     * 显示账号锁定对话框
     *
     * @param msg        消息
     * @param messageRes contentId
     */
    public void showErrorDialog(String msg, @StringRes int messageRes) {
        if (PatchProxy.isSupport(new Object[]{msg, new Integer(messageRes)}, this, changeQuickRedirect, false, "066b3576352dc3d6117fa15198618e84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Integer(messageRes)}, this, changeQuickRedirect, false, "066b3576352dc3d6117fa15198618e84");
            return;
        }

        // The phone number decides both the layout and which message is used. With a number,
        // messageRes is formatted with it and msg is ignored; without one, msg is shown as is and
        // messageRes goes unused.
        final String servicePhoneNo = ParamsManager.INSTANCE.getRequiredParams().getBizServicePhone();
        if (!TextUtils.isEmpty(servicePhoneNo)) {
            // messageRes must hold a format placeholder for the number: a resource reading Call %s
            // with phone 12345 yields Call 12345. This getString is the fragment's own, which
            // needs the fragment to be attached.
            SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.epassport_account_has_locked))
                    .setContent(String.format(getString(messageRes), servicePhoneNo))
                    .setLeftBtnText(StringUtils.getString(R.string.epassport_dialog_cancel))
                    .setRightBtnText(StringUtils.getString(R.string.epassport_call))
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(View view, DialogFragment dialogFragment) {
                            if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "7fad1bf0a216d16edb54e0e742786ec2", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "7fad1bf0a216d16edb54e0e742786ec2");
                                return;
                            }
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                            if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "361c31c663e63840e264552f042a6f9f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "361c31c663e63840e264552f042a6f9f");
                                return;
                            }

                            AppUtils.startDialActivity(view.getContext(), servicePhoneNo);
                            dialogFragment.dismiss();
                        }
                    });
            // Both branches use the tag lockedDialog on the fragment manager that hosts this
            // fragment.
            builder.build().show(getFragmentManager(), "lockedDialog");
        } else {
            SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.epassport_account_has_locked))
                    .setContent(msg)
                    .setRightBtnText(StringUtils.getString(R.string.epassport_i_know))
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(View view, DialogFragment dialogFragment) {

                        }

                        @Override
                        public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                            if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "3b5dcc77734dd1e15947faf875769c05", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "3b5dcc77734dd1e15947faf875769c05");
                                return;
                            }
                            dialogFragment.dismiss();
                        }
                    });
            builder.build().show(getFragmentManager(), "lockedDialog");
        }

    }

    /**
     * Builds the loading dialog once per view: it is indeterminate and can be dismissed with the
     * back key but not by tapping outside it.
     */
    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cdd991bdcfc28220262eca0bbd4f72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cdd991bdcfc28220262eca0bbd4f72b");
            return;
        }

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The message comes from EpassportTextUtils.getI18nText, given the key ep_sdk_loading and
        // the bundled loading string.
        mProgressDialog.setMessage(EpassportTextUtils.getI18nText("ep_sdk_loading", getString(R.string.epassport_dialog_loading)));
    }

    /**
     * 显示toast
     *
     * @param message 资源消息
     */
    public void showToast(@StringRes int message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(message)}, this, changeQuickRedirect, false, "f63b9e1387d1cda8fe1da7a0ad7c2bde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(message)}, this, changeQuickRedirect, false, "f63b9e1387d1cda8fe1da7a0ad7c2bde");
            return;
        }

        // A detached fragment has no context. Returning here also stops getString(message) below
        // from running, which would throw when the fragment is not attached.
        if (getContext() == null) {
            return;
        }
        ToastUtil.show(getContext(), getString(message));
    }

    /**
     * 显示toast
     *
     * @param message 消息
     */
    public void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "c60e411fd4ef3ca05e24035fd58b71dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "c60e411fd4ef3ca05e24035fd58b71dc");
            return;
        }

        // Drops the message silently when the fragment is detached.
        if (getContext() == null) {
            return;
        }
        ToastUtil.show(getContext(), message);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d09de659efbbb1f6692442690f22ad34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d09de659efbbb1f6692442690f22ad34");
            return;
        }
        super.onDestroyView();
        // Hides any visible loading dialog once the view is torn down, so it is not left showing
        // over a screen whose view is gone.
        showProgress(false);
    }

    public boolean isConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "daf36efe7a1b9e0bb6d30cd8426a550a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "daf36efe7a1b9e0bb6d30cd8426a550a");
        }
        return AccountUtils.isConnected(getContext());
    }

    /**
     * 显示异常对应的错误提示
     *
     * @param error 错误
     */
    public void showErrorMsg(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "ffa1c17424685dd328954bdf259b14f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "ffa1c17424685dd328954bdf259b14f6");
            return;
        }

        // Any Throwable is mapped by the shared PassportErrorHandler instance. A null result, or
        // one not marked for display, gives no feedback at all. Otherwise its display message goes
        // to showToast, which itself drops it when the fragment is detached.
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(error);
        if (epassportException != null && epassportException.isShow()) {
            showToast(epassportException.getShowMessage());
        }
    }

    public Observable<String> getCaptchaObservable() {
        return null;
    }

    /**
     * 消费所有触摸事件
     *
     * @param v     view
     * @param event event
     * @return boolean
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true ends dispatch at the root view, so touches on its empty areas are not
        // passed on to views lying beneath this fragment.
        return true;
    }

    public void showCaptchaDialogFragment(int max, int captchaType, String host) {

    }
}
