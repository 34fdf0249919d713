/*
 * Builds the login alert dialogs: onCreateDialog reads the shared AccountSettings singleton,
 * creates an AlertDialog.Builder on the host activity and hands it, with the vertical-buttons
 * flag, to configureDialog, which each nested subclass fills in. LoginUserNoExist offers
 * registration and LoginPasswordRetrieve offers password retrieval. In vertical mode both also
 * offer a switch to dynamic login, and their buttons live in a VerticalButtonDialog set as the
 * builder's custom view instead of the builder's own buttons. Every navigation action replaces the
 * fragment in R.id.activity_container and pushes a named back-stack entry, and the vertical-button
 * callbacks call dismiss explicitly, whereas the standard builder buttons rely on AlertDialog
 * closing after a click.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meituan.passport.AccountSettings;
import com.meituan.passport.R;
import com.meituan.passport.RetrievePasswordFragment;
import com.meituan.passport.listener.LoginSwitchListener;
import com.meituan.passport.view.VerticalButtonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Subclasses supply only configureDialog; creating the dialog and choosing horizontal or vertical
 * buttons happen in onCreateDialog here.
 */
abstract public class DynamicAlertDialogFragment extends DialogFragment {
    /**
     * Patch hook for this class: at the start of each method, when PatchProxy.isSupport returns
     * true, accessDispatch runs in its place, its result is returned where the method has one, and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    public DynamicAlertDialogFragment() {
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "25a1bbf41de6e11a655e99fb6c87ac20", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "25a1bbf41de6e11a655e99fb6c87ac20");
        }
        // isButtonsVertical is read each time a dialog is created, so the layout follows the
        // setting as it stands at creation.
        AccountSettings settings = AccountSettings.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // configureDialog must run before create so that the title, message, buttons or custom
        // view it sets are part of the built dialog.
        configureDialog(builder, settings.isButtonsVertical());
        builder.create();
        return builder.create();
    }

    /**
     * Implementations set title and content on builder. showButtonsInVertical is unboxed by the
     * subclasses' negation test, so it must not be null.
     */
    public abstract void configureDialog(AlertDialog.Builder builder, Boolean showButtonsInVertical);

    /**
     * Dialog for a login whose account is not registered; its register action opens the signup
     * fragment chosen by AccountSettings and passes on this dialog's arguments.
     */
    public static class LoginUserNoExist extends DynamicAlertDialogFragment {
        public static ChangeQuickRedirect quickRedirect;

        public LoginUserNoExist() {
        }

        @Override
        public void configureDialog(AlertDialog.Builder builder, Boolean showButtonsInVertical) {
            if (PatchProxy.isSupport(new Object[]{builder, showButtonsInVertical}, this, quickRedirect, false, "9e236702a7be252cea79267b2cf406df", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{builder, showButtonsInVertical}, this, quickRedirect, false, "9e236702a7be252cea79267b2cf406df");
                return;
            }
            // Captured by both register lambdas, so the horizontal and vertical layouts take the
            // signup fragment from the same source.
            AccountSettings settings = AccountSettings.getInstance();
            builder.setTitle(R.string.passport_account_not_registered);
            // Horizontal layout: cancel has a null listener, so it only closes the dialog, and
            // register navigates through openSignupFragment. The early return keeps the vertical
            // view from also being set.
            if (!showButtonsInVertical) {
                builder.setMessage(R.string.login_tips_user_not_exist).setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.passport_user_register, (dialogInterface, which) -> openSignupFragment(settings, dialogInterface, which));
                return;
            }
            // Vertical layout: three stacked buttons in the order dynamic login, register, cancel,
            // placed in the builder as its custom view.
            VerticalButtonDialog dialog = new VerticalButtonDialog(getContext());
            dialog.setMessage(R.string.login_tips_user_not_exist).addButton(R.string.passport_dynamic_login_recommend, this::dismissWithMobile)
                    .addButton(R.string.passport_user_register, view -> openSignupAndDismiss(settings, view)).addButton(R.string.cancel, this::dismissOnClick);

            builder.setView(dialog);
        }

        /**
         * @param settings used to select the Fragment by the account app provided.
         */
        private void openSignupFragment(AccountSettings settings, DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[]{settings, dialog, new Integer(which)}, this, quickRedirect, false, "8f77ff68fdf98e38c8b4b998a3648e03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{settings, dialog, new Integer(which)}, this, quickRedirect, false, "8f77ff68fdf98e38c8b4b998a3648e03");
                return;
            }
            // A new fragment from getSignupFragment receives this dialog's arguments, so entries
            // such as "mobile" carry over to signup.
            Fragment fragment = settings.getSignupFragment();
            fragment.setArguments(getArguments());
            // replace swaps out whatever fills activity_container and addToBackStack("signup")
            // lets Back return to it; no dismiss is needed here because the standard dialog button
            // closes the dialog itself.
            getFragmentManager().beginTransaction().replace(R.id.activity_container, fragment).addToBackStack(
                    "signup").commit();
        }

        private void dismissWithMobile(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "d80941da851ce946dc72a200612b355a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "d80941da851ce946dc72a200612b355a");
                return;
            }
            // Falls back to a plain dismiss when the fragment has no manager or the container
            // fragment is not a LoginSwitchListener, so the cast below cannot fail.
            if (getFragmentManager() == null || !(getFragmentManager().findFragmentById(R.id.activity_container) instanceof LoginSwitchListener)) {
                dismiss();
                return;
            }
            LoginSwitchListener fragment = (LoginSwitchListener) getFragmentManager().findFragmentById(R.id.activity_container);
            // Passes the "mobile" argument, or null when no arguments were set, with false as the
            // second flag, then closes the dialog.
            fragment.switchToDynamicLogin(getArguments() != null ? getArguments().getString("mobile") : null, false);
            dismiss();
        }

        private void openSignupAndDismiss(AccountSettings settings, View view) {
            if (PatchProxy.isSupport(new Object[]{settings, view}, this, quickRedirect, false, "5cd53075d4e593764096426fc7f05ca4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{settings, view}, this, quickRedirect, false, "5cd53075d4e593764096426fc7f05ca4");
                return;
            }
            // Same navigation as openSignupFragment, followed by dismiss because this runs from a
            // custom-view click.
            Fragment fragment = settings.getSignupFragment();
            fragment.setArguments(getArguments());
            getFragmentManager().beginTransaction().replace(R.id.activity_container, fragment).addToBackStack(
                    "signup").commit();
            dismiss();
        }

        /**
         * Cancel action of the vertical layout; the clicked view is not used.
         */
        private void dismissOnClick(View ignored) {
            if (PatchProxy.isSupport(new Object[]{ignored}, this, quickRedirect, false, "b508508d81120c75a8ac2a9a554e84fa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ignored}, this, quickRedirect, false, "b508508d81120c75a8ac2a9a554e84fa");
                return;
            }
            dismiss();
        }
    }

    /**
     * Dialog for a forgotten password: offers a new RetrievePasswordFragment and, in vertical
     * mode, a switch to dynamic login as well.
     */
    public static class LoginPasswordRetrieve extends DynamicAlertDialogFragment {
        public static ChangeQuickRedirect quickRedirect;

        public LoginPasswordRetrieve() {
        }

        @Override
        public void configureDialog(AlertDialog.Builder builder, Boolean showButtonsInVertical) {
            if (PatchProxy.isSupport(new Object[]{builder, showButtonsInVertical}, this, quickRedirect, false, "2b0cc948dc6f330fff9ba44ec752916b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{builder, showButtonsInVertical}, this, quickRedirect, false, "2b0cc948dc6f330fff9ba44ec752916b");
                return;
            }
            builder.setTitle(R.string.passport_forget_password_tip);
            if (!showButtonsInVertical) {
                // Horizontal layout puts retrieval in the neutral slot and gives cancel no
                // listener; here an else branch, not an early return, keeps the two layouts apart.
                builder.setMessage(R.string.passport_recommend_dynamic_login_tip).setNegativeButton(R.string.cancel, null)
                        .setNeutralButton(R.string.retrieve_password, this::openRetrievePassword);
            } else {
                VerticalButtonDialog dialog = new VerticalButtonDialog(getContext());
                // Same order as the other dialog: dynamic login, then retrieval, then cancel.
                dialog.setMessage(R.string.passport_recommend_dynamic_login_tip)
                        .addButton(R.string.passport_dynamic_login_recommend, this::dismissWithMobile)
                        .addButton(R.string.retrieve_password, this::openRetrievePasswordAndDismiss).addButton(R.string.cancel, this::dismissOnClick);

                builder.setView(dialog);
            }
        }

        private void openRetrievePassword(DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "6b11f71ac0ab18ec218988d00c3d8a5d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "6b11f71ac0ab18ec218988d00c3d8a5d");
                return;
            }
            // Each click creates a RetrievePasswordFragment without arguments, unlike signup,
            // which receives this dialog's arguments; Back returns via the "retrievePassword"
            // entry.
            getFragmentManager().beginTransaction().replace(R.id.activity_container, new RetrievePasswordFragment())
                    .addToBackStack("retrievePassword").commit();
        }

        private void dismissWithMobile(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "275dc043a85f65932c7c7ecd272c9e2b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "275dc043a85f65932c7c7ecd272c9e2b");
                return;
            }
            // Same guard as in LoginUserNoExist: without a manager or a LoginSwitchListener in the
            // container, the dialog simply closes.
            if (getFragmentManager() == null || !(getFragmentManager().findFragmentById(R.id.activity_container) instanceof LoginSwitchListener)) {
                dismiss();
                return;
            }
            LoginSwitchListener fragment = (LoginSwitchListener) getFragmentManager().findFragmentById(R.id.activity_container);
            fragment.switchToDynamicLogin(getArguments() != null ? getArguments().getString("mobile") : null, false);
            dismiss();
        }

        private void openRetrievePasswordAndDismiss(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "b7aac3eaa67fa31964cdba0ef1f1bc72", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "b7aac3eaa67fa31964cdba0ef1f1bc72");
                return;
            }
            // Navigation as in openRetrievePassword, plus dismiss because custom-view clicks need
            // it.
            getFragmentManager().beginTransaction().replace(R.id.activity_container, new RetrievePasswordFragment())
                    .addToBackStack("retrievePassword").commit();
            dismiss();
        }

        private void dismissOnClick(View ignored) {
            if (PatchProxy.isSupport(new Object[]{ignored}, this, quickRedirect, false, "bfc04c32d33bef580ce34e878f29105a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ignored}, this, quickRedirect, false, "bfc04c32d33bef580ce34e878f29105a");
                return;
            }
            dismiss();
        }
    }
}
