/*
 * Shows a storage-permission prompt as a framework DialogFragment with a title, a cancel button
 * and a confirm button, and reports its view and button clicks to statistics. The static show and
 * dismissDialog find the single instance by the tag "sharePermission" in the given
 * FragmentManager. Cancel dismisses and calls PermissionCallback.onDenied. Confirm either calls a
 * PermissionSettingsListener or calls AsyncUtils.openPermissionSettings and sets pendingCheck;
 * onResume then checks the Storage.write permission, calls onGranted or onDenied, and dismisses.
 * setTexts and boldText are read in onViewCreated, so they must be set before the view is created.
 */
package com.sankuai.android.share.common;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.ShareImageUtils;
import com.sankuai.android.share.common.util.ViewBackgroundBuilder;
import com.sankuai.android.share.util.AsyncUtils;
import com.sankuai.android.share.util.ShareReporter;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

public class PermissionDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only in onViewCreated: true makes all three texts bold and gives the cancel button a
     * white fill with a light grey 1dp stroke; false gives it a faint translucent fill. The
     * constructor sets it false.
     */
    public boolean boldText;
    private String cancelText;
    private String confirmText;
    private PermissionCallback permissionCallback;
    /**
     * Set after confirm calls openPermissionSettings; onResume acts only while it is true and
     * clears it after reporting, so a later resume does not report again.
     */
    private boolean pendingCheck;
    /**
     * When set, confirm calls it and does nothing else: openPermissionSettings is not called and
     * pendingCheck stays false, so onResume reports nothing.
     */
    private PermissionSettingsListener settingsListener;
    private String title;

    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }

    public interface PermissionSettingsListener {
        void onOpenSettings();
    }

    /**
     * Wraps a click listener so the wrapped action runs first and a module-click statistics event
     * follows, tagged with the clicked button's text.
     */
    public static class StatisticsClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View.OnClickListener delegate;

        public StatisticsClickListener(View.OnClickListener onClickListener) {
            Object[] objArr = {onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb56ec2174d360ebbe4f9a6437ecca7c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb56ec2174d360ebbe4f9a6437ecca7c");
                return;
            }
            this.delegate = onClickListener;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d1d40e28fe7d6ff8d00afd7ed6563c4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d1d40e28fe7d6ff8d00afd7ed6563c4");
                return;
            }
            View.OnClickListener onClickListener = this.delegate;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
            // Only TextViews are reported, because the event's button_name comes from getText.
            // Other views, or an uninitialized Statistics, send nothing, though the delegate has
            // already run.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (Statistics.isInitialized()) {
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("button_name", textView.getText());
                    ShareReporter.moduleClick("b_group_qtfcjs75_mc", hashMap).setCid("c_sxr976a").send();
                }
            }
        }
    }

    /**
     * Makes the dialog window's background a fully transparent ColorDrawable(0), so only the
     * inflated layout, which onViewCreated rounds, is visible. The window is left alone if the
     * dialog or its window is null.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2025036110ba310289efb3ace39767e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2025036110ba310289efb3ace39767e");
        }
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return layoutInflater.inflate(R.layout.share_permission_dialog, viewGroup, false);
    }

    @Override // android.app.DialogFragment, android.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "173514ddd3f2d45b50c63c1e8eba99e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "173514ddd3f2d45b50c63c1e8eba99e1");
            return;
        }
        super.onViewCreated(view, bundle);
        TextView textView = (TextView) view.findViewById(R.id.title);
        TextView textView2 = (TextView) view.findViewById(R.id.notOpenView);
        TextView textView3 = (TextView) view.findViewById(R.id.openView);
        // instanceof is false for null, so each text is applied only when the string is non-empty
        // and the view was found; otherwise the layout's own text remains.
        if (!TextUtils.isEmpty(this.title) && (textView instanceof TextView)) {
            textView.setText(this.title);
        }
        if (!TextUtils.isEmpty(this.cancelText) && (textView2 instanceof TextView)) {
            textView2.setText(this.cancelText);
        }
        if (!TextUtils.isEmpty(this.confirmText) && (textView3 instanceof TextView)) {
            textView3.setText(this.confirmText);
        }
        // -1 is opaque white as an ARGB int; the root gets it with 12dp corners, converted to
        // pixels for the current activity.
        ViewBackgroundBuilder.create().setColor(-1).setCornerRadius((float) ShareImageUtils.dpToPx(getActivity(), 12.0f)).applyTo(view);
        if (this.boldText) {
            try {
                // Any exception while building this stroked background is swallowed, so the button
                // keeps its previous background and the bold typefaces below are still applied.
                ViewBackgroundBuilder.create().setColor(-1).setStroke(ShareImageUtils.dpToPx(getActivity(), 1.0f), Color.parseColor("#E6E6E6")).setCornerRadius((float) ShareImageUtils.dpToPx(getActivity(), 22.5f)).applyTo(textView2);
            } catch (Exception unused) {
            }
            textView2.setTypeface(Typeface.DEFAULT_BOLD);
            textView3.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // #0A000000 is black at alpha 0x0A, about 4% opacity; if parsing failed, the fallback
            // -1 would make it white.
            ViewBackgroundBuilder.create().setColor(ColorUtils.parseColorOrDefault("#0A000000", -1)).setCornerRadius((float) ShareImageUtils.dpToPx(getActivity(), 22.5f)).applyTo(textView2);
        }
        // The confirm button gets a gradient between two yellows with 22.5dp corners; -256 is
        // 0xFFFFFF00, opaque yellow, used as each colour's fallback.
        ViewBackgroundBuilder.create().setGradientColors(ColorUtils.parseColorOrDefault("#FFE74D", -256), ColorUtils.parseColorOrDefault("#FFD70F", -256)).setCornerRadius((float) ShareImageUtils.dpToPx(getActivity(), 22.5f)).applyTo(textView3);
        // Both buttons go through StatisticsClickListener, so the fragment's handler runs before
        // the click is reported.
        textView2.setOnClickListener(new StatisticsClickListener(new CancelClickListener(this)));
        textView3.setOnClickListener(new StatisticsClickListener(new ConfirmClickListener(this)));
        if (Statistics.isInitialized()) {
            ShareReporter.moduleView("b_group_qtfcjs75_mv", null).setCid("c_sxr976a").send();
        }
    }

    public final void onCancelClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50fef5d56401087082047964f21bac53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50fef5d56401087082047964f21bac53");
            return;
        }
        // The dialog is dismissed before onDenied runs; with no callback set, the tap only closes
        // the dialog.
        dismissAllowingStateLoss();
        PermissionCallback permissionCallback2 = this.permissionCallback;
        if (permissionCallback2 != null) {
            permissionCallback2.onDenied();
        }
    }

    public final void onConfirmClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "648c969daa338f694ce96fb62387ddcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "648c969daa338f694ce96fb62387ddcd");
            return;
        }
        PermissionSettingsListener permissionSettingsListener = this.settingsListener;
        if (permissionSettingsListener != null) {
            permissionSettingsListener.onOpenSettings();
            return;
        }
        // Without a settings listener, the settings page is requested and pendingCheck is set; the
        // dialog stays open until onResume handles the return.
        AsyncUtils.openPermissionSettings(getActivity());
        // the permission is checked again in onResume when the user comes back
        this.pendingCheck = true;
    }

    /**
     * Takes the title, cancel text and confirm text, in that order; null or empty values keep the
     * layout defaults. They are applied only in onViewCreated, so call this before showing.
     */
    public void setTexts(String str, String str2, String str3) {
        this.title = str;
        this.cancelText = str2;
        this.confirmText = str3;
    }

    @Override // android.app.Fragment
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b3c9be5eaca9a586303b674025f4dde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b3c9be5eaca9a586303b674025f4dde");
            return;
        }
        super.onResume();
        // Example: confirm opens settings and sets pendingCheck; the user grants storage write and
        // returns, so checkPermission yields a positive value, onGranted fires, the dialog is
        // dismissed and pendingCheck goes back to false. A result of 0 or below calls onDenied
        // instead. Without a callback nothing happens here and pendingCheck stays set.
        if (this.permissionCallback != null && this.pendingCheck) {
            if (Privacy.createPermissionGuard().checkPermission(getActivity(), "Storage.write", "pt-7abfd4f3cb8dd167") > 0) {
                this.permissionCallback.onGranted();
            } else {
                this.permissionCallback.onDenied();
            }
            // Dismisses through the activity's fragment manager by tag, so it closes whichever
            // DialogFragment holds "sharePermission" there.
            dismissDialog(getActivity().getFragmentManager());
            this.pendingCheck = false;
        }
    }

    public void setPermissionCallback(PermissionCallback permissionCallback2) {
        this.permissionCallback = permissionCallback2;
    }

    public void setSettingsListener(@Nullable PermissionSettingsListener permissionSettingsListener) {
        this.settingsListener = permissionSettingsListener;
    }

    /**
     * Reuses a DialogFragment already under the "sharePermission" tag, keeping whatever callback
     * it has, or else creates a new PermissionDialogFragment with the given callback; a null
     * manager does nothing.
     */
    public static void show(FragmentManager fragmentManager, PermissionCallback permissionCallback2) {
        Object[] objArr = {fragmentManager, permissionCallback2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "66bf91673b28456272a143db95bae08e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "66bf91673b28456272a143db95bae08e");
        } else if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("sharePermission");
            if (!(fragment instanceof DialogFragment)) {
                PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
                fragment = permissionDialogFragment;
                permissionDialogFragment.setPermissionCallback(permissionCallback2);
            }
            // Skips adding a fragment that is already attached, so repeated calls do not stack
            // dialogs; commitAllowingStateLoss lets the add go through even after the activity has
            // saved its state.
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction().add(fragment, "sharePermission").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Dismisses only a DialogFragment found under the shared tag that is currently added; a null
     * manager or a missing fragment is ignored.
     */
    public static void dismissDialog(FragmentManager fragmentManager) {
        Object[] objArr = {fragmentManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee4b99001fdcaedf92a8e0b01759ba75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee4b99001fdcaedf92a8e0b01759ba75");
        } else if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("sharePermission");
            if ((fragment instanceof DialogFragment) && fragment.isAdded()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    public PermissionDialogFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9a3efb27f9c2e609f4c8a608c40518d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9a3efb27f9c2e609f4c8a608c40518d");
            return;
        }
        this.boldText = false;
    }
}
