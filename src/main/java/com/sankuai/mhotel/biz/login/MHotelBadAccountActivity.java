/*
 * Shows a blocking screen for an account that cannot continue, with its variant chosen by an int
 * type that launch passes in the intent. On creation it clears a stored time flag and logs out
 * locally before reading the type. It then sets the message text and button behavior for type 1,
 * type 3, or any other value. Back presses are ignored, so the screen stays until a click finishes
 * it. The public click handlers either log out toward the home target and finish, or only finish.
 * onResume reports a view event whose key depends on whether the type is 1.
 */
package com.sankuai.mhotel.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.mine.LogoutHelper;
import com.sankuai.mhotel.egg.component.activity.BaseActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

public class MHotelBadAccountActivity extends BaseActivity {
    private static final String INTENT_TYPE = "TYPE";
    private int loginType;
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, MHotelBadAccountActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_activity_bad_account);
        HomePrefs.saveTimeFlag("417nonHotelAccountReq", false);
        LogoutHelper.logoutAndClearLocal(this);
        // When the extra is missing the default 2 is used, which falls into the else branch like
        // any type other than 1 or 3.
        loginType = getIntent().getIntExtra(INTENT_TYPE, 2);
        TextView badAccountTextView = (TextView) findViewById(R.id.tv_login_wrong_text);

        if (1 == loginType) {
            badAccountTextView.setText(getString(R.string.mh_login_tongzhou_toast_message));
            View backBtn = findViewById(R.id.btn_change_account);
            backBtn.setOnClickListener(new BadAccountFirstClickListener(this));
        } else if(3 == loginType){
            findViewById(R.id.title).setVisibility(View.GONE);
            badAccountTextView.setText(getString(R.string.mh_login_zhilian_message));
            // The params are created as LinearLayout params so the cast on the next line succeeds,
            // and setting them replaces the text view's params from the layout.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) layoutParams).setMargins(AppInfo2.dpToPx(30), AppInfo2.dpToPx(85), AppInfo2.dpToPx(30), AppInfo2.dpToPx(40));
            badAccountTextView.setLayoutParams(layoutParams);
            badAccountTextView.setGravity(Gravity.CENTER);
            Button changeBtn = (Button) findViewById(R.id.btn_change_account);
            changeBtn.setText("我知道了");
            changeBtn.setOnClickListener(new BadAccountSecondClickListener(this));
        } else {
            findViewById(R.id.btn_change_account).setOnClickListener(new BadAccountThirdClickListener(this));
        }

    }

    /**
     * The empty body swallows the back key, so this screen cannot be dismissed without a button.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Clears the flag a second time, because the user may have acted between onCreate and this
     * click. It then logs out with the home target before closing.
     */
    public final void onChangeAccountClicked(View view) {
        HomePrefs.saveTimeFlag("417nonHotelAccountReq", false);
        LogoutHelper.logoutWithTarget(this, "home");
        finish();
    }
    /**
     * Only closes the screen, with no second logout; the local logout in onCreate has already run.
     */
    public final void onZhilianChangeAccountClicked(View view) {
        finish();
    }

    public final void onDefaultChangeAccountClicked(View view) {
        HomePrefs.saveTimeFlag("417nonHotelAccountReq", false);
        LogoutHelper.logoutWithTarget(this, "home");
        finish();
    }

    @Override
    public String getCid() {
        return "c_hotel_pms_8jqeso5v";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any type other than 1, including 3 and the default 2, reports the second event key.
        if (1 == loginType) {
            StatisticsReporter.reportModelView("b_hotel_pms_j2fpiwag_mv", null, getCid());
        } else {
            StatisticsReporter.reportModelView("b_hotel_pms_5cavwvfr_mv", null, getCid());
        }
    }
}
