/*
 * Asks the user to confirm continuing with the currently logged-in account name, using a target
 * path and an optional awakenUri supplied through launch. Cancel and back both log out with the
 * home target and close the screen. Confirm, if the user is still logged in and the path is not
 * the just_finish marker, builds an intent from the path through the URI router. If that fails it
 * falls back to MainActivity, copies awakenUri across, and starts the result in a cleared new task
 * before finishing.
 */
package com.sankuai.mhotel.biz.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.biz.mine.LogoutHelper;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;

public class MHotelLoginVerifyActivity extends BaseToolbarActivity {

    public static void launch(Activity activity, String path, String awakenUri) {
        Intent intent = new Intent(activity, MHotelLoginVerifyActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("awakenUri", awakenUri);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("登录提示");
        ((TextView)findViewById(R.id.text_name)).setText(userCenter.getLoginName());

        findViewById(R.id.btn_cancel).setOnClickListener(new LoginVerifyFirstClickListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new LoginVerifySecondClickListener(this));
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_login_verify;
    }

    public final void onCancelClick(View view) {
        LogoutHelper.logoutWithTarget(this, "home");
        finish();
    }

    public final void onConfirmClick(View view) {
        Intent intent = getIntent();
        // With no intent there is no path to follow, so MainActivity is started in a new cleared
        // task; this branch returns before finish() is reached.
        if (intent == null) {
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // Navigates only when userCenter.isLoggedIn() returns true and the path is not "just_finish".
        // Otherwise it just finishes.
        if (userCenter != null && userCenter.isLoggedIn() && !"just_finish".equals(intent.getStringExtra("path"))) {
            Intent intent2;
            // If building from the path throws ActivityNotFoundException, MainActivity with the
            // same task-clearing flags is used instead.
            try {
                intent2 = new UriRoutes.ImhotelUriBuilder(intent.getStringExtra("path")).toIntent();
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } catch (ActivityNotFoundException e) {
                intent2 = new Intent(this, MainActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // awakenUri is forwarded only when it is non-empty, so a null or empty value is never
            // put on the target.
            if (!TextUtils.isEmpty(intent.getStringExtra("awakenUri"))) {
                intent2.putExtra("awakenUri", intent.getStringExtra("awakenUri"));
            }
            // If the routed intent has no handler, MainActivity is started with the routed
            // intent's flags and extras, so awakenUri still reaches it.
            try {
                startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(this, MainActivity.class).setFlags(intent2.getFlags()).putExtras(intent2));
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        LogoutHelper.logoutWithTarget(this, "home");
        finish();
    }
}
