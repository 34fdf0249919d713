/*
 * Shows a non-cancelable privacy agreement dialog over its layout and waits for the user's choice.
 * Disagreeing just finishes the activity. Agreeing records the choice, runs application startup,
 * relaunches the held-back intent, closes the dialog, stores a fixed version code and then
 * finishes.
 */
package com.sankuai.mhotel.biz.privacypolicy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v7.app.AppCompatActivity;

import com.dianping.titans.utils.StorageUtil;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.DialogUtils;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public static final String TAG = PrivacyPolicyActivity.class.getName();

    private Dialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_activity_privacy_policy);
        dialog = DialogUtils.createPrivacyAgreementDialog(this, new PrivacyPolicyFirstClickListener(this), new PrivacyPolicySecondClickListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void onDisagreeClick(View v) {
        finish();
    }

    public final void onAgreeClick(View v) {
        PrivacyPolicyHelper.setShown(true);
        // This runs after setShown(true), so any startup work in Application.onCreate sees the
        // agreement already recorded.
        getApplication().onCreate();
        launchOriginIntent();
        DialogUtils.dismiss(dialog);
        StorageUtil.putSharedValue(this, "version_code", Integer.toString(60110), 1);
        finish();
    }

    private void launchOriginIntent() {
        // The intent the user was originally heading to arrives as the "origin_intent" parcelable
        // extra. Without it, agreeing only closes this screen.
        Intent originIntent = getIntent().getParcelableExtra("origin_intent");
        if (originIntent == null) {
            return;
        }
        //清除NEW_TASK与SINGLE_TOP标志，并禁用转场动画
        originIntent.setFlags((originIntent.getFlags() & ~(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)) | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(originIntent);
    }

}
