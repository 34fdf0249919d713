/*
 * Form screen for a calendar event with title, location, start and end date and time, and a
 * reminder choice, returned to the caller as extras on this activity's own intent. onCreate builds
 * the title bar and enables its save button only while the title field has text. It also sets the
 * start to the next whole hour and the end one hour later, fills the reminder spinner, and
 * attaches date and time picker listeners that receive the two Time objects by reference. Static
 * accessors expose the times, the buttons and the text setters outside the class. saveEvent checks
 * the fields, packs the values into a Bundle and finishes with a result.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.util.KeyboardUtils;


public class CalendarActivity extends BaseActivity implements TextWatcher {
    /**
     * Separate from BaseActivity's patchRedirect, so patches for this class and for its base are
     * installed independently.
     */
    public static ChangeQuickRedirect patchRedirect5;
    private Button endDateButton;
    private Button endTimeButton;
    /**
     * The same Time object is handed by reference to the end date and end time listeners.
     */
    private Time endTime;
    private Button startDateButton;
    private Button startTimeButton;
    /**
     * The same Time object is handed by reference to the start date and start time listeners.
     */
    private Time startTime;
    private TitleBarHelper titleBar;

    @Override
    protected void onCreate(Bundle bundle) {
        if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect5, false, 6895)) {
            super.onCreate(bundle);
            this.titleBar = new TitleBarHelper(this);
            this.titleBar.prepareWindow();
            setContentView(LayoutRes.chat_activity_calendar);
            this.titleBar.setupTitleBar();
            this.titleBar.setTitleText(ResString.title_text_calendar);
            this.titleBar.setRightText(ResString.right_text_calendar);
            EditText editText = (EditText) findViewById(IdRes.title);
            editText.addTextChangedListener(this);
            // Sets the starting state of the save button; afterTextChanged keeps it in step after
            // that.
            this.titleBar.setRightEnabled(!TextUtils.isEmpty(editText.getText().toString()));
            this.titleBar.setRightClickListener(new SaveListener(this));
            this.startTime = new Time();
            this.startTime.setToNow();
            // Rounds up to the next whole hour. Example: at 14:37 the start becomes 15:00:00, so
            // the end becomes 16:00:00.
            this.startTime.hour++;
            this.startTime.minute = 0;
            this.startTime.second = 0;
            this.startTime.normalize(true);
            // End is copied from start after normalizing, so it inherits the rounded time. It is
            // normalized after the hour++ too, so hour 24 rolls into the next day.
            this.endTime = new Time(this.startTime);
            Time time = this.endTime;
            time.hour++;
            time.normalize(true);
            // Nested guards let a patch replace a single step. A patch of this outer step also
            // skips the spinner and time steps inside it.
            if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect5, false, 6897)) {
                this.startDateButton = (Button) findViewById(IdRes.start_date);
                this.startTimeButton = (Button) findViewById(IdRes.start_time);
                this.endDateButton = (Button) findViewById(IdRes.end_date);
                this.endTimeButton = (Button) findViewById(IdRes.end_time);
                Spinner spinner = (Spinner) findViewById(IdRes.reminder_minutes_value);
                if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[]{spinner}, this, patchRedirect5, false, 6898)) {
                    spinner.setPrompt(getResources().getString(ResString.calendar_reminder_label));
                    ArrayAdapter arrayAdapter = new ArrayAdapter(this, 17367048,
                            getResources().getStringArray(ArrayRes.reminder_minutes_labels));
                    arrayAdapter.setDropDownViewResource(17367049);
                    spinner.setAdapter(arrayAdapter);
                } else {
                    PatchProxy.accessDispatchVoid(new Object[]{spinner}, this, patchRedirect5, false, 6898);
                }
                // Preselects the third reminder entry. saveEvent uses the selected position as an
                // index into reminder_minutes_duration_values, so that array must line up with the
                // label array.
                spinner.setSelection(2);
                if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect5, false, 6899)) {
                    // Each date and time button pair is fed the same millis, so the two texts
                    // describe one instant.
                    long millis = this.startTime.toMillis(false);
                    long millis2 = this.endTime.toMillis(false);
                    setDateText(this.startDateButton, millis);
                    setDateText(this.endDateButton, millis2);
                    setTimeText(this.startTimeButton, millis);
                    setTimeText(this.endTimeButton, millis2);
                    this.startDateButton.setOnClickListener(new DatePickerListener(this, this.startTime, (byte) 0));
                    this.endDateButton.setOnClickListener(new DatePickerListener(this, this.endTime, (byte) 0));
                    this.startTimeButton.setOnClickListener(new TimePickerListener(this, this.startTime, (byte) 0));
                    this.endTimeButton.setOnClickListener(new TimePickerListener(this, this.endTime, (byte) 0));
                    return;
                }
                PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect5, false, 6899);
                return;
            }
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect5, false, 6897);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, patchRedirect5, false, 6895);
    }

    /**
     * These static accessors give outside code the private text setters, the two Time objects and
     * the four buttons of a given activity.
     */
    public static void applyDateText(CalendarActivity calendarActivity, TextView textView, long j) {
        calendarActivity.setDateText(textView, j);
    }

    public static Time getStartTime(CalendarActivity calendarActivity) {
        return calendarActivity.startTime;
    }

    public static void applyTimeText(CalendarActivity calendarActivity, TextView textView, long j) {
        calendarActivity.setTimeText(textView, j);
    }

    public static Time getEndTime(CalendarActivity calendarActivity) {
        return calendarActivity.endTime;
    }

    public static Button getStartDateButton(CalendarActivity calendarActivity) {
        return calendarActivity.startDateButton;
    }

    public static Button getEndDateButton(CalendarActivity calendarActivity) {
        return calendarActivity.endDateButton;
    }

    public static Button getEndTimeButton(CalendarActivity calendarActivity) {
        return calendarActivity.endTimeButton;
    }

    public static Button getStartTimeButton(CalendarActivity calendarActivity) {
        return calendarActivity.startTimeButton;
    }

    private void setDateText(TextView textView, long j) {
        if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[]{textView, new Long(j)}, this, patchRedirect5, false, 6900)) {
            textView.setText(DateUtils.formatDateTime(this, j, 98326));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{textView, new Long(j)}, this, patchRedirect5, false, 6900);
        }
    }

    private void setTimeText(TextView textView, long j) {
        if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[]{textView, new Long(j)}, this, patchRedirect5, false, 6901)) {
            // One of two flag sets is chosen by the device's 24-hour clock setting.
            textView.setText(
                    DateUtils.formatDateTime(this, j, DateFormat.is24HourFormat(this) ? 129 : 1));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{textView, new Long(j)}, this, patchRedirect5, false, 6901);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[]{editable}, this, patchRedirect5, false, 6904)) {
            // TextUtils.isEmpty checks only length, so a title of spaces still enables saving.
            this.titleBar.setRightEnabled(!TextUtils.isEmpty(editable.toString()));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{editable}, this, patchRedirect5, false, 6904);
        }
    }

    @Override
    public void finish() {
        if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect5, false, 6905)) {
            // Hides the soft keyboard and then finishes. saveEvent also closes the screen through
            // this override.
            KeyboardUtils.hideKeyboard(this);
            super.finish();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect5, false, 6905);
    }

    public static void saveEvent(CalendarActivity calendarActivity) {
        if (patchRedirect5 == null || !PatchProxy.isSupport(new Object[0], calendarActivity, patchRedirect5, false, 6896)) {
            // normalize(true) folds out-of-range fields into a valid time and returns it as UTC
            // milliseconds, which become the dtstart and dtend values.
            long normalize = calendarActivity.startTime.normalize(true);
            long normalize2 = calendarActivity.endTime.normalize(true);
            String obj = ((EditText) calendarActivity.findViewById(IdRes.title)).getText().toString();
            String obj2 = ((EditText) calendarActivity.findViewById(IdRes.location)).getText().toString();
            Spinner spinner = (Spinner) calendarActivity.findViewById(IdRes.reminder_minutes_value);
            // The reminder value comes from the duration array at the spinner's selected position.
            String str = calendarActivity.getResources()
                    .getStringArray(ArrayRes.reminder_minutes_duration_values)[spinner.getSelectedItemPosition()];
            // The title is checked before the location, and each failure shows a toast ("Title
            // cannot be empty", "Location cannot be empty") and keeps the screen open.
            if (TextUtils.isEmpty(obj)) {
                Toast.makeText(calendarActivity, "标题不能为空", 0).show();
                return;
            } else if (TextUtils.isEmpty(obj2)) {
                Toast.makeText(calendarActivity, "地点不能为空", 0).show();
                return;
            } else {
                // The extras are merged into the activity's own launch intent, so any extras the
                // caller sent come back along with these.
                Intent intent = calendarActivity.getIntent();
                Bundle bundle = new Bundle();
                bundle.putLong("dtstart", normalize);
                bundle.putLong("dtend", normalize2);
                bundle.putString("title", obj);
                bundle.putString("location", obj2);
                bundle.putString("remind", str);
                intent.putExtras(bundle);
                // -1 is Activity.RESULT_OK.
                calendarActivity.setResult(-1, intent);
                calendarActivity.finish();
                return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[0], calendarActivity, patchRedirect5, false, 6896);
    }
}
