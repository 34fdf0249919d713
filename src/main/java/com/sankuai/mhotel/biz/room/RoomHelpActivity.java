/*
 * Shows a static help page from a layout, with a toolbar title, and sends an analytics event
 * tagged with this page's id when the user presses back.
 */
package com.sankuai.mhotel.biz.room;

import android.os.Bundle;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class RoomHelpActivity extends BaseToolbarActivity {

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_room_help;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_room_more));
    }

    @Override
    public String getCid() {
        return "c_woh7r9w5";
    }

    @Override
    public void onBackPressed() {
        // The event is sent after the default back handling has run, so it fires as the activity
        // is already finishing.
        super.onBackPressed();
        AnalyticsUtils.trackEvent("b_rs2bfv4a", getCid());
    }
}
