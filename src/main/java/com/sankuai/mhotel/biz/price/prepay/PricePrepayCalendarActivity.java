/*
 * Hosts the prepay price calendar: it reads goods, POI, partner, date limits and source from the
 * launching URI and puts the calendar fragment into the layout. The process-wide default time zone
 * is switched to GMT+8 while the activity exists and restored in onDestroy.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.os.Bundle;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;

import java.util.TimeZone;

public class PricePrepayCalendarActivity extends BaseToolbarActivity {

    private TimeZone defaultTimeZone;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_base_calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("价格日历");
        // The old default is saved first so onDestroy can restore it; TimeZone.setDefault affects
        // the whole process, not just this screen.
        this.defaultTimeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        if (getIntent() != null) {
            UriRoutes.UriReader reader = new UriRoutes.UriReader(getIntent());
            // The fragment is added only when the route reader reports code 41; any other route
            // leaves the content area empty.
            if (reader.matchCode() == 41) {
                try {
                    // Long.parseLong throws on a missing or non-numeric value, and the empty catch
                    // then skips adding the fragment, leaving a blank calendar.
                    long goodsId = Long.parseLong(reader.getParam("goodsId"));
                    long poiId = Long.parseLong(reader.getParam("poiId"));
                    long partnerId = Long.parseLong(reader.getParam("partnerId"));
                    long modifyEndDate = Long.parseLong(reader.getParam("modify_end_date"));
                    long showEndDate = Long.parseLong(reader.getParam("show_end_date"));
                    String fromWhere = reader.getParam("fromWhere");
                    replaceFragment(R.id.calendar_content, PricePrepayCalendarFragment.newInstance(goodsId, poiId, partnerId, modifyEndDate, showEndDate, fromWhere));
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        TimeZone.setDefault(this.defaultTimeZone);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, so the caller gets OK even when nothing changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public String getCid() {
        return "c_o65tr68p";
    }
}
