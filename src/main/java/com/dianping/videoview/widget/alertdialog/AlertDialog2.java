/*
 * Builds a support-library alert dialog whose title, message, buttons and key handling are
 * delegated to a SupportAlertController. The nested Builder stores the caller's choices in
 * AlertParams, which carries a context wrapped in the resolved dialog theme. create() then
 * constructs the dialog, applies those params to its controller and sets the cancel behaviour and
 * listeners. Once shown, onCreate installs the controller's content after the superclass sets up
 * the window. Key events go to the controller first and reach the superclass only when the
 * controller does not consume them.
 */
package com.dianping.videoview.widget.alertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class AlertDialog2 extends AppCompatDialog implements DialogInterface {
    /**
     * Static, so one value serves every instance. Whenever PatchProxy.isSupport accepts a call,
     * the method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SupportAlertController alertController;
    /**
     * The theme is resolved before reaching the superclass. The controller is built from the
     * dialog's own context and window, so it reads that resolved theme rather than the caller's.
     */
    public AlertDialog2(@NonNull Context context, @StyleRes int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
        Object[] objArr = {context, new Integer(themeResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4aae9b0b5a1c66f32e3de45f3cde3c1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4aae9b0b5a1c66f32e3de45f3cde3c1c");
            return;
        }
        this.alertController = new SupportAlertController(getContext(), this, getWindow());
    }

    /**
     * Example: 0x7f0e0001 shifted right by 24 and masked gives 0x7f (127), so it is returned
     * unchanged. Passing 0 gives 0, so the theme's attribute is used instead.
     */
    public static int resolveDialogTheme(@NonNull Context context, @StyleRes int themeResId) {
        Object[] objArr = {context, new Integer(themeResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "09f29fdf615913bd8db7eff6d19d4562", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "09f29fdf615913bd8db7eff6d19d4562")).intValue();
        }
        // A full resource id (package byte set) is used as-is; otherwise fall back to the theme attribute
        if (((themeResId >>> 24) & 255) >= 1) {
            return themeResId;
        }
        // resolveAttribute follows references (the true flag), so resourceId ends up being the
        // final style. If the attribute is absent, the fresh TypedValue keeps a resourceId of 0.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "169eface6af74aef6eab064fd4706ce4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "169eface6af74aef6eab064fd4706ce4");
            return;
        }
        super.setTitle(charSequence);
        // The window title and the controller's title view get the same text, so both stay in
        // step.
        this.alertController.setTitle(charSequence);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36fc73e54f50ad54273f6c6c2136de13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36fc73e54f50ad54273f6c6c2136de13");
            return;
        }
        super.onCreate(bundle);
        // The controller's content is installed only at creation time, so the params that
        // Builder.create applied beforehand are already in place.
        this.alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Object[] objArr = {new Integer(keyCode), keyEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fda821b2f32677af6ac71df7b8dd74a1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fda821b2f32677af6ac71df7b8dd74a1")).booleanValue();
        } else if (this.alertController.onKeyDown(keyCode, keyEvent)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Object[] objArr = {new Integer(keyCode), keyEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "038463429585c6cee67e9b4e2fa74385", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "038463429585c6cee67e9b4e2fa74385")).booleanValue();
        } else if (this.alertController.onKeyUp(keyCode, keyEvent)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, keyEvent);
        }
    }

    /**
     * Fluent builder: each setter overwrites one field of alertParams and returns this. Nothing
     * reaches a dialog until create(), and repeated calls to create() each build a new dialog from
     * the same params.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SupportAlertController.AlertParams alertParams;
        /**
         * Kept unresolved. create() hands it to the dialog constructor, which resolves it again
         * against the already-themed params context.
         */
        private int themeResId;

        public Builder(@NonNull Context context, @StyleRes int themeResId) {
            Object[] objArr = {context, new Integer(themeResId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24f616d2327a73c8a770d0f0ee99b883", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24f616d2327a73c8a770d0f0ee99b883");
                return;
            }
            // The wrapper makes every view inflated or attribute read through alertParams.context
            // use the resolved dialog theme.
            this.alertParams = new SupportAlertController.AlertParams(new ContextThemeWrapper(context, AlertDialog2.resolveDialogTheme(context, themeResId)));
            this.themeResId = themeResId;
        }

        public Builder setMessage(@Nullable CharSequence charSequence) {
            this.alertParams.message = charSequence;
            return this;
        }

        public Builder setTitle2(@Nullable CharSequence charSequence) {
            this.alertParams.title = charSequence;
            return this;
        }

        /**
         * Text and listener are stored as a pair, and a later call replaces both.
         */
        public Builder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            SupportAlertController.AlertParams alertParams2 = this.alertParams;
            alertParams2.positiveButtonText = charSequence;
            alertParams2.positiveButtonListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            SupportAlertController.AlertParams alertParams2 = this.alertParams;
            alertParams2.negativeButtonText = charSequence;
            alertParams2.negativeButtonListener = onClickListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.alertParams.cancelable = cancelable;
            return this;
        }

        public AlertDialog2 create() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4a38d13aa73914005d7c3c39dd243e8", 4611686018427387904L)) {
                return (AlertDialog2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4a38d13aa73914005d7c3c39dd243e8");
            }
            // The params are applied right after construction, so the controller holds them before
            // onCreate installs its content.
            AlertDialog2 alertDialog = new AlertDialog2(this.alertParams.context, this.themeResId);
            this.alertParams.apply(alertDialog.alertController);
            alertDialog.setCancelable(this.alertParams.cancelable);
            // Only a cancelable dialog is made to close on an outside touch. For a non-cancelable
            // dialog, this setting is left as setCancelable leaves it.
            if (this.alertParams.cancelable) {
                alertDialog.setCanceledOnTouchOutside(true);
            }
            // These two listeners are set even when null, while the key listener is set only when
            // it is present.
            alertDialog.setOnCancelListener(this.alertParams.onCancelListener);
            alertDialog.setOnDismissListener(this.alertParams.onDismissListener);
            if (this.alertParams.onKeyListener != null) {
                alertDialog.setOnKeyListener(this.alertParams.onKeyListener);
            }
            return alertDialog;
        }
    }
}
