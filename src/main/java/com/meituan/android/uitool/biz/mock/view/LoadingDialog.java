/*
 * Builds and shows a loading dialog with a message. Builder creates a Params holding the context,
 * and setMessage and setCancelable fill it in. create picks the theme and passes the builder to
 * the private constructor, which keeps that same Params object. The layout is inflated and the
 * message and touch-outside setting are applied only in onCreate, so the values Params holds at
 * that moment are the ones used.
 */
package com.meituan.android.uitool.biz.mock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class LoadingDialog extends Dialog {

    /**
     * When PatchProxy.isSupport reports a redirect through this field, the method hands its
     * arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Params params;

    private TextView messageView;

    /**
     * Private, so instances come only from Builder.create. The context is read through the static
     * helpers because the super call has to be the first statement.
     */
    private LoadingDialog(Builder builder, int themeResId) {
        super(Params.getContext(Builder.getParams(builder)), themeResId);
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(themeResId)}, this, changeQuickRedirect, false, "bdbded6d97731419348129b8ed4afdf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(themeResId)}, this, changeQuickRedirect, false, "bdbded6d97731419348129b8ed4afdf3");
            return;
        }
        // This Params object is shared with the builder rather than copied, so builder calls made
        // after create but before onCreate still take effect.
        params = Builder.getParams(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "07506c59c989491e8abaaae83c7836ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "07506c59c989491e8abaaae83c7836ae");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pxe_mock_loading_dialog);
        messageView = (TextView) findViewById(R.id.message);
        // A null message leaves the text view empty, since Params sets no default message.
        messageView.setText(Params.getMessage(params));
        // The cancelable flag controls only whether a touch outside the dialog dismisses it.
        // Back-key cancelling keeps the Dialog default.
        setCanceledOnTouchOutside(Params.isCancelable(params));
    }

    /**
     * Collects settings in a new Params. Each setter returns the builder, so calls can be chained
     * before create.
     */
    public static final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Params params;

        /**
         * Static accessor that the dialog constructor uses to reach the builder's Params before
         * super has run.
         */
        public static Params getParams(Builder builder) {
            return builder.params;
        }

        public Builder(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f72b3db8739a0b5f88709e0044f28fb7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f72b3db8739a0b5f88709e0044f28fb7");
                return;
            }
            params = new Params();
            Params.setContext(params, context);
        }

        public Builder setMessage(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "94f0b9bd661ab701bb8385aa667b1b37", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "94f0b9bd661ab701bb8385aa667b1b37");
            }
            Params.setMessage(params, message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b65f3e558ec3aa7480b076bc4fad391", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b65f3e558ec3aa7480b076bc4fad391");
            }
            Params.setCancelable(params, cancelable);
            return this;
        }

        public LoadingDialog create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ff7b206e34e3938017ac66a916f0c8b", 4611686018427387904L)) {
                return (LoadingDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ff7b206e34e3938017ac66a916f0c8b");
            }
            // A theme of -1 is the unset marker from Params, and in that case the
            // Pxe_UE_Mock_Dialog style is used.
            if (Params.getTheme(params) != -1) {
                return new LoadingDialog(this, Params.getTheme(params));
            } else {
                return new LoadingDialog(this, R.style.Pxe_UE_Mock_Dialog);
            }
        }
    }

    /**
     * Plain holder for the dialog's settings. Its static getters and setters take the instance as
     * their first argument, and each setter returns the value it stored.
     */
    public static class Params {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int theme;

        private Context context;

        private String message;

        /**
         * Defaults to false, so unless setCancelable(true) is called, a touch outside does not
         * close the dialog.
         */
        private boolean cancelable;

        public Params() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5831381c4a6028b7e5846174e395ad6c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5831381c4a6028b7e5846174e395ad6c");
                return;
            }
            // -1 marks that no theme was chosen.
            theme = -1;
        }

        public static Context getContext(Params params) {
            return params.context;
        }

        public static Context setContext(Params params, Context context) {
            params.context = context;
            return context;
        }

        public static String setMessage(Params params, String message) {
            params.message = message;
            return message;
        }

        public static boolean setCancelable(Params params, boolean cancelable) {
            params.cancelable = cancelable;
            return cancelable;
        }

        public static String getMessage(Params params) {
            return params.message;
        }

        public static boolean isCancelable(Params params) {
            return params.cancelable;
        }

        public static int getTheme(Params params) {
            return params.theme;
        }
    }
}
