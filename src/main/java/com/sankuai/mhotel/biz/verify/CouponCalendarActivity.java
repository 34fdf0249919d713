/*
 * Toolbar activity that hosts CouponCalendarFragment, hands it the startTime and endTime extras,
 * and switches the JVM default time zone to GMT+8 from onCreate until onDestroy.
 */
package com.sankuai.mhotel.biz.verify;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.util.TimeZone;

public class CouponCalendarActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public request code; nothing inside this class reads it.
     */
    public static final int COUPON_CALENDAR_REQUEST_CODE = 130;
    /**
     * Holds the zone that was the default before onCreate changed it.
     */
    private TimeZone defaultTimeZone;

    public CouponCalendarActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3b1e012d28718740a593c5acc39dee2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3b1e012d28718740a593c5acc39dee2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String getCid() {
        return "c_rjsapnem";
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_verify_coupon_calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "255657058b94284a7f95062702f5fcf0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "255657058b94284a7f95062702f5fcf0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("选择验券日期");
        // The calendar works in GMT+8; the previous default is restored in onDestroy.
        this.defaultTimeZone = TimeZone.getDefault();
        // TimeZone.setDefault is process-wide, so any date formatted anywhere in the app while
        // this activity lives uses GMT+8, not only the calendar's dates.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // With a null intent no fragment is added, and the content area stays empty.
        if (getIntent() != null) {
            // -1 stands for an absent time and is passed on to the fragment as is.
            long startTime = -1;
            long endTime = -1;
            // endTime is read only when startTime is present, so an intent carrying only endTime
            // still yields (-1, -1).
            if (getIntent().hasExtra("startTime")) {
                startTime = getIntent().getLongExtra("startTime", -1);
                endTime = getIntent().getLongExtra("endTime", -1);
            }
            replaceFragment(R.id.coupon_calendar_content, CouponCalendarFragment.newInstance(startTime, endTime));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbe83b10c7f3fe8142a78923ad9ad41c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbe83b10c7f3fe8142a78923ad9ad41c", new Class[0], Void.TYPE);
            return;
        }
        // Restored before super.onDestroy, so the base class's teardown already sees the original
        // zone.
        TimeZone.setDefault(this.defaultTimeZone);
        super.onDestroy();
    }
}
