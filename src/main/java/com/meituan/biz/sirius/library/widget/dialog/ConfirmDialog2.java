/*
 * Builds a confirmation dialog with a message and up to two text buttons. The Builder setters only
 * store values and return the builder for chaining. create() then makes the dialog with a
 * transparent window, uses the content view or inflates the default layout, and fills or hides the
 * message, ok and cancel views from the stored values. Each wired button dismisses the dialog
 * before calling its listener, and showing the dialog is left to the caller.
 */
package com.meituan.biz.sirius.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ConfirmDialog2 extends Dialog {
    /**
     * Patch redirect read at the start of patched methods; when PatchProxy reports that it
     * supports a call, the dispatched result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The theme goes straight to Dialog, and create() always passes the library dialog style.
     */
    public ConfirmDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;

        /**
         * create() uses this context both to inflate the layout and to construct the dialog.
         */
        public Builder(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb8ee2e128213ffaa18a56688c6c7e96", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb8ee2e128213ffaa18a56688c6c7e96");
                return;
            }
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * create() wires a button only when both its label and its listener are non-null; see the
         * fallback there for a label with no listener.
         */
        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog2 create() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c39033be0198d4687b79ee614f979e8", 4611686018427387904L)) {
                return (ConfirmDialog2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c39033be0198d4687b79ee614f979e8");
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            final ConfirmDialog2 dialog = new ConfirmDialog2(context, R.style.Trip_Biz_Dialog_Style);
            // getWindow() can return null, so the transparent backgrounds are applied only when a
            // window exists; they leave the layout's own background as the only visible one.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            }
            // A supplied contentView replaces the default layout, so it must contain TextViews
            // with the ids message, ok and cancel; each lookup is cast and used with no null
            // check.
            View layout = (contentView != null) ? contentView : inflater.inflate(R.layout.trip_biz_dialog_layout, null);
            TextView tvMessage = (TextView) layout.findViewById(R.id.message);
            // Only null hides the message; an empty string keeps the view visible with no text.
            if (message == null) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
            }
            TextView tvOk = (TextView) layout.findViewById(R.id.ok);
            if (positiveText != null && positiveListener != null) {
                tvOk.setText(positiveText);
                tvOk.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        Object[] objArr2 = {v};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "12bdba93dfce9be5ddeb9b01edd6271a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "12bdba93dfce9be5ddeb9b01edd6271a");
                            return;
                        }
                        // Dismissing first means the listener runs after the dialog has been
                        // dismissed, and it receives BUTTON_POSITIVE as the which argument.
                        dialog.dismiss();
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                tvOk.setVisibility(View.GONE);
            }

            TextView tvCancel = (TextView) layout.findViewById(R.id.cancel);
            if (negativeText != null && negativeListener != null) {
                tvCancel.setText(negativeText);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        Object[] objArr2 = {v};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "34d466c17548d32f2546d1ccaef5bc8b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "34d466c17548d32f2546d1ccaef5bc8b");
                            return;
                        }
                        // Same order as the ok button: dismiss first, then report BUTTON_NEGATIVE.
                        dialog.dismiss();
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                tvCancel.setVisibility(View.GONE);
            }

            // Fallback for a lone label with no listener: after setPositiveButton(text, null) with
            // no negative button, the block above has hidden ok, and this block shows it again
            // with a listener that only dismisses. If a negative label is also set, ok stays
            // hidden.
            if (positiveText != null && negativeText == null && positiveListener == null) {
                tvOk.setVisibility(View.VISIBLE);
                tvOk.setText(positiveText);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        Object[] objArr2 = {v};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "137bcb94bed847183af7bf50fe291524", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "137bcb94bed847183af7bf50fe291524");
                            return;
                        }
                        dialog.dismiss();
                    }
                });
            }

            // MATCH_PARENT in both directions makes the layout fill the dialog's window.
            dialog.setContentView(layout, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The dialog is returned unshown, so callers must call show() on it.
            return dialog;
        }
    }
}
