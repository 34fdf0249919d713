/*
 * Shows a short message as a support-library DialogFragment kept under the tag "share_toast". The
 * static show reuses or creates that fragment, stores the message and adds the fragment if it is
 * not yet added. The message is written to the view in onResume. When the message is non-empty,
 * onResume then posts a ToastDismissRunnable to the main-thread handler for 2000 ms later.
 * dismissToast closes whatever DialogFragment holds the tag, either in a given FragmentManager or
 * in this fragment's own.
 */
package com.sankuai.android.share.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ToastDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper in the constructor, so the delayed runnable runs on the UI thread.
     */
    private Handler handler;
    /**
     * Read in onResume and scheduleDismiss; an empty or null message keeps the layout's text and
     * schedules no timed runnable.
     */
    private String message;

    public void setMessage(String str) {
        this.message = str;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60d87d16a7b71747f652c430b7cdf60f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60d87d16a7b71747f652c430b7cdf60f");
            return;
        }
        super.onCreate(bundle);
        // Style 0 is STYLE_NORMAL, so only the theme R.style.ShareLoadingDialogFragment changes
        // the look.
        setStyle(0, R.style.ShareLoadingDialogFragment);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c01ff27085c009f9104e7f32c67f258", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c01ff27085c009f9104e7f32c67f258");
        }
        return layoutInflater.inflate(R.layout.share_common_toast, viewGroup, false);
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26b46113da8c56460295e22c72350ff1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26b46113da8c56460295e22c72350ff1");
            return;
        }
        super.onResume();
        // Any failure finding the container or text view, including a null dialog, is swallowed,
        // and scheduling is then skipped too.
        try {
            // The text view is looked up inside the dialog's toast_container, so the layout must
            // nest toast_text within it.
            TextView textView = (TextView) ((ViewGroup) getDialog().findViewById(R.id.toast_container)).findViewById(R.id.toast_text);
            if (!TextUtils.isEmpty(this.message)) {
                textView.setText(this.message);
            }
            // Runs on every resume, so returning to a shown toast posts another delayed runnable.
            scheduleDismiss();
        } catch (Exception unused) {
        }
    }

    private void scheduleDismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d5215bf02f14bd340cea2c036137f37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d5215bf02f14bd340cea2c036137f37");
        } else if (!TextUtils.isEmpty(this.message)) {
            // Touches outside no longer cancel the dialog, so it stays up until something
            // dismisses it, such as dismissToast.
            getDialog().setCanceledOnTouchOutside(false);
            // 2000 is the delay in milliseconds passed to Handler.postDelayed.
            this.handler.postDelayed(new ToastDismissRunnable(this), 2000);
        }
    }

    public final void dismissToast() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c82cbef5e7441ea25975ccf0c882dc9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c82cbef5e7441ea25975ccf0c882dc9b");
            return;
        }
        // Uses this fragment's own manager; the static overload then dismisses by tag, closing
        // whatever is registered as "share_toast" there.
        dismissToast(getFragmentManager());
    }

    public ToastDialogFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e1edcdfb0844627966bd3326f1e1525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e1edcdfb0844627966bd3326f1e1525");
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Example: with no "share_toast" fragment, a new one is created, given the message and added.
     * Calling again while it is shown reuses it and only updates the stored message, which reaches
     * the view at the next onResume. A null manager does nothing.
     */
    public static void show(FragmentManager fragmentManager, String str) {
        Fragment fragment;
        Object[] objArr = {fragmentManager, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ea5f9b904246a5209135c05dd6e37c4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ea5f9b904246a5209135c05dd6e37c4b");
            return;
        }
        if (fragmentManager != null) {
            Fragment findFragmentByTag = fragmentManager.findFragmentByTag("share_toast");
            if (findFragmentByTag == null || !(findFragmentByTag instanceof DialogFragment)) {
                fragment = new ToastDialogFragment();
            } else {
                fragment = findFragmentByTag;
            }
            // A DialogFragment of another class found under the tag gets no message but is still
            // added if needed.
            if (fragment instanceof ToastDialogFragment) {
                ((ToastDialogFragment) fragment).setMessage(str);
            }
            // commitAllowingStateLoss lets the add go through after the host has saved its state.
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction().add(fragment, "share_toast").commitAllowingStateLoss();
            }
        }
    }

    public static void dismissToast(FragmentManager fragmentManager) {
        Object[] objArr = {fragmentManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ec1dfb3ce43685befb16ce69f86122e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ec1dfb3ce43685befb16ce69f86122e8");
        } else if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("share_toast");
            // Only an attached DialogFragment under the tag is dismissed; a null manager or an
            // absent fragment is a no-op.
            if (fragment != null && (fragment instanceof DialogFragment) && fragment.isAdded()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
