/*
 * Shows a two-button confirmation dialog with a plain-text title and button labels that can be
 * replaced. The constructor inflates the layout and wires both buttons, after which the setters
 * can be chained in any order. Confirm reports onStart and cancel reports onFinish to the shared
 * VideoStateCallback. One flag, dismissOnConfirm, governs both buttons: when it is true, neither
 * tap closes the dialog and the callback must dismiss it.
 */
package com.meituan.poi.video.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.poi.video.callback.VideoStateCallback;
import com.meituan.poi.video.util.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class DualConfirmDialog extends Dialog {
    /**
     * Both button handlers read this at click time, so it must be non-null before either button is
     * tapped.
     */
    public VideoStateCallback callback;

    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "b";
    private TextView titleView, sureButton, cancelButton;
    /**
     * Both button handlers check this flag, not only the confirm handler.
     */
    private boolean dismissOnConfirm = false;

    public DualConfirmDialog(Context context, VideoStateCallback callback) {
        this(context, callback, false);
        // Any redirect dispatched here runs after the three-argument constructor has already built
        // the dialog.
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, "0e13e3a9167ace549e6ac694908b18e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, "0e13e3a9167ace549e6ac694908b18e0");
        }
    }

    public DualConfirmDialog(Context context, VideoStateCallback callback, boolean dismissOnConfirm) {
        super(context, R.style.VideoConfirmDialog);
        // A redirect reported by PatchProxy replaces the rest of this constructor and returns,
        // leaving the callback, the flag and the views unset.
        if (PatchProxy.isSupport(new Object[]{context, callback, new Byte(dismissOnConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d4d750f32a4fec8b714b1849fbc3388b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback, new Byte(dismissOnConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d4d750f32a4fec8b714b1849fbc3388b");
            return;
        }
        this.callback = callback;
        this.dismissOnConfirm = dismissOnConfirm;
        initView();
    }

    private void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "202efc2c68dcb95276f3371ef43a73a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "202efc2c68dcb95276f3371ef43a73a0");
            return;
        }

        // The layout is inflated without a parent view and attached further down through
        // setContentView.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_dialog_confirm, null);
        sureButton = root.findViewById(R.id.dialog_confirm_sure);
        cancelButton = root.findViewById(R.id.dialog_confirm_cancle);
        titleView = root.findViewById(R.id.dialog_confirm_title);

        sureButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ff1a4c444a7e14f3dcb7575a1f6c39cf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ff1a4c444a7e14f3dcb7575a1f6c39cf");
                    return;
                }
                callback.onStart();//回调点击确认
                // The flag defaults to false, so the dialog closes only after the callback has
                // returned, and the callback still sees it showing.
                if (!dismissOnConfirm) {
                    cancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "99da3a40c53ee81f40e49a3c9e429b97", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "99da3a40c53ee81f40e49a3c9e429b97");
                    return;
                }
                // The cancel button maps to onFinish, while the confirm button maps to onStart.
                callback.onFinish();
                // The same dismissOnConfirm check keeps the dialog open on a cancel tap as well.
                if (!dismissOnConfirm) {
                    cancel();
                }
            }
        });
        super.setContentView(root);

    }

    public DualConfirmDialog setTitleText(String titleString) {
        if (PatchProxy.isSupport(new Object[]{titleString}, this, changeQuickRedirect, false, "ddf86833eb1edd8d7b50c92772a02970", 4611686018427387904L)) {
            return (DualConfirmDialog) PatchProxy.accessDispatch(new Object[]{titleString}, this, changeQuickRedirect, false, "ddf86833eb1edd8d7b50c92772a02970");
        }
        // Only the title is logged; the button labels set further down are not.
        LogUtils2.logError(TAG, "confirm dialog: " + titleString);
        // The title is set as plain text, unlike the HTML message in ConfirmDialog2.
        titleView.setText(titleString);
        return this;
    }

    public DualConfirmDialog setConfirmText(String contentString) {
        if (PatchProxy.isSupport(new Object[]{contentString}, this, changeQuickRedirect, false, "4181f1aaa6a8c6298bf09287d02f883c", 4611686018427387904L)) {
            return (DualConfirmDialog) PatchProxy.accessDispatch(new Object[]{contentString}, this, changeQuickRedirect, false, "4181f1aaa6a8c6298bf09287d02f883c");
        }
        // Replaces the confirm label from the layout and returns this for chaining, e.g. new
        // DualConfirmDialog(ctx, cb).setTitleText(t).setConfirmText("OK").show().
        sureButton.setText(contentString);
        return this;
    }

    public DualConfirmDialog setCancelText(String contentString) {
        if (PatchProxy.isSupport(new Object[]{contentString}, this, changeQuickRedirect, false, "6da7da1e8668b3f43ef7202f18838db1", 4611686018427387904L)) {
            return (DualConfirmDialog) PatchProxy.accessDispatch(new Object[]{contentString}, this, changeQuickRedirect, false, "6da7da1e8668b3f43ef7202f18838db1");
        }
        // Works the same way for the cancel button's label.
        cancelButton.setText(contentString);
        return this;
    }
}
