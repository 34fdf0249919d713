/*
 * Shows a dialog activity in one of two modes chosen by a boolean extra: an auto mode that only
 * reveals the first layer, and a message mode that fills the second layer with a title, a message
 * and two buttons. The static notifyDialog methods build the launching Intent. Click listeners are
 * not put in the Intent; they are handed over through ClickListenerStore under fixed keys and read
 * back in onCreate or onNewIntent. Both entry points parse the extras the same way, then
 * updateView applies them, and onDestroy clears the stored listeners. The constructor and each
 * method first call PatchProxy.isSupport, and when it returns true they forward to
 * PatchProxy.accessDispatch and skip their own body.
 */
package com.meituan.virtualdoctor.display.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;


public class VdDialogActivity extends AppCompatActivity {
    /**
     * Passed to every PatchProxy.isSupport call in this class; the anonymous listeners below
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String DIALOG_TYPE = "dialog_type";
    private static final String DIALOG_TITLE = "dialog_title";
    private static final String DIALOG_MESSAGE = "dialog_message";

    /**
     * When an auto-mode Intent carries DIALOG_FINISH_KEY with exactly DIALOG_FINISH_VALUE, the
     * activity finishes instead of showing.
     */
    private static final String DIALOG_FINISH_KEY = "dialog_finish_key";
    private static final String DIALOG_FINISH_VALUE = "dialog_finish_value";

    /**
     * True selects auto mode (first layer); false selects message mode (second layer with
     * buttons).
     */
    private boolean isAutoDialog;
    private String title;
    private String message;

    /**
     * Read at click time, so listeners re-read in onNewIntent take effect on buttons that are
     * already wired.
     */
    private View.OnClickListener mCancel;
    private View.OnClickListener mConfirm;

    public VdDialogActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "476c6a7f7e4a26a8edd652a11560e7f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "476c6a7f7e4a26a8edd652a11560e7f8", new Class[0], Void.TYPE);
            return;
        }

        isAutoDialog = false;
    }

    /**
     * Launches message mode. A null title or message becomes an empty string, so the TextViews get
     * empty text.
     */
    public static void notifyDialog(Context context, String title, String message,
                                    View.OnClickListener cancel, View.OnClickListener confirm) {
        if (PatchProxy.isSupport(new Object[]{context, title, message, cancel, confirm}, null, changeQuickRedirect, true, "ca449f756f4c9c28eafa0fe994fe16f6", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, message, cancel, confirm}, null, changeQuickRedirect, true, "ca449f756f4c9c28eafa0fe994fe16f6", new Class[]{Context.class, String.class, String.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }

        Intent intent = new Intent(context, VdDialogActivity.class);
        // NEW_TASK lets this start from a non-Activity context; CLEAR_TOP removes activities above
        // an existing instance of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putBoolean(DIALOG_TYPE, false);
        bundle.putString(DIALOG_TITLE, title == null ? "" : title);
        bundle.putString(DIALOG_MESSAGE, message == null ? "" : message);

        // Listeners are stored only if non-null. A missing one is then not found on read, and its
        // button only closes the dialog.
        ClickListenerStore store = new ClickListenerStore();
        if (cancel != null) {
            store.put("key_click_cancel", cancel);
        }
        if (confirm != null) {
            store.put("key_click_confirm", confirm);
        }

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Launches auto mode. When isAutoFinish is true, the finish marker is added, so the receiving
     * activity closes itself instead of showing the first layer.
     */
    public static void notifyDialog(Context context, boolean isAutoFinish) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isAutoFinish ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "25d92d6e8fad6658c04e434434340e0c", 4611686018427387904L, new Class[]{Context.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isAutoFinish ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "25d92d6e8fad6658c04e434434340e0c", new Class[]{Context.class, boolean.class}, Void.TYPE);
            return;
        }

        Intent intent = new Intent(context, VdDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putBoolean(DIALOG_TYPE, true);
        if (isAutoFinish) bundle.putString(DIALOG_FINISH_KEY, DIALOG_FINISH_VALUE);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b98a5827e649e215f05e1b630186ac1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b98a5827e649e215f05e1b630186ac1", new Class[0], Void.TYPE);
            return;
        }

        super.finish();
        // Every finish, including the button paths and the auto-finish path, plays the alpha fade
        // animations.
        overridePendingTransition(R.anim.vd_anim_alpha_in, R.anim.vd_anim_alpha_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c54e03486372ad2521563a21fc713275", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c54e03486372ad2521563a21fc713275", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        // Applies the same alpha fade to the opening that finish applies to the closing.
        overridePendingTransition(R.anim.vd_anim_alpha_in, R.anim.vd_anim_alpha_out);
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // With no extras, the fields keep their defaults: message mode, null title and message,
        // and no listeners.
        if (bundle != null) {
            isAutoDialog = bundle.getBoolean(DIALOG_TYPE, false);
            title = bundle.getString(DIALOG_TITLE);
            message = bundle.getString(DIALOG_MESSAGE);

            ClickListenerStore clickListenerStore = new ClickListenerStore();
            mCancel = (View.OnClickListener) clickListenerStore.get("key_click_cancel");
            mConfirm = (View.OnClickListener) clickListenerStore.get("key_click_confirm");

            if (isAutoDialog) {
                String finishKey = bundle.getString(DIALOG_FINISH_KEY);
                // Returning here skips setContentView, so an auto-finish launch never inflates the
                // layout.
                if (!TextUtils.isEmpty(finishKey) && DIALOG_FINISH_VALUE.equals(finishKey)) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.vd_activity_dialog);
        updateView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b1ace585c1a15cff86c381d93a96b89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b1ace585c1a15cff86c381d93a96b89", new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();

        // Only auto-mode instances clear the group strategy entry. Both modes clear the listener
        // keys, so a later dialog does not pick up these callbacks.
        if (isAutoDialog) {
            GroupStrategyStore groupStrategyStore = new GroupStrategyStore();
            groupStrategyStore.remove("key_group_strategy");
        }

        ClickListenerStore clickListenerStore = new ClickListenerStore();
        clickListenerStore.remove("key_click_cancel");
        clickListenerStore.remove("key_click_confirm");
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "36118891f5e9b8e405a00b400a74a7da", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "36118891f5e9b8e405a00b400a74a7da", new Class[]{Intent.class}, Void.TYPE);
            return;
        }

        // Must come before getIntent below; otherwise getIntent would still return the Intent this
        // activity was started with.
        setIntent(intent);
        super.onNewIntent(intent);

        // If the new Intent has no extras, the previous mode, texts and listeners stay as they
        // were and updateView redraws them.
        Bundle bundle = getIntent().getExtras();
        // The type, title, message and listeners are re-read here.
        if (bundle != null) {
            isAutoDialog = bundle.getBoolean(DIALOG_TYPE, false);
            title = bundle.getString(DIALOG_TITLE);
            message = bundle.getString(DIALOG_MESSAGE);

            ClickListenerStore clickListenerStore = new ClickListenerStore();
            mCancel = (View.OnClickListener) clickListenerStore.get("key_click_cancel");
            mConfirm = (View.OnClickListener) clickListenerStore.get("key_click_confirm");

            if (isAutoDialog) {
                String finishKey = bundle.getString(DIALOG_FINISH_KEY);
                if (!TextUtils.isEmpty(finishKey) && DIALOG_FINISH_VALUE.equals(finishKey)) {
                    // When this Intent reaches an instance that is already showing, finishing here
                    // closes that dialog.
                    finish();
                    return;
                }
            }
        }

        updateView();
    }

    private void updateView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc6d5aaf8e90b0fb89b3e16af0dffb46", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc6d5aaf8e90b0fb89b3e16af0dffb46", new Class[0], Void.TYPE);
            return;
        }

        // Exactly one layer is visible. In auto mode no text or click handlers are set here, so
        // the first layer shows only its layout.
        findViewById(R.id.vd_dialog_layer1).setVisibility(isAutoDialog ? View.VISIBLE : View.GONE);
        findViewById(R.id.vd_dialog_layer2).setVisibility(isAutoDialog ? View.GONE : View.VISIBLE);
        if (!isAutoDialog) {
            TextView vd_dialog_layer2_title = (TextView) findViewById(R.id.vd_dialog_layer2_title);
            TextView vd_dialog_layer2_content = (TextView) findViewById(R.id.vd_dialog_layer2_content);
            vd_dialog_layer2_title.setText(title);
            vd_dialog_layer2_content.setText(message);

            findViewById(R.id.vd_dialog_layer2_left).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f8d8c6398d98fa538eb694ad224cae3b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f8d8c6398d98fa538eb694ad224cae3b", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // finish runs before the callback, so the dialog is already closing when the
                    // cancel listener runs.
                    finish();
                    if (mCancel != null) mCancel.onClick(v);
                }
            });

            findViewById(R.id.vd_dialog_layer2_right).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "40180153b81516bd0a9bee02c0592063", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "40180153b81516bd0a9bee02c0592063", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Same order as the left button, but it calls the confirm listener; a null
                    // listener makes this button only close the dialog.
                    finish();
                    if (mConfirm != null) mConfirm.onClick(v);
                }
            });
        }
    }
}
