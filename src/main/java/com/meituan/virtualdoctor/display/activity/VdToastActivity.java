/*
 * Shows a short message as its own activity and closes it after 1500 ms, so a toast-like popup can
 * be started from any Context. showToast puts the text in an intent extra, and onCreate reads it,
 * shows it and posts finishRunnable on a Handler. When an existing instance receives a new intent,
 * onNewIntent swaps in the new text and restarts the timer. finish and onCreate both apply the
 * fade animations, and onDestroy removes the pending runnable so it cannot run after the activity
 * is destroyed.
 */
package com.meituan.virtualdoctor.display.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;

public class VdToastActivity extends AppCompatActivity {
    /**
     * showToast writes the message under this key, and onCreate and onNewIntent read it back.
     */
    private static final String KEY_TOAST_CONTENT = "key_toast_content";
    /**
     * Delay in milliseconds between showing the message and finishing, passed to postDelayed.
     */
    private static final int DEFAULT_SHOW_TIME = 1500;
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mContentView;
    private String mContent;

    /**
     * This Handler is created only in onCreate, after the extras check, so it stays null when
     * onCreate finishes early.
     */
    private Handler handler;
    /**
     * The same Runnable instance is posted, removed and reposted, which lets removeCallbacks find
     * and cancel it.
     */
    private Runnable finishRunnable;

    public VdToastActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3687d3f7975f80797ed3d7320e3ec494", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3687d3f7975f80797ed3d7320e3ec494", new Class[0], Void.TYPE);
        } else {
            this.finishRunnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1df29ebe1e4fe47a346e919bbba8123c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1df29ebe1e4fe47a346e919bbba8123c", new Class[0], Void.TYPE);
                        return;
                    }
                    // If the activity is already finishing, for example after a back press, this
                    // skips a second finish call and its second transition override.
                    if (!VdToastActivity.this.isFinishing()) {
                        VdToastActivity.this.finish();
                    }
                }
            };
        }
    }

    public static void showToast(Context context, String content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, null, changeQuickRedirect, true, "ef54236dd2de74216eaf52fbd89fd3be", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content}, null, changeQuickRedirect, true, "ef54236dd2de74216eaf52fbd89fd3be", new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, VdToastActivity.class);
        // NEW_TASK lets a non-activity Context such as the application start this activity.
        // CLEAR_TOP removes any activities above an existing instance in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TOAST_CONTENT, content);
        intent.putExtras(bundle);
        // Limits the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b883c8658a399c9461881213c544473", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b883c8658a399c9461881213c544473", new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        // Replaces the default close animation with the fade pair; it is called right after
        // super.finish so it applies to this exit.
        overridePendingTransition(R.anim.vd_anim_alpha_in, R.anim.vd_anim_alpha_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ecceb10c5dd63fd402466ce9b86dfd6d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ecceb10c5dd63fd402466ce9b86dfd6d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The fade is set before super.onCreate so the opening transition uses it instead of the
        // default.
        overridePendingTransition(R.anim.vd_anim_alpha_in, R.anim.vd_anim_alpha_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vd_activity_toast);
        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity closes at once without creating
        // the handler.
        if (bundle == null) {
            finish();
            return;
        }
        mContent = bundle.getString(KEY_TOAST_CONTENT);
        mContentView = (TextView) findViewById(R.id.vd_toast_content);
        // A null or empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(mContent)) {
            mContentView.setText(mContent);
        }
        handler = new Handler();
        // For example, a toast shown at time t finishes itself at t + 1500 ms.
        handler.postDelayed(finishRunnable, DEFAULT_SHOW_TIME);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6762a035aaa00b8a97799df22049b7c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6762a035aaa00b8a97799df22049b7c3", new Class[0], Void.TYPE);
            return;
        }
        // The null check covers the early exit in onCreate, where no handler was created.
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "c90f290153e62c36eb8923f3106ccf63", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "c90f290153e62c36eb8923f3106ccf63", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // setIntent runs first so the getIntent call below returns the new intent rather than the
        // one that launched the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mContent = bundle.getString(KEY_TOAST_CONTENT);
        if (!TextUtils.isEmpty(mContent)) {
            mContentView.setText(mContent);
        }
        // For example, a second message arriving 1000 ms after the first cancels the pending
        // finish at 1500 ms and schedules a new one at 2500 ms.
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
            handler.postDelayed(finishRunnable, DEFAULT_SHOW_TIME);
        }
    }
}
