/*
 * Collects a calendar event's title, location, start, end and reminder on one screen and returns
 * them to the caller as result extras. onCreate builds the title bar, sets the start to the next
 * whole hour and the end one hour later, then initView fills the reminder spinner and the four
 * date and time buttons. Each date or time button opens a picker through a click listener bound to
 * one of the two shared Time objects. The matching set-listener edits mStartTime and mEndTime in
 * place and refreshes the labels. The title bar's save action is enabled only while the title is
 * non-empty; it checks title and location and finishes with RESULT_OK.
 */
package com.sankuai.xm.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.ui.R;

import com.sankuai.xm.ui.util.DensityUtils;

/**
 * Also the title field's TextWatcher: only afterTextChanged does work, toggling the save action.
 */
public class CalendarActivity extends BaseActivity implements TextWatcher {
    /**
     * Most methods first ask PatchProxy, passing this static field; when it reports support, the
     * call is dispatched through it and the local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CalendarActivity";
    private TitleBar2 titleBar;
    private EditText titleEditText;
    private Button mStartDateButton;
    private Button mStartTimeButton;
    private Button mEndDateButton;
    private Button mEndTimeButton;

    /**
     * Start and end are two separate mutable Time objects, shared by reference with every date and
     * time listener, so a change made from any dialog is what saveCalendar later reads.
     */
    private Time mStartTime;
    private Time mEndTime;

    public CalendarActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2685ca4999225055107b0036cf48a96", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2685ca4999225055107b0036cf48a96", new Class[0], Void.TYPE);
        }

    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa47470d6d286853b8595bd210a14943", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa47470d6d286853b8595bd210a14943", new Class[0], Void.TYPE);
            return;
        }
        // The right-hand text is the save action and the left-hand click closes the screen; both
        // are wired below.
        titleBar.setTitle(R.string.title_text_calendar);
        titleBar.setRightText(R.string.right_text_calendar);
        titleBar.showRightText();
        // Reads titleEditText, so onCreate must assign that field before calling this method.
        // afterTextChanged keeps the enabled state in step from then on.
        titleBar.setRightEnabled(!TextUtils.isEmpty(titleEditText.getText().toString()));
        titleBar.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "afbcc1b5841ba29e12c8b07af3f3eeea", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "afbcc1b5841ba29e12c8b07af3f3eeea", new Class[]{View.class}, Void.TYPE);
                } else {
                    saveCalendar();
                }
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9798ddb6948971b671c19f0993b48370", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9798ddb6948971b671c19f0993b48370", new Class[]{View.class}, Void.TYPE);
                } else {
                    // finish is overridden below, so closing this way also hides the keyboard.
                    finish();
                }
            }
        });
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4547e5c22520d8bff5dc9746e934a5bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4547e5c22520d8bff5dc9746e934a5bd", new Class[0], Void.TYPE);
            return;
        }
        mStartDateButton = (Button) findViewById(R.id.start_date);
        mStartTimeButton = (Button) findViewById(R.id.start_time);
        mEndDateButton = (Button) findViewById(R.id.end_date);
        mEndTimeButton = (Button) findViewById(R.id.end_time);

        // Fill in the reminder spinner
        Spinner reminderSpinner = (Spinner) findViewById(R.id.reminder_minutes_value);
        // Labels come from one resource array, but saveCalendar reads the chosen value by the same
        // position from a second array, so the two arrays must stay the same length and order.
        setReminderSpinnerLabels(reminderSpinner);
        // Index 2 is the default reminder shown on first open.
        reminderSpinner.setSelection(2);

        // Needs mStartTime and mEndTime to exist, which is why onCreate calls initView only after
        // creating both.
        populateWhen();
    }

    private void populateWhen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac5facf498ed0b0894532d6e0dab04b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac5facf498ed0b0894532d6e0dab04b0", new Class[0], Void.TYPE);
            return;
        }
        // toMillis(false) trusts the isDst field; both times were normalized in onCreate, so that
        // field is already consistent.
        long startMillis = mStartTime.toMillis(false /* use isDst */);
        long endMillis = mEndTime.toMillis(false /* use isDst */);

        setDate(mStartDateButton, startMillis);
        setDate(mEndDateButton, endMillis);
        setTime(mStartTimeButton, startMillis);
        setTime(mEndTimeButton, endMillis);

        // The listener keeps the Time object itself, not a copy, so each reopened dialog starts at
        // the current value after earlier edits.
        DateClickListener dateListener = new DateClickListener(mStartTime);
        mStartDateButton.setOnClickListener(dateListener);
        dateListener = new DateClickListener(mEndTime);
        mEndDateButton.setOnClickListener(dateListener);

        TimeClickListener timeListener = new TimeClickListener(mStartTime);
        mStartTimeButton.setOnClickListener(timeListener);
        timeListener = new TimeClickListener(mEndTime);
        mEndTimeButton.setOnClickListener(timeListener);
    }

    private void saveCalendar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21fa1fe7fcee5ce7aaea550b6e730830", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21fa1fe7fcee5ce7aaea550b6e730830", new Class[0], Void.TYPE);
            return;
        }
        // normalize(true) rolls any out-of-range fields into range, ignoring the DST flag, and
        // returns the epoch milliseconds sent back as dtstart and dtend.
        long startMillis = mStartTime.normalize(true);
        long endMillis = mEndTime.normalize(true);
        // R.id.title is the same view held in titleEditText.
        String title = ((EditText) findViewById(R.id.title)).getText().toString();
        String location = ((EditText) findViewById(R.id.location)).getText().toString();

        Spinner s = (Spinner) findViewById(R.id.reminder_minutes_value);
        // The spinner position indexes the values array, not the label array; the value is
        // returned as a string.
        String reminderMinutes = getResources().getStringArray(R.array.reminder_minutes_duration_values)[s.getSelectedItemPosition()];
        // Title is checked before location, so if both are empty only the title toast appears. On
        // a failed check the activity stays open and no result is set.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "标题不能为空");
        } else if (TextUtils.isEmpty(location)) {
            ToastUtils.showToast(this, "地点不能为空");
        } else {
            // The launching intent itself is reused as the result intent, with the five extras
            // added to it.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putLong("dtstart", startMillis);
            bundle.putLong("dtend", endMillis);
            bundle.putString("title", title);
            bundle.putString("location", location);
            bundle.putString("remind", reminderMinutes);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            CalendarActivity.this.finish();
        }
    }

    private void setDate(TextView view, long millis) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(millis)}, this, changeQuickRedirect, false, "9a6dbffa405fd1a8052e64b9d3075479", 4611686018427387904L, new Class[]{TextView.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(millis)}, this, changeQuickRedirect, false, "9a6dbffa405fd1a8052e64b9d3075479", new Class[]{TextView.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Abbreviated weekday and month plus the year, formatted in the device locale.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH
                | DateUtils.FORMAT_ABBREV_WEEKDAY;

        view.setText(DateUtils.formatDateTime(this, millis, flags));
    }

    private void setReminderSpinnerLabels(Spinner reminderSpinner) {
        if (PatchProxy.isSupport(new Object[]{reminderSpinner}, this, changeQuickRedirect, false, "b661602c96ac845db1a0b230f3889431", 4611686018427387904L, new Class[]{Spinner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reminderSpinner}, this, changeQuickRedirect, false, "b661602c96ac845db1a0b230f3889431", new Class[]{Spinner.class}, Void.TYPE);
            return;
        }
        reminderSpinner.setPrompt(getResources().getString(R.string.calendar_reminder_label));
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.reminder_minutes_labels));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reminderSpinner.setAdapter(adapter);
    }

    private void setTime(TextView view, long millis) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(millis)}, this, changeQuickRedirect, false, "1877481440d61bce82f744d4dc628c99", 4611686018427387904L, new Class[]{TextView.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(millis)}, this, changeQuickRedirect, false, "1877481440d61bce82f744d4dc628c99", new Class[]{TextView.class, Long.TYPE}, Void.TYPE);
            return;
        }
        int flags = DateUtils.FORMAT_SHOW_TIME;

        // Follows the device's 24-hour setting so button labels match the time picker, which reads
        // the same setting.
        if (DateFormat.is24HourFormat(this)) {
            flags |= DateUtils.FORMAT_24HOUR;
        }

        view.setText(DateUtils.formatDateTime(this, millis, flags));
    }

    /**
     * Opens a time picker preset to its Time's hour and minute. It passes the clicked button on,
     * so the set-listener can tell a start edit from an end edit.
     */
    private final class TimeClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Time time;

        private TimeClickListener(Time time) {
            if (PatchProxy.isSupport(new Object[]{CalendarActivity.this, time}, this, changeQuickRedirect, false, "594bcc9fcadada9c5902abe741b0197f", 4611686018427387904L, new Class[]{CalendarActivity.class, Time.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CalendarActivity.this, time}, this, changeQuickRedirect, false, "594bcc9fcadada9c5902abe741b0197f", new Class[]{CalendarActivity.class, Time.class}, Void.TYPE);
            } else {
                this.time = time;
            }
        }

        @Override
        public final void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2f259b93762070d89e59d65a287e95d7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2f259b93762070d89e59d65a287e95d7", new Class[]{View.class}, Void.TYPE);
            } else {
                TimePickerDialog dialog = new TimePickerDialog(CalendarActivity.this,
                        new TimeSetListener(v),
                        time.hour,
                        time.minute,
                        DateFormat.is24HourFormat(CalendarActivity.this));
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    /**
     * Applies a picked time to the shared start and end Times, chosen by which button opened the
     * dialog, then refreshes the labels.
     */
    private final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View anchorView;

        private TimeSetListener(View anchorView) {
            if (PatchProxy.isSupport(new Object[]{CalendarActivity.this, anchorView}, this, changeQuickRedirect, false, "475002cce9feee99127537035d9ea4cd", 4611686018427387904L, new Class[]{CalendarActivity.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CalendarActivity.this, anchorView}, this, changeQuickRedirect, false, "475002cce9feee99127537035d9ea4cd", new Class[]{CalendarActivity.class, View.class}, Void.TYPE);
            } else {
                this.anchorView = anchorView;
            }
        }

        @Override
        public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(hourOfDay), new Integer(minute)}, this, changeQuickRedirect, false, "96de0884d4572f77d7011687508728ec", 4611686018427387904L, new Class[]{TimePicker.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(hourOfDay), new Integer(minute)}, this, changeQuickRedirect, false, "96de0884d4572f77d7011687508728ec", new Class[]{TimePicker.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            Time startTime = mStartTime;
            Time endTime = mEndTime;

            long startMillis;
            long endMillis;
            // Identity comparison: only the start-time button takes this branch, and every other
            // anchor is treated as the end button.
            if (anchorView == mStartTimeButton) {
                // The gap is taken as separate hour and minute differences, which may be negative.
                // Normalizing later turns them back into a valid time.
                int durationHour = endTime.hour - startTime.hour;
                int durationMinute = endTime.minute - startTime.minute;

                startTime.hour = hourOfDay;
                startTime.minute = minute;
                startMillis = startTime.normalize(true);

                // Keeps the gap. Example: start 15:40 and end 16:10 give +1 hour and -30 minutes;
                // picking 9:00 sets the end to 10:-30, which normalizes to 9:30.
                endTime.hour = hourOfDay + durationHour;
                endTime.minute = minute + durationMinute;
            } else {
                startMillis = startTime.toMillis(true);
                endTime.hour = hourOfDay;
                endTime.minute = minute;
                // An end earlier than the start is moved to the day after the start's day.
                // Example: start 22:00, end picked as 21:00, so the end becomes 21:00 the next
                // day.
                if (endTime.before(startTime)) {
                    endTime.monthDay = startTime.monthDay + 1;
                }
            }
            // Both branches can leave out-of-range fields, such as minute 75 or hour 24, and this
            // step rolls them over before the labels are drawn.
            endMillis = endTime.normalize(true);

            // The end date label is refreshed because the end can cross midnight. Example: start
            // 22:00, end 23:30, new start 23:00 makes the end hour 24 and minute 30, which
            // normalizes to 00:30 on the next day.
            setDate(mEndDateButton, endMillis);
            setTime(mStartTimeButton, startMillis);
            setTime(mEndTimeButton, endMillis);
        }
    }

    /**
     * Opens a date picker preset to its Time's year, month and day, passing the clicked button on
     * to the set-listener.
     */
    private final class DateClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Time time;

        private DateClickListener(Time time) {
            if (PatchProxy.isSupport(new Object[]{CalendarActivity.this, time}, this, changeQuickRedirect, false, "faaf0e084e8e3914a54a2e04e89a3382", 4611686018427387904L, new Class[]{CalendarActivity.class, Time.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CalendarActivity.this, time}, this, changeQuickRedirect, false, "faaf0e084e8e3914a54a2e04e89a3382", new Class[]{CalendarActivity.class, Time.class}, Void.TYPE);
            } else {
                this.time = time;
            }
        }

        @Override
        public final void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b17e84be930f180d71a6e986b7b20f5a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b17e84be930f180d71a6e986b7b20f5a", new Class[]{View.class}, Void.TYPE);
            } else {
                DatePickerDialog dialog = new DatePickerDialog(CalendarActivity.this,
                        new DateSetListener(v),
                        time.year,
                        time.month,
                        time.monthDay);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    /**
     * Applies a picked date to the shared Times: moving the start drags the end along with it, and
     * moving the end cannot put it before the start.
     */
    private final class DateSetListener implements DatePickerDialog.OnDateSetListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View anchorView;

        private DateSetListener(View anchorView) {
            if (PatchProxy.isSupport(new Object[]{CalendarActivity.this, anchorView}, this, changeQuickRedirect, false, "891726474d9561c440adf93b2ec5758c", 4611686018427387904L, new Class[]{CalendarActivity.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CalendarActivity.this, anchorView}, this, changeQuickRedirect, false, "891726474d9561c440adf93b2ec5758c", new Class[]{CalendarActivity.class, View.class}, Void.TYPE);
            } else {
                this.anchorView = anchorView;
            }
        }

        @Override
        public final void onDateSet(DatePicker view, int year, int month, int monthDay) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(year), new Integer(month), new Integer(monthDay)}, this, changeQuickRedirect, false, "7bfebe9a0f305939be0a46d79d2b0ef3", 4611686018427387904L, new Class[]{DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(year), new Integer(month), new Integer(monthDay)}, this, changeQuickRedirect, false, "7bfebe9a0f305939be0a46d79d2b0ef3", new Class[]{DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            Time startTime = mStartTime;
            Time endTime = mEndTime;

            long startMillis;
            long endMillis;
            if (anchorView == mStartDateButton) {
                // The gap is kept as per-field year, month and day differences, not as
                // milliseconds.
                int durationYear = endTime.year - startTime.year;
                int durationMonth = endTime.month - startTime.month;
                int durationMonthDay = endTime.monthDay - startTime.monthDay;

                startTime.year = year;
                startTime.month = month;
                startTime.monthDay = monthDay;
                startMillis = startTime.normalize(true);

                // Example: start Mar 30, end Mar 31 gives a day gap of 1; picking Apr 30 sets the
                // end to Apr 31, which normalizes to May 1.
                endTime.year = year + durationYear;
                endTime.month = month + durationMonth;
                endTime.monthDay = monthDay + durationMonthDay;
                endMillis = endTime.normalize(true);
            } else {
                startMillis = startTime.toMillis(true);
                endTime.year = year;
                endTime.month = month;
                endTime.monthDay = monthDay;
                endMillis = endTime.normalize(true);
                // An end before the start is replaced by a copy of the start, time included, so
                // the event ends up zero-length.
                if (endTime.before(startTime)) {
                    endTime.set(startTime);
                    endMillis = startMillis;
                }
            }
            // The end time label is refreshed because the clamp above can change the end's time of
            // day as well as its date.
            setDate(mStartDateButton, startMillis);
            setDate(mEndDateButton, endMillis);
            setTime(mEndTimeButton, endMillis);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee537d01180d3aec49310511a74e70fb", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee537d01180d3aec49310511a74e70fb", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be inflated before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_calendar);
        ViewGroup titleBarContaniner = (ViewGroup) findViewById(R.id.fragment_toolbar);
        titleBar = new TitleBar2(this, titleBarContaniner);
        titleEditText = (EditText) findViewById(R.id.title);
        // The watcher is registered before initTitleBar sets the initial enabled state; later
        // edits flow through afterTextChanged.
        titleEditText.addTextChangedListener(this);
        initTitleBar();

        mStartTime = new Time();
        mStartTime.setToNow();

        // Rounds up to the next whole hour. Example: 14:37 becomes 15:00. At 23:xx the hour
        // becomes 24, and normalize rolls it to 00:00 on the next day.
        mStartTime.hour++;
        mStartTime.minute = 0;
        mStartTime.second = 0;
        mStartTime.normalize(true);

        // The end is copied from the already-normalized start and placed one hour later. It is
        // normalized too, so hour 24 rolls into the next day.
        mEndTime = new Time(mStartTime);
        mEndTime.hour++;
        mEndTime.normalize(true);

        initView();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8efc4d7b05f7f527bac05c500753fe6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8efc4d7b05f7f527bac05c500753fe6", new Class[0], Void.TYPE);
        } else {
            // Every exit path, including the left button and a successful save, goes through here,
            // so the keyboard is hidden before the activity closes.
            DensityUtils.hideKeyboard(this);
            super.finish();
        }
    }

    /**
     * Required by TextWatcher; this screen does nothing before a text change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Required by TextWatcher; only the final text in afterTextChanged matters.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "f36a9c0fe7a252a1b38e222fbf97de9c", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "f36a9c0fe7a252a1b38e222fbf97de9c", new Class[]{Editable.class}, Void.TYPE);
        } else {
            // The save action is enabled whenever the title text is non-empty.
            titleBar.setRightEnabled(!TextUtils.isEmpty(s.toString()));
        }
    }
}
