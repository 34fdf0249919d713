package com.sankuai.mhotel.biz.mine;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.login.MHotelLoginActivity;
import com.sankuai.mhotel.egg.component.activity.BaseFullScreenActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

/**
 * Full-screen screen whose only content is a dialog. The dialog offers either closing the app's
 * tasks or going to login.
 */
public class LogoutIntermediateActivity extends BaseFullScreenActivity {
    private Dialog logoutDialog;

    public LogoutIntermediateActivity() {
        logoutDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_activity_logout_intermediate);

        logoutDialog = DialogUtils.createPrivacyAgreementDialog(this,
                this::onClearTasksClick,
                this::onLoginClick);
        // Back presses and outside touches cannot close the dialog, so the user must choose one of
        // its two buttons.
        logoutDialog.setCancelable(false);

        StatisticsReporter.reportModelView("b_hotel_pms_d1zkva9l_mv", StatisticsReporter.getCommonParams(), "c_hotel_pms_l8m0haso");
        logoutDialog.show();
    }

    public final void onLoginClick(View view) {
        StatisticsReporter.reportClickWithParams("b_hotel_pms_xy9mh6sh_mc", StatisticsReporter.getCommonParams(), "c_hotel_pms_l8m0haso");
        MHotelLoginActivity.launch(this, "home", null);
        // Login is launched before the dialog is dismissed. This activity itself is not finished
        // here.
        DialogUtils.dismissDialog(logoutDialog);
    }

    public final void onClearTasksClick(View view) {
        StatisticsReporter.reportClickWithParams("b_hotel_pms_8hi18tbz_mc", StatisticsReporter.getCommonParams(), "c_hotel_pms_l8m0haso");
        clearAppTasks();
    }

    /**
     * getAppTasks and AppTask exist only from API 21. The annotation suppresses the lint warning
     * but adds no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void clearAppTasks() {
        ActivityManager am = (ActivityManager) MHotelApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            // Each task of this app is finished and removed from recents, including the one
            // holding this activity.
            task.finishAndRemoveTask();
        }
    }
}
