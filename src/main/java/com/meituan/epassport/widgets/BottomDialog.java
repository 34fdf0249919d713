/*
 * Shows a bottom-anchored sheet with three text options: forgetting the account, forgetting the
 * password, and cancelling. onCreate inflates the layout, initView binds the three TextViews and
 * initAction wires their clicks, then setBottom pins the window to the bottom of the screen at
 * full width. The two forget handlers find the host FragmentActivity from the clicked view, start
 * the matching SDK flow, notify the plugin login hook and close the dialog, while cancel only
 * closes it. Every method and click listener first offers the call to PatchProxy through the
 * static changeQuickRedirect, and runs its own body only when that dispatch is declined.
 */
package com.meituan.epassport.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomDialog extends Dialog {
    /**
     * Shared by all instances because it is static; each method passes it to PatchProxy.isSupport,
     * and when that returns true the call goes to accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These three views are set by initView during onCreate and stay null before then, so
     * initAction must not run earlier.
     */
    private TextView forgetAccountTextView;
    private TextView forgetPasswordTextView;
    private TextView cancelTextView;

    /**
     * super runs first, as Java requires, so the dialog is fully built before the redirect check;
     * the early return has nothing after it to skip.
     */
    public BottomDialog(@NonNull Context context) {
        super(context);
        Object[] bottomDialogArgs = {context};
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "1f1f3713429fd5aede3e54efa88bdb8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "1f1f3713429fd5aede3e54efa88bdb8f");
            return;
        }
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The int is boxed into an Integer so it fits in the Object[] argument list handed to
        // PatchProxy.
        Object[] bottomDialogArgs = {context, new Integer(themeResId)};
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "a2867365f29bbe0b2fbe8f3bb9c29c69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "a2867365f29bbe0b2fbe8f3bb9c29c69");
            return;
        }
    }

    public BottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // The boolean travels in the argument array as a Byte, 1 for true and 0 for false.
        Object[] bottomDialogArgs = {context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener};
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "09cd53f633b16f82880ee5689f3e76be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "09cd53f633b16f82880ee5689f3e76be");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] bottomDialogArgs = {savedInstanceState};
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "7e14a2ac8e5c60e4481f08254e873e31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "7e14a2ac8e5c60e4481f08254e873e31");
        } else {
            super.onCreate(savedInstanceState);

            // Inflating with a null parent means the root view's own layout params in the XML are
            // not applied; the window's width and height come from setBottom instead.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pretty_bottom_dialog, null);
            setContentView(view);

            // initView must follow setContentView because it looks up children of the inflated
            // view; setBottom comes last so the window already holds this content when its size
            // and gravity are set.
            initView(view);
            setBottom();
        }
    }

    private void initView(View view) {
        Object[] bottomDialogArgs = {view};
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "0bf886a6ef5f5e1368eb8e26d9eb790e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "0bf886a6ef5f5e1368eb8e26d9eb790e");
        } else {
            // The layout must contain all three ids, because initAction calls setOnClickListener
            // on each result without a null check.
            forgetAccountTextView = (TextView) view.findViewById(R.id.pretty_forget_account);
            forgetPasswordTextView = (TextView) view.findViewById(R.id.pretty_forget_password);
            cancelTextView = (TextView) view.findViewById(R.id.pretty_cancel);
            initAction();
        }
    }

    private void initAction() {
        Object[] bottomDialogArgs = new Object[0];
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "4ea1f961978987bd4f13db3d61fc82a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "4ea1f961978987bd4f13db3d61fc82a4");
        } else {
            // Each listener only forwards to a private handler of the dialog; inside the anonymous
            // class, this is the listener, so that object, not the dialog, is what goes to
            // PatchProxy.
            forgetAccountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object[] bottomDialogArgs = {view};
                    ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "5e7768a6b319ea5d2dc0601d79c66e9c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "5e7768a6b319ea5d2dc0601d79c66e9c");
                    } else {
                        onForgetAccountClick(view);
                    }
                }
            });

            forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object[] bottomDialogArgs = {view};
                    ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "b240d69b8d342088eff398bfc6eaa27b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "b240d69b8d342088eff398bfc6eaa27b");
                    } else {
                        onForgetPasswordClick(view);
                    }
                }
            });

            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object[] bottomDialogArgs = {view};
                    ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "e21e2d6564166510f4c06c149cee8702", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "e21e2d6564166510f4c06c149cee8702");
                    } else {
                        onCancelClick(view);
                    }
                }
            });
        }
    }

    private void onForgetAccountClick(View v) {
        Object[] bottomDialogArgs = {v};
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "fdbb747d26741fc725ea69497b6b7fc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "fdbb747d26741fc725ea69497b6b7fc0");
        } else {
            // The activity comes from the clicked view rather than from getContext; if none is
            // found the method returns early and the dialog stays open.
            FragmentActivity activity = ViewUtils.getActivityFromView(v);
            if (activity == null) {
                return;
            }

            // The SDK flow starts before the plugin hook is told of the click, and the dialog
            // closes only after both calls return.
            EPassportSDK.getInstance().v2ForgetAccount(activity);
            EpassportPlugins.getInstance().getEpassportAccountLoginHook().onAccountForgetClick(activity);
            dismissExternal();
        }
    }

    private void onForgetPasswordClick(View v) {
        Object[] bottomDialogArgs = {v};
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "03edcc879b006d1021076ae0d7ba73d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "03edcc879b006d1021076ae0d7ba73d8");
        } else {
            FragmentActivity activity = ViewUtils.getActivityFromView(v);
            if (activity == null) {
                return;
            }

            // Unlike the account option, this starts the combined account-and-password flow, then
            // reports onPasswordForgetClick to the same hook.
            EPassportSDK.getInstance().v2ForgetAccountAndPassword(activity);
            EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPasswordForgetClick(activity);
            dismissExternal();
        }
    }

    private void onCancelClick(View v) {
        Object[] bottomDialogArgs = {v};
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "bb9851fb660b084493d0cffd2e1ae6f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "bb9851fb660b084493d0cffd2e1ae6f2");
        } else {
            // Cancel touches neither the SDK nor the hook; it only closes the dialog, through
            // dismissExternal so that a dialog which is not showing is left alone.
            dismissExternal();
        }
    }

    private void setBottom() {
        Object[] bottomDialogArgs = new Object[0];
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "1db95de5ae69da98476fb7b756770ad8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "1db95de5ae69da98476fb7b756770ad8");
        } else {
            Window window = getWindow();
            // getWindow can return null, in which case placement is skipped and the dialog keeps
            // its default gravity and size.
            if (window == null) {
                return;
            }

            // Gravity.BOTTOM anchors the window to the bottom edge, and MATCH_PARENT width with
            // WRAP_CONTENT height makes it span the screen while being only as tall as its three
            // options.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showExternal() {
        Object[] bottomDialogArgs = new Object[0];
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "ba92f81b5b33b31caedc4c0a5f9aa57c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "ba92f81b5b33b31caedc4c0a5f9aa57c");
        } else {
            // Calling showExternal twice shows the dialog once: the second call sees isShowing as
            // true and returns.
            if (isShowing()) {
                return;
            }

            show();
        }
    }

    public void dismissExternal() {
        Object[] bottomDialogArgs = new Object[0];
        ChangeQuickRedirect bottomDialogRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(bottomDialogArgs, this, bottomDialogRedirect, false, "8e6d5b2d96281b24c27502bfc37e373d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(bottomDialogArgs, this, bottomDialogRedirect, false, "8e6d5b2d96281b24c27502bfc37e373d");
        } else {
            // Mirrors showExternal: every click path ends here, and a call made while the dialog
            // is hidden returns without calling dismiss.
            if (!isShowing()) {
                return;
            }

            dismiss();
        }
    }
}
