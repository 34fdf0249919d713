/*
 * Hosts the promotion date calendar: onCreate reads poi, partner and goods ids, a promotion type
 * and an optional start and end time from the launching intent, then places a
 * PromotionCalendarFragment in promotion_calendar_content. Between onCreate and onDestroy the
 * process-wide default time zone is GMT+8, so any other code that runs meanwhile and uses the
 * default also sees it. Back presses are tracked before the default back handling.
 */
package com.sankuai.mhotel.biz.promotion;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;

import java.util.TimeZone;

public class PromotionCalendarActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int PROMOTION_CALENDAR_REQUEST_CODE = 130;
    public static final int PROMOTION_CALENDAR_RESULT_CODE = 131;
    /**
     * Default zone saved in onCreate before it is replaced, for onDestroy to put back.
     */
    private TimeZone defaultTimeZone;

    public PromotionCalendarActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4a8b1eb8437e07f904b4326dadffd88", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4a8b1eb8437e07f904b4326dadffd88", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_promotion_calendar;
    }

    @Override
    public String getCid() {
        return "c_atjcsyhy";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "735894e4a109a2cbbb35674382c1142e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "735894e4a109a2cbbb35674382c1142e", new Class[0], Void.TYPE);
            return;
        }
        // Tracked before super.onBackPressed, which may finish the activity.
        EventTracker.track("b_txguzys3", getCid());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "6712f5383fd12ed155b68d88db141ca8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "6712f5383fd12ed155b68d88db141ca8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle("选择促销日期");
        // The calendar works in GMT+8; the previous default is restored in onDestroy.
        this.defaultTimeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // With no intent, no fragment is added and the content area stays empty.
        if (getIntent() != null) {
            // Each id that is missing from the extras arrives as -1.
            long poiId = getIntent().getLongExtra("poiId", -1);
            long partnerId = getIntent().getLongExtra("partnerId", -1);
            long goodsId = getIntent().getLongExtra("goodsId", -1);
            String promotionType = getIntent().getStringExtra("promotionType");
            // Times are -1 unless a startTime extra exists; endTime is read only under that same
            // check, so an intent carrying endTime without startTime gives -1 for both.
            long startTime = getIntent().hasExtra("startTime") ? getIntent().getLongExtra("startTime", -1) : -1;
            replaceFragment(R.id.promotion_calendar_content, PromotionCalendarFragment.newInstance(goodsId, poiId, partnerId, promotionType, startTime, getIntent().hasExtra("startTime") ? getIntent().getLongExtra("endTime", -1) : -1));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59ccd44cca44f5654b5936bff29644ab", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59ccd44cca44f5654b5936bff29644ab", new Class[0], Void.TYPE);
            return;
        }
        // Restored before super.onDestroy, so the saved zone is back in place as teardown begins.
        TimeZone.setDefault(this.defaultTimeZone);
        super.onDestroy();
    }
}
