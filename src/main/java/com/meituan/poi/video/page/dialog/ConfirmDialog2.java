/*
 * Builds a one-button confirmation dialog. The constructor inflates the layout and wires the
 * button, so setMessage can be chained straight after construction. Tapping the button reports
 * onStart to the shared VideoStateCallback and, unless dismissOnConfirm was set, closes the
 * dialog.
 */
package com.meituan.poi.video.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.poi.video.callback.VideoStateCallback;
import com.meituan.poi.video.util.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/*确认弹框，内容按 html 格式排版*/

public class ConfirmDialog2 extends Dialog {
    /**
     * Read at click time, so a callback assigned after construction is the one notified. It must
     * be non-null by the time the button is tapped, or onStart throws a NullPointerException.
     */
    public VideoStateCallback callback;

    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "a";
    private TextView titleView, contentView, sureButton;
    /**
     * When true, the button leaves the dialog open and the callback must dismiss it.
     */
    private boolean dismissOnConfirm = false;

    public ConfirmDialog2(Context context, VideoStateCallback callback) {
        this(context, callback, false);
        // The three-argument constructor has already run in full at this point, so a dispatched
        // redirect here runs in addition to that work rather than instead of it.
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, "925eadfd66c6fe723f80cdc11920bfd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, "925eadfd66c6fe723f80cdc11920bfd9");
        }
    }

    public ConfirmDialog2(Context context, VideoStateCallback callback, boolean dismissOnConfirm) {
        super(context, R.style.VideoConfirmDialog);
        // If PatchProxy reports a redirect for this constructor through changeQuickRedirect,
        // accessDispatch handles the call and returns early, so the fields and views below stay
        // unset.
        if (PatchProxy.isSupport(new Object[]{context, callback, new Byte(dismissOnConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ece3029203872b7d229cd61da56902bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback, new Byte(dismissOnConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ece3029203872b7d229cd61da56902bf");
            return;
        }
        this.callback = callback;
        this.dismissOnConfirm = dismissOnConfirm;
        initView();
    }

    private void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4454e72e84429531177e61d1944f092", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4454e72e84429531177e61d1944f092");
            return;
        }

        // The layout is inflated with no parent, so layout parameters on its root element are not
        // applied.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.upload_dialog_confirm, null);
        sureButton = root.findViewById(R.id.upload_confirm_sure);
        contentView = root.findViewById(R.id.upload_confirm_content);
        titleView = root.findViewById(R.id.upload_confirm_title);

        sureButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "256f2146e4f802b9226e951f7fa66e0e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "256f2146e4f802b9226e951f7fa66e0e");
                    return;
                }
                callback.onStart();
                if (!dismissOnConfirm) {
                    // cancel() goes through the Dialog cancel path before dismissing, so a cancel
                    // listener set by a caller also fires.
                    cancel();
                }
            }
        });
        super.setContentView(root);

    }

    public ConfirmDialog2 setMessage(String contentString) {
        if (PatchProxy.isSupport(new Object[]{contentString}, this, changeQuickRedirect, false, "c86b64e53928ddf592de434470bbb4fa", 4611686018427387904L)) {
            return (ConfirmDialog2) PatchProxy.accessDispatch(new Object[]{contentString}, this, changeQuickRedirect, false, "c86b64e53928ddf592de434470bbb4fa");
        }
        // The raw string is logged at error level on every call, before it is parsed.
        LogUtils2.logError(TAG, "confirm dialog: " + contentString);
        // Tags such as <b> or <br> become styled text, and a literal '<' in a plain string may be
        // read as markup.
        contentView.setText(Html.fromHtml(contentString));
        return this;
    }
}
