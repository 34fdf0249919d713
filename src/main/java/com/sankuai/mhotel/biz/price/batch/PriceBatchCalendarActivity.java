/*
 * Hosts the batch price calendar screen. onCreate titles the toolbar, switches the process-wide
 * default time zone to GMT+8, and puts a PriceBatchCalendarFragment built from the intent's
 * "poiInfo" extra into R.id.calendar_content. onDestroy restores the earlier zone before the base
 * teardown runs. Because TimeZone.setDefault acts on the whole JVM, every default-zone date
 * calculation in the app sees GMT+8 while this screen exists.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.util.TimeZone;

public class PriceBatchCalendarActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the zone captured just before the switch to GMT+8; onDestroy hands it back to
     * TimeZone.setDefault.
     */
    private TimeZone defaultTimeZone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "212b9e1aa4b9153e8e9f5ed083289a2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "212b9e1aa4b9153e8e9f5ed083289a2a");
        } else {
            super.onCreate(savedInstanceState);
            setToolbarTitle("价格日历");
            //设置默认时区为GMT+8，在onDestroy中恢复
            defaultTimeZone = TimeZone.getDefault();
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            // With no intent no fragment is added; a missing extra gives the fragment a null
            // PoiInfo.
            if (null != getIntent())
                replaceFragment(R.id.calendar_content,
                        PriceBatchCalendarFragment.newInstance((PoiInfo) getIntent().getSerializableExtra("poiInfo")));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82cf488576dc2f3f49f15852cd58c3a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82cf488576dc2f3f49f15852cd58c3a7");
            return;
        }
        TimeZone.setDefault(defaultTimeZone);
        super.onDestroy();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_base_calendar;
    }
}
