/*
 * Hosts RoomBatchCalendarFragment for choosing dates for a batch room edit. onCreate switches the
 * process-wide default time zone to GMT+8, and onDestroy restores the zone saved in
 * defaultTimeZone. onCreate picks the fragment variant from the Intent: single-page mode, a given
 * POI, or neither. When a later Intent arrives from RoomBatchEditActivity with refresh set, the
 * screen returns that Intent as its result and closes.
 */
package com.sankuai.mhotel.biz.room.batch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.util.TimeZone;

public class RoomBatchCalendarActivity extends BaseToolbarActivity {
    /**
     * Request code for the single-page launch, matched by the caller when the result comes back.
     */
    public static final int REQUEST_CODE = 120;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default time zone saved in onCreate, before the switch to GMT+8, so onDestroy can put it
     * back.
     */
    private TimeZone defaultTimeZone;

    /**
     * Launches with a POI for a normal start; no result is expected from this variant.
     */
    public static void runActivity(Context context, PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{context, poiInfo}, null, changeQuickRedirect, true, "e945bd9f145373feaaf1699988701357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, poiInfo}, null, changeQuickRedirect, true, "e945bd9f145373feaaf1699988701357");
            return;
        }
        Intent intent = new Intent(context, RoomBatchCalendarActivity.class);
        intent.putExtra("selectPoi", poiInfo);
        context.startActivity(intent);
    }

    /**
     * In single-page mode the context is cast to Activity for startActivityForResult, so it must
     * be one.
     */
    public static void runActivity(Context context, boolean isSinglePage) {
        if (PatchProxy.isSupport(new Object[]{context, isSinglePage ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "6303bdfb74292c4c8db3aea3692d0b63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, isSinglePage ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "6303bdfb74292c4c8db3aea3692d0b63");
            return;
        }
        Intent intent = new Intent(context, RoomBatchCalendarActivity.class);
        intent.putExtra("is_single_page", isSinglePage);
        if (isSinglePage) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "97acb2c93f1d177313a4d03f9cf58efe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "97acb2c93f1d177313a4d03f9cf58efe");
            return;
        }
        super.onNewIntent(intent);
        Boolean refresh = intent.getBooleanExtra("refresh", false);
        String fromWhere = intent.getStringExtra("fromWhere");
        // Closes only when both hold: refresh is true and fromWhere equals RoomBatchEditActivity's
        // simple class name. The incoming Intent itself is passed back as the result.
        if (refresh && RoomBatchEditActivity.class.getSimpleName().equals(fromWhere)) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_base_calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e8ba3a21a9c93d2811c53821e5de3f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e8ba3a21a9c93d2811c53821e5de3f08");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("选择日期");
        defaultTimeZone = TimeZone.getDefault();
        // TimeZone.setDefault changes the zone for the whole process, not only this screen, so all
        // date code runs in GMT+8 until onDestroy restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        if (getIntent() != null) {
            // Single-page mode is checked first and returns, so any selectPoi extra is ignored in
            // that mode.
            if (getIntent().getBooleanExtra("is_single_page", false)) {
                replaceFragment(R.id.calendar_content, RoomBatchCalendarFragment.newSinglePageInstance(true));
                return;
            }
            PoiInfo selectPoiInfo = (PoiInfo) getIntent().getSerializableExtra("selectPoi");
            if (selectPoiInfo != null) {
                replaceFragment(R.id.calendar_content, RoomBatchCalendarFragment.newInstance(selectPoiInfo));
            } else {
                // With no POI and no single-page flag, the fragment is still built through
                // newSinglePageInstance, but with false.
                replaceFragment(R.id.calendar_content, RoomBatchCalendarFragment.newSinglePageInstance(false));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32e4dde40609ead1bcd7ac0c06b68961", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32e4dde40609ead1bcd7ac0c06b68961");
            return;
        }
        // Puts back the zone saved in onCreate, undoing the process-wide GMT+8 switch.
        TimeZone.setDefault(defaultTimeZone);
        super.onDestroy();
    }
}
