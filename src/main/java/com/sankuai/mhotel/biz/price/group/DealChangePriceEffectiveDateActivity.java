/*
 * Lets the user choose when a deal's price change takes effect: either the first option, which
 * sets dateTime to 0, or a specific day picked in a date dialog. onCreate reads the current choice
 * and an optional deadline from the launching Intent. Clicks on the two option rows then drive
 * checkedEffectiveDateLayout and the picker, and both share the dateTime field. The toolbar button
 * returns dateTime under KEY_NEW_DEAL_EFFECTIVE_DATE with RESULT_OK and closes the screen.
 */
package com.sankuai.mhotel.biz.price.group;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateFormats;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.DialogUtils;

import java.util.Calendar;

public class DealChangePriceEffectiveDateActivity extends BaseToolbarActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Result extra holding the chosen time in milliseconds, or 0 when the first option is
     * selected.
     */
    public static final String KEY_NEW_DEAL_EFFECTIVE_DATE = "new_deal_effective_date";
    /**
     * Input extra keys; onCreate reads them by these same literal values.
     */
    public static final String DEAL_EFFECTIVE_DATE = "deal_effective_date";

    public static final String DEAL_DEADLINE_DATE = "deal_deadline_date";

    /**
     * Request code for callers that launch this screen for a result; this class does not read it.
     */
    public static final int REQUEST_CODE_DEAL_CHANGE_PRICE_EFFECTIVE_DATE = 13;

    private TextView otherDateText;

    private View.OnClickListener submitClickListener;

    /**
     * Deal deadline in milliseconds from the Intent; 0 means no deadline, so only the 60-day limit
     * bounds the picker.
     */
    private long endTime;

    /**
     * Reference time set in onCreate; the picker's bounds are offsets from it, so the picker must
     * not open before onCreate has run.
     */
    private long nowDateTime;

    private LinearLayout effectiveDateLayout;

    /**
     * Selected effective time in milliseconds; 0 marks the first option and is also what the
     * toolbar button sends back.
     */
    private long dateTime;

    private LinearLayout otherDateLayout;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_deal_change_price_effective_date;
    }

    /**
     * Selects the first row when z is true, otherwise the other row. The other row's label shows
     * dateTime formatted as a day, so dateTime must already be non-zero when z is false, or the
     * label shows the day of time 0.
     */
    private void checkedEffectiveDateLayout(boolean z) {
        // Each method starts with this check; when PatchProxy reports support, the call goes to
        // accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
            return;
        }
        this.effectiveDateLayout.setSelected(z);
        this.otherDateLayout.setSelected(z ? false : true);
        if (z) {
            this.otherDateText.setText("");
            this.otherDateText.setTextColor(ContextCompat.getColor(this, R.color.gray));
        } else {
            this.otherDateText.setText(DateFormats.DAY_FORMAT.format(DateUtils3.toDate(this.dateTime)));
            this.otherDateText.setTextColor(ContextCompat.getColor(this, R.color.mh_color_dark1_text));
        }
    }

    private void showCalenderDatePickerDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Selectable range: from two days after today up to 60 days, capped by the deal deadline if set.
        long j = this.nowDateTime + 172800000;
        // With a deadline, the upper bound is whichever comes first: a deadline 30 days out wins
        // over the 60-day limit, while one 90 days out is cut back to 60 days.
        long min = this.endTime != 0 ? Math.min(this.endTime, this.nowDateTime + 5184000000L) : this.nowDateTime + 5184000000L;
        // On the first opening, or after the first option reset dateTime, the earliest allowed day
        // is preselected. This also gives checkedEffectiveDateLayout(false) a real day to show
        // right after.
        if (this.dateTime == 0) {
            this.dateTime = j;
        }
        Calendar calendar = DateUtils3.toCalendar(this.dateTime);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the month is zero-based, as
        // DatePickerDialog expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, calendar.get(1), calendar.get(2), calendar.get(5));
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMinDate(j);
        datePicker.setMaxDate(min);
        // The dialog does not block; the user's choice arrives later through onDateSet.
        DialogUtils.show(datePickerDialog);
    }

    @Override
    public String getCid() {
        return "";
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{datePicker, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{datePicker, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "");
            return;
        }
        // The picker's year, zero-based month and day go through DateUtils3.calendarOf into
        // milliseconds and replace dateTime, so a later submit returns this day.
        this.dateTime = DateUtils3.calendarOf(i, i2, i3).getTimeInMillis();
        this.otherDateText.setText(DateFormats.DAY_FORMAT.format(DateUtils3.toDate(this.dateTime)));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
            return;
        }
        switch (view.getId()) {
            // Choosing the first option clears dateTime to 0 before the rows update, so the label
            // is emptied and 0 is returned on submit.
            case R.id.effective_date_layout:
                AnalyticsUtils.logClick("", getCid());
                this.dateTime = 0L;
                checkedEffectiveDateLayout(true);
                break;
            case R.id.other_date_layout:
                AnalyticsUtils.logClick("", getCid());
                // The picker must run first: it fills in a default dateTime when that is 0, and
                // checkedEffectiveDateLayout(false) then formats it.
                showCalenderDatePickerDialog();
                checkedEffectiveDateLayout(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle("生效时间设置");
        // The listener is assigned in the constructor, which runs before onCreate.
        setToolbarBtn("", this.submitClickListener);
        this.effectiveDateLayout = (LinearLayout) findViewById(R.id.effective_date_layout);
        this.otherDateLayout = (LinearLayout) findViewById(R.id.other_date_layout);
        this.otherDateText = (TextView) findViewById(R.id.other_date_text);
        this.effectiveDateLayout.setOnClickListener(this);
        this.otherDateLayout.setOnClickListener(this);
        // Both extras are read only when the effective date extra is present; otherwise dateTime
        // and endTime stay 0.
        if (getIntent() != null && getIntent().hasExtra("deal_effective_date")) {
            this.dateTime = getIntent().getLongExtra("deal_effective_date", 0L);
            this.endTime = getIntent().getLongExtra("deal_deadline_date", 0L);
        }
        this.nowDateTime = DateFormats.toDate(DateFormats.now()).getTime();
        // A stored time of 0 selects the first row; any other value selects the other row and
        // shows that day.
        checkedEffectiveDateLayout(this.dateTime == 0);
    }

    public DealChangePriceEffectiveDateActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            // It reads dateTime at click time, so the result is whatever the rows and the picker
            // last left there.
            this.submitClickListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    AnalyticsUtils.logClick("", DealChangePriceEffectiveDateActivity.this.getCid());
                    Intent intent = new Intent();
                    intent.putExtra(DealChangePriceEffectiveDateActivity.KEY_NEW_DEAL_EFFECTIVE_DATE, DealChangePriceEffectiveDateActivity.this.dateTime);
                    DealChangePriceEffectiveDateActivity.this.setResult(Activity.RESULT_OK, intent);
                    DealChangePriceEffectiveDateActivity.this.finish();
                }
            };
        }
    }
}
