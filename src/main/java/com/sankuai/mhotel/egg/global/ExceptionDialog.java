/*
 * Shows a dialog-styled screen after an app exception, with a title, a fixed hint message and one
 * confirm button. The title comes from the launching intent's "key_message" extra, falling back to
 * a default string. The confirm button and the back key both send the user to MainActivity with an
 * exception flag. Only the button also resets the Java exception count kept by MetricsSwitcher.
 * Each method first asks PatchProxy whether the call is redirected; if it is, the call goes
 * through PatchProxy.accessDispatch and the body is skipped.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.component.activity.BaseDialogActivity;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher;
import com.sankuai.mhotel.egg.utils.StringUtils2;

public class ExceptionDialog extends BaseDialogActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static entry point that lets the anonymous click listener below run the private navigation
     * method on this activity.
     */
    public static void launchMainActivity(ExceptionDialog exceptionDialog) {
        exceptionDialog.goToMainActivity();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_activity_picture_exception;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "57f9517555565931c18a459c0731b814", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "57f9517555565931c18a459c0731b814");
            return;
        }
        super.onCreate(bundle);
        // A missing intent or a missing extra gives null, and TextUtils.isEmpty treats null and ""
        // alike, so both fall back to the default title.
        String stringExtra = getIntent() != null ? getIntent().getStringExtra("key_message") : null;
        if (TextUtils.isEmpty(stringExtra)) {
            stringExtra = StringUtils2.getString(R.string.mh_str_exception_hint_title);
        }
        String string2 = StringUtils2.getString(R.string.mh_str_exception_hint_message);
        String string = StringUtils2.getString(R.string.mh_str_sure);
        ((TextView) findViewById(R.id.title)).setText(stringExtra);
        ((TextView) findViewById(R.id.content)).setText(string2);
        Button button = (Button) findViewById(R.id.button);
        button.setText(string);
        button.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e691dc1528965fdd83c3c2db5c06f60d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e691dc1528965fdd83c3c2db5c06f60d");
                    return;
                }
                // MainActivity is started before finish() so that the user is not left without a
                // screen when this one closes.
                ExceptionDialog.launchMainActivity(ExceptionDialog.this);
                // Resetting happens only on this button path; leaving through the back key does
                // not clear the count.
                MetricsSwitcher.resetJavaExceptionCount(ExceptionDialog.this.getApplication());
                ExceptionDialog.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7f3f7fd3ecb09f306abadfbb1f4ee96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7f3f7fd3ecb09f306abadfbb1f4ee96");
            return;
        }
        // Navigation is started first; super.onBackPressed() then finishes this dialog.
        goToMainActivity();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unlike the other methods, a redirected onDestroy skips super.onDestroy() entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d079d102b5b16760d058edb42130a4ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d079d102b5b16760d058edb42130a4ce");
        } else {
            super.onDestroy();
        }
    }

    private void goToMainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bf7869a2ab0ce39b423ed0f69fa7430", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bf7869a2ab0ce39b423ed0f69fa7430");
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
        // above it are removed instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_exception", true);
        startActivity(intent);
    }
}
