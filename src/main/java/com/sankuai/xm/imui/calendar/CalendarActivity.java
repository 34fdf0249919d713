/*
 * Shows a form for a new calendar event and returns the filled-in values to the caller as an
 * activity result. onCreate builds the title bar, sets the start to the next whole hour and the
 * end one hour later, and populateWhen writes both into four date and time buttons. Each button
 * opens a picker dialog whose listener edits the shared mStartTime and mEndTime objects in place,
 * moving the end along with the start or keeping it from falling before it, then refreshes the
 * labels. The right title-bar action is enabled only while the title is non-empty, and pressing it
 * runs saveCalendar, which checks title and location and returns start, end, title, location and
 * reminder as intent extras.
 */
package com.sankuai.xm.imui.calendar;

import android.app.Activity;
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
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.ScreenUtils;

import com.sankuai.xm.imui.Theme;
import com.sankuai.xm.imui.ThemeUtils;

/**
 * 创建用于新增日历的Activity
 */
public class CalendarActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "CalendarActivity";
    /**
     * Each method first calls PatchProxy.isSupport with this field; when that returns true, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped. Each nested
     * class holds its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText titleEditText;
    private Button mStartDateButton;
    private Button mStartTimeButton;
    private Button mEndDateButton;
    private Button mEndTimeButton;

    /**
     * These two objects are shared: every click listener and picker listener holds or reads these
     * same instances and changes them in place, so later dialogs and saveCalendar see every
     * change.
     */
    private Time mStartTime;
    private Time mEndTime;

    private TitleBar titleBar;

    public CalendarActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0053dd8e225ae940821bcc07ea810ddc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0053dd8e225ae940821bcc07ea810ddc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "19f34fadeea75f99dd9191ea97e03720", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "19f34fadeea75f99dd9191ea97e03720", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xm_sdk_calendar_activity);

        // The title bar is attached and inflated into the toolbar container here, before
        // initTitleBar calls any of its setters.
        ViewGroup toolbar = findViewById(R.id.fragment_toolbar);
        titleBar = new TitleBar();
        titleBar.attach(this);
        titleBar.inflate(this, toolbar);

        // The title field must be found before initTitleBar, which reads its text to set the first
        // enabled state of the right action.
        titleEditText = findViewById(R.id.title);
        titleEditText.addTextChangedListener(this);

        initTitleBar();

        // Start at the next whole hour. At 14:37 the hour becomes 15 and minutes and seconds 0,
        // giving 15:00. At 23:37 the hour becomes 24, which normalize rolls into 00:00 the next
        // day.
        mStartTime = new Time();
        mStartTime.setToNow();
        mStartTime.hour++;
        mStartTime.minute = 0;
        mStartTime.second = 0;
        mStartTime.normalize(true);

        // The end is a separate copy, so editing it never changes the start. It is one hour after
        // the start and normalized too, so a start of 23:00 gives an end of 00:00 the next day.
        mEndTime = new Time(mStartTime);
        mEndTime.hour++;
        mEndTime.normalize(true);

        // Both times must exist before initView, because populateWhen formats them into the
        // buttons and passes them to the click listeners.
        initView();
        initTheme();
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "176e0c648ba07592d40034c5dffef942", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "176e0c648ba07592d40034c5dffef942", new Class[0], Void.TYPE);
            return;
        }
        titleBar.setTitle(R.string.xm_sdk_msg_calendar_title_text);
        titleBar.setRightText(R.string.xm_sdk_msg_calendar_right_text);
        titleBar.showRightText();
        titleBar.showBackButton();
        // afterTextChanged fires only on later edits, so the enabled state is set here from the
        // text the field starts with.
        titleBar.setRightEnabled(!TextUtils.isEmpty(titleEditText.getText().toString()));

        titleBar.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4775230a7b51bc7a7dc91bb2383b1a20", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4775230a7b51bc7a7dc91bb2383b1a20", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Reachable only while the action is enabled, which means while the title has
                // text.
                saveCalendar();
            }
        });

        // 添加导航按钮监听器
        titleBar.setBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7d9679ba3834357b730a82cf3788c71c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7d9679ba3834357b730a82cf3788c71c", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Goes through the finish override below, so the keyboard is hidden first.
                finish();
            }
        });
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28ff49c73fb8071aa33081937d7bf5ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28ff49c73fb8071aa33081937d7bf5ad", new Class[0], Void.TYPE);
            return;
        }
        mStartDateButton = findViewById(R.id.start_date);
        mStartTimeButton = findViewById(R.id.start_time);
        mEndDateButton = findViewById(R.id.end_date);
        mEndTimeButton = findViewById(R.id.end_time);

        // Index 2 is the default reminder. saveCalendar later reads the value at the selected
        // index from a separate values array, so the labels and values arrays must match in length
        // and order.
        Spinner defaultReminderSpinner = findViewById(R.id.reminder_minutes_value);
        setReminderSpinnerLabels(defaultReminderSpinner);
        defaultReminderSpinner.setSelection(2);

        populateWhen();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d2b9cb82428df486b4da854bc7e66d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d2b9cb82428df486b4da854bc7e66d2", new Class[0], Void.TYPE);
            return;
        }
        // Hides the soft keyboard before closing. Both the back button and a successful save leave
        // through here.
        ScreenUtils.hideSoftInput(this);
        super.finish();
    }

    private void populateWhen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74ff5269fb0c73f599ea4e66ce2f4b57", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74ff5269fb0c73f599ea4e66ce2f4b57", new Class[0], Void.TYPE);
            return;
        }
        // Each of the four buttons gets its label here once. After that, only the picker listeners
        // update the labels.
        long startMillis = mStartTime.toMillis(false);
        long endMillis = mEndTime.toMillis(false);
        setDate(mStartDateButton, startMillis);
        setDate(mEndDateButton, endMillis);
        setTime(mStartTimeButton, startMillis);
        setTime(mEndTimeButton, endMillis);

        // Each listener keeps a reference to one of the two shared Time objects, so a dialog opens
        // at the current value even after another picker has moved it.
        DateButtonClickListener startDate = new DateButtonClickListener(mStartTime);
        mStartDateButton.setOnClickListener(startDate);
        DateButtonClickListener endDate = new DateButtonClickListener(mEndTime);
        mEndDateButton.setOnClickListener(endDate);

        TimeButtonClickListener startTime = new TimeButtonClickListener(mStartTime);
        mStartTimeButton.setOnClickListener(startTime);
        TimeButtonClickListener endTime = new TimeButtonClickListener(mEndTime);
        mEndTimeButton.setOnClickListener(endTime);
    }

    /*
     * 将所填写的數据返回
     *
     * dtstart,dtend,title,location,remind
     */
    private void saveCalendar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a59ab8d3d761d99fa67cae475e9b7d68", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a59ab8d3d761d99fa67cae475e9b7d68", new Class[0], Void.TYPE);
            return;
        }
        // normalize brings every field into range and returns the epoch millis. Any field still
        // out of range is carried over here.
        long start = mStartTime.normalize(true);
        long end = mEndTime.normalize(true);
        // The title is read again from the view. The save action is disabled while the title is
        // empty, so the check below is a second guard. Location has no such gate and relies on its
        // check alone.
        String title = ((EditText) findViewById(R.id.title)).getText().toString();
        String location = ((EditText) findViewById(R.id.location)).getText().toString();

        Spinner spinner = findViewById(R.id.reminder_minutes_value);

        // The reminder value is chosen by the spinner's position. For example, the default
        // position 2 takes the third entry of this array.
        String[] values = getResources().getStringArray(R.array.xm_sdk_msg_calendar_reminder_minutes_duration_values);

        int position = spinner.getSelectedItemPosition();
        String remind = values[position];
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, "标题不能为空");
        } else if (TextUtils.isEmpty(location)) {
            ToastUtils.show(this, "地点不能为空");
        } else {
            // The extras are added to the intent that started this activity and sent back with
            // RESULT_OK. dtstart and dtend are the epoch millis from normalize, and remind is the
            // chosen value string.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putLong("dtstart", start);
            bundle.putLong("dtend", end);
            bundle.putString("title", title);
            bundle.putString("location", location);
            bundle.putString("remind", remind);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    private void setDate(TextView view, long millis) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(millis)}, this, changeQuickRedirect, false, "8149e5f1db01a6c8974dad9591fd4bd0", 4611686018427387904L, new Class[]{TextView.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(millis)}, this, changeQuickRedirect, false, "8149e5f1db01a6c8974dad9591fd4bd0", new Class[]{TextView.class, long.class}, Void.TYPE);
            return;
        }
        // Shows an abbreviated weekday and month plus the year. The exact text follows the device
        // locale.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY;

        view.setText(DateUtils.formatDateTime(this, millis, flags));
    }

    private void setTime(TextView view, long millis) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(millis)}, this, changeQuickRedirect, false, "01e57b31f0107c383c977e641dcba4fc", 4611686018427387904L, new Class[]{TextView.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(millis)}, this, changeQuickRedirect, false, "01e57b31f0107c383c977e641dcba4fc", new Class[]{TextView.class, long.class}, Void.TYPE);
            return;
        }
        int flags = DateUtils.FORMAT_SHOW_TIME;
        // Follows the user's 12/24-hour setting, so the same millis can show as 15:00 or as 3:00
        // PM.
        if (DateFormat.is24HourFormat(this)) {
            flags |= DateUtils.FORMAT_24HOUR;
        }
        view.setText(DateUtils.formatDateTime(this, millis, flags));
    }

    private void setReminderSpinnerLabels(final Spinner spinner) {
        if (PatchProxy.isSupport(new Object[]{spinner}, this, changeQuickRedirect, false, "f8a81611582b87b09f8da66a7dc7d67f", 4611686018427387904L, new Class[]{Spinner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spinner}, this, changeQuickRedirect, false, "f8a81611582b87b09f8da66a7dc7d67f", new Class[]{Spinner.class}, Void.TYPE);
            return;
        }
        String[] reminderMinutesLabels;
        spinner.setPrompt(getResources().getString(R.string.xm_sdk_msg_calendar_reminder_label));
        reminderMinutesLabels = getResources().getStringArray(R.array.xm_sdk_msg_calendar_reminder_minutes_labels);

        ArrayAdapter<CharSequence> adapter;
        // The label array fills the spinner rows. simple_spinner_item styles the closed spinner
        // and simple_spinner_dropdown_item styles the open list.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, reminderMinutesLabels);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Only afterTextChanged is used. The other two TextWatcher callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "002933e34fd37a73c49b4204db7f0e41", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "002933e34fd37a73c49b4204db7f0e41", new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        // Enables the save action exactly when the title has at least one character. A title of
        // only spaces counts as non-empty.
        titleBar.setRightEnabled(!TextUtils.isEmpty(s.toString()));
    }

    /**
     * Applies a time picked in a dialog opened by one of the time buttons. The button stored at
     * construction decides whether the start or the end changes.
     */
    private final class TimeListener implements TimePickerDialog.OnTimeSetListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View clickedView;

        private TimeListener(View view) {
            if (PatchProxy.isSupport(new Object[]{CalendarActivity.this, view}, this, changeQuickRedirect, false, "392ee6d1017285c30655a69e54847c53", 4611686018427387904L, new Class[]{CalendarActivity.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CalendarActivity.this, view}, this, changeQuickRedirect, false, "392ee6d1017285c30655a69e54847c53", new Class[]{CalendarActivity.class, View.class}, Void.TYPE);
                return;
            }
            clickedView = view;
        }

        @Override
        public final void onTimeSet(final TimePicker view, int hour, int minute) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(hour), new Integer(minute)}, this, changeQuickRedirect, false, "d550b3735cfc44a9e6ac777d633829b1", 4611686018427387904L, new Class[]{TimePicker.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(hour), new Integer(minute)}, this, changeQuickRedirect, false, "d550b3735cfc44a9e6ac777d633829b1", new Class[]{TimePicker.class, int.class, int.class}, Void.TYPE);
                return;
            }
            Time startTime = mStartTime;
            Time endTime = mEndTime;

            long startMillis;
            long endMillis;
            // An identity check against the button that opened the dialog. Any other button is
            // treated as the end-time button.
            if (clickedView == mStartTimeButton) {
                // Moving the start keeps the gap to the end. With start 15:00 and end 16:30, the
                // offsets are 1 and 30. Picking 22:45 then sets the end to hour 23, minute 75,
                // which normalize turns into 00:15 on the next day.
                int hourOffset = endTime.hour - startTime.hour;
                int minuteOffset = endTime.minute - startTime.minute;

                startTime.hour = hour;
                startTime.minute = minute;
                startMillis = startTime.normalize(true);

                endTime.hour = hour + hourOffset;
                endTime.minute = minute + minuteOffset;
                endMillis = endTime.normalize(true);
            } else {
                // Only the end's hour and minute change here, so the end keeps its current date
                // unless it would fall before the start.
                startMillis = startTime.toMillis(true);
                endTime.hour = hour;
                endTime.minute = minute;
                // If the picked end is earlier than the start, it moves to the day after the
                // start. For example, start 22:00 and a picked end of 01:00 gives 01:00 on the
                // following day, and normalize rolls a day past the month's end into the next
                // month.
                if (endTime.before(startTime)) {
                    endTime.monthDay = startTime.monthDay + 1;
                }
                endMillis = endTime.normalize(true);
            }
            // Refreshes the labels this change can affect, including the end date, which may now
            // be a different day.
            setDate(mEndDateButton, endMillis);
            setTime(mStartTimeButton, startMillis);
            setTime(mEndTimeButton, endMillis);
        }
    }

    /**
     * Opens a time picker preset to the bound Time, in the device's 12/24-hour mode. The new
     * TimeListener is given the clicked button so it can tell start from end.
     */
    private final class TimeButtonClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Time time;

        private TimeButtonClickListener(Time time) {
            if (PatchProxy.isSupport(new Object[]{CalendarActivity.this, time}, this, changeQuickRedirect, false, "fc3833beb4be0993ed98c2c9636f52df", 4611686018427387904L, new Class[]{CalendarActivity.class, Time.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CalendarActivity.this, time}, this, changeQuickRedirect, false, "fc3833beb4be0993ed98c2c9636f52df", new Class[]{CalendarActivity.class, Time.class}, Void.TYPE);
                return;
            }
            this.time = time;
        }

        @Override
        public final void onClick(final View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fad13a2eba04c61bf74fee71ebfc068e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fad13a2eba04c61bf74fee71ebfc068e", new Class[]{View.class}, Void.TYPE);
                return;
            }
            TimePickerDialog timeDialog = new TimePickerDialog(CalendarActivity.this, new TimeListener(v),
                    time.hour, time.minute, DateFormat.is24HourFormat(CalendarActivity.this));

            // Tapping outside dismisses the dialog without calling onTimeSet, leaving both times
            // as they were.
            timeDialog.setCanceledOnTouchOutside(true);
            timeDialog.show();
        }
    }

    /**
     * Applies a picked date in the same two ways as TimeListener, but on year, month and day.
     * Hours and minutes are left as they were.
     */
    private final class DateListener implements DatePickerDialog.OnDateSetListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View clickedView;

        private DateListener(View view) {
            if (PatchProxy.isSupport(new Object[]{CalendarActivity.this, view}, this, changeQuickRedirect, false, "2ad469ba646c8933814d0d85679090f2", 4611686018427387904L, new Class[]{CalendarActivity.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CalendarActivity.this, view}, this, changeQuickRedirect, false, "2ad469ba646c8933814d0d85679090f2", new Class[]{CalendarActivity.class, View.class}, Void.TYPE);
                return;
            }
            clickedView = view;
        }

        @Override
        public final void onDateSet(DatePicker view, int year, int month, int monthDay) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(year), new Integer(month), new Integer(monthDay)}, this, changeQuickRedirect, false, "7795a44b854d42c2fe862d5547e3c770", 4611686018427387904L, new Class[]{DatePicker.class, int.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(year), new Integer(month), new Integer(monthDay)}, this, changeQuickRedirect, false, "7795a44b854d42c2fe862d5547e3c770", new Class[]{DatePicker.class, int.class, int.class, int.class}, Void.TYPE);
                return;
            }
            Time startTime = mStartTime;
            Time endTime = mEndTime;

            long startMillis;
            long endMillis;
            if (clickedView == mStartDateButton) {

                // Moving the start date keeps the end's year, month and day offsets. With start
                // June 5 and end June 6, the offsets are 0, 0 and 1. Picking June 30 then makes
                // the end June 31, which normalize turns into July 1.
                int yearOffset = endTime.year - startTime.year;
                int monthOffset = endTime.month - startTime.month;
                int monthDayOffset = endTime.monthDay - startTime.monthDay;

                startTime.year = year;
                startTime.month = month;
                startTime.monthDay = monthDay;
                startMillis = startTime.normalize(true);

                endTime.year = year + yearOffset;
                endTime.month = month + monthOffset;
                endTime.monthDay = monthDay + monthDayOffset;
                endMillis = endTime.normalize(true);

            } else {
                // The end is normalized before the comparison, so before compares in-range values.
                startMillis = startTime.toMillis(true);
                endTime.year = year;
                endTime.month = month;
                endTime.monthDay = monthDay;
                endMillis = endTime.normalize(true);
                // An end date that lands before the start is replaced by a copy of the start. The
                // end can equal the start but never precede it.
                if (endTime.before(startTime)) {
                    endTime.set(startTime);
                    endMillis = startMillis;
                }
            }
            // Both date labels are refreshed. The end time label is refreshed too, because copying
            // the start into the end also replaces its hour and minute.
            setDate(mStartDateButton, startMillis);
            setDate(mEndDateButton, endMillis);
            setTime(mEndTimeButton, endMillis);
        }
    }

    /**
     * Opens a date picker preset to the bound Time. Month is zero-based in both Time and the
     * dialog, so it is passed through unchanged.
     */
    private final class DateButtonClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Time time;

        private DateButtonClickListener(Time time) {
            if (PatchProxy.isSupport(new Object[]{CalendarActivity.this, time}, this, changeQuickRedirect, false, "8e0180d0ca8c3aa8ba39a33b5dc81e32", 4611686018427387904L, new Class[]{CalendarActivity.class, Time.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CalendarActivity.this, time}, this, changeQuickRedirect, false, "8e0180d0ca8c3aa8ba39a33b5dc81e32", new Class[]{CalendarActivity.class, Time.class}, Void.TYPE);
                return;
            }
            this.time = time;
        }

        @Override
        public final void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a71c8f2121dcc81e7d3a2b0af38fcdbf", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a71c8f2121dcc81e7d3a2b0af38fcdbf", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Each click builds a new DateListener bound to the clicked view, so start and end
            // dialogs never share listener state.
            DatePickerDialog dateDialog = new DatePickerDialog(CalendarActivity.this, new DateListener(v),
                    time.year, time.month, time.monthDay);

            dateDialog.setCanceledOnTouchOutside(true);
            dateDialog.show();
        }
    }

    /**
     * Applies a theme delivered through BaseActivity to the title bar, the activity style and the
     * content view.
     */
    @Override
    public void onThemeChanged(final Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "86332d088e02aa10f6b49abacaa1337a", 4611686018427387904L, new Class[]{Theme.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "86332d088e02aa10f6b49abacaa1337a", new Class[]{Theme.class}, Void.TYPE);
            return;
        }
        titleBar.applyTheme(theme);
        // Set after applyTheme so that this selector is the colour the right text keeps, rather
        // than whatever applyTheme set.
        titleBar.getRightTextView().setTextColor(getResources().getColorStateList(R.color.xm_sdk_title_bar_right_text_color_selector));

        ThemeUtils.applyToActivity(theme.getActivityStyle(), this);
        // The background is applied first, then text colour and size, both to the whole content
        // view.
        ThemeUtils.applyToView(theme.getBackgroundColor(), theme.getBackgroundDrawable(), getActivityContentView());
        ThemeUtils.applyToView(theme.getTextColor(), theme.getTextSize(), getActivityContentView());
    }
}
