/*
 * Adds events to and removes events from the device calendar through three named API methods. Each
 * method either hands off to the system calendar app with an Intent or writes directly through a
 * privacy-wrapped content resolver. Add requests are validated first, repeat requests then get a
 * recurrence rule, and the switchToCalendar flag picks the Intent path or the direct insert.
 * Removal uses the same flag to choose between opening the calendar view at a time and deleting by
 * event id. Input times are Unix seconds, converted to milliseconds or to a day start before use,
 * and outcomes go back through the ApiContext callbacks.
 */
package com.meituan.msi.api.calendar;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.PermissionDeclarer;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.ActivityResultListener;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.saferun.SafeRunBase;
import com.meituan.msi.util.ThreadUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarApi implements IMsiApi, PermissionDeclarer {

    /**
     * A start time of exactly zero is taken to mean the field was never set, and it gets its own
     * error message.
     */
    private static final long undefinedTime = 0;
    /**
     * Lower bound, in seconds, for an accepted start time; smaller nonzero values are rejected as
     * not being a Unix timestamp in seconds.
     */
    private static final long minUnixTime = 1000000000L;

    @MsiApiMethod(name = "addPhoneCalendar", request = AddPhoneCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneCalendar(AddPhoneCalendarParam param, ApiContext context) {
        dispatchAddCalendar(param, context);
    }

    @MsiApiMethod(name = "addPhoneRepeatCalendar", request = AddPhoneRepeatCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneRepeatCalendar(AddPhoneRepeatCalendarParam param, ApiContext context) {
        // The repeat parameter is accepted where an AddPhoneCalendarParam is expected, so the
        // shared path detects the repeat case with instanceof checks.
        dispatchAddCalendar(param, context);
    }

    @MsiApiMethod(name = "removePhoneCalendar", request = RemovePhoneCalendarParam.class)
    public void removePhoneCalendar(RemovePhoneCalendarParam param, ApiContext context) {
        dispatchRemoveCalendar(param, context);
    }

    private void dispatchAddCalendar(AddPhoneCalendarParam param, ApiContext context) {
        // 入参校验Start
        String errorMessage = validateAddParams(param);
        // An invalid request is answered with 400 and stops here, before any resolver or activity
        // is touched.
        if (errorMessage != null) {
            context.onError(400, errorMessage, ApiError.commonError(29999));
            return;
        }
        // 入参校验End

        String recurrenceRule = null;
        // Only repeat requests get a rule; for single events it stays null, so neither path adds a
        // recurrence.
        if (param instanceof AddPhoneRepeatCalendarParam) {
            recurrenceRule = buildRecurrenceRule((AddPhoneRepeatCalendarParam) param);
        }

        // The Intent path needs no write permission (see requirePermissions), while the direct
        // insert path does.
        if (param.switchToCalendar) {
            addViaSystemCalendarIntent(context, param, recurrenceRule);
        } else {
            insertCalendarEvent(context, param, recurrenceRule);
        }
    }

    private void dispatchRemoveCalendar(RemovePhoneCalendarParam param, final ApiContext context) {
        if (param.switchToCalendar) {
            // 使用日历查询
            removeViaCalendarView(param, context);
        } else {
            // 使用日历写入
            removeCalendarEventById(param, context);
        }
    }

    private void removeViaCalendarView(final RemovePhoneCalendarParam param, final ApiContext context) {
        // Only startTime is checked here: zero gets the "undefined" message and any other value
        // below the bound gets the timestamp message.
        if (param.startTime < minUnixTime) {
            context.onError(400,
                    param.startTime == undefinedTime ? "param error: param.startTime is undefined" : "param error: param.startTime should be correct Unix timestamp",
                    ApiError.commonError(29999));
            return;
        }
        // The activity is started on the UI thread; the check above runs on the calling thread, so
        // a bad time never schedules anything.
        ThreadUtils2.runOnUiThread(new SafeRunBase(context) {
            @Override
            public void safeRun() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds the calendar's time URI with the start in milliseconds, e.g. startTime
                // 1700000000 becomes the path segment 1700000000000.
                intent.setData(CalendarContract.CONTENT_URI.buildUpon().appendPath("time").appendPath(Long.toString(param.startTime * 1000)).build());
                context.startActivityForResult(intent, new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        MsiLog.log("Calendar system delete result:" + resultCode);
                        // Success is reported whatever resultCode the calendar returns; the code
                        // is only logged.
                        context.onSuccess("");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        context.onError(code, message, ApiError.typedError(20002));
                    }
                });
            }
        });
    }

    private void removeCalendarEventById(final RemovePhoneCalendarParam param, final ApiContext context) {
        long eventId;
        try {
            // eventId must be a decimal string; a null or non-numeric value throws and is caught,
            // giving a 400.
            eventId = Long.parseLong(param.eventId);
        } catch (Exception e) {
            context.onError(400, "param error: param.eventId should be number string", ApiError.commonError(29999));
            return;
        }
        // A missing privacy parameter falls back to an empty scene token rather than failing.
        String sceneToken = param._mt == null ? "" : param._mt.sceneToken;
        ContentResolverProxy resolver = Privacy.createContentResolver(MsiApp.getContext(), sceneToken);
        if (resolver == null) {
            context.onError(500, "create resolver error", ApiError.commonError(59996));
            return;
        }
        // Deletes the single events row whose id is appended to the URI; a count of zero means no
        // row had that id.
        int count = resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        if (count > 0) {
            context.onSuccess("");
        } else {
            context.onError(500, "delete failed by eventId, no data can delete", ApiError.typedError(20001));
        }
    }

    private void insertCalendarEvent(final ApiContext context, AddPhoneCalendarParam param, String rrule) {
        String sceneToken = param._mt == null ? "" : param._mt.sceneToken;
        ContentResolverProxy resolver = Privacy.createContentResolver(MsiApp.getContext(), sceneToken);
        if (resolver == null) {
            context.onError(500, "create resolver error", ApiError.typedError(10001));
            return;
        }
        // Events are always written into calendar id 1.
        ContentValues eventValues = buildEventValues(param, 1);
        if (rrule != null) {
            eventValues.put(CalendarContract.Events.RRULE, rrule);
        }
        // A null result means the event row was not created; no reminders are attempted in that
        // case.
        Uri eventUri = resolver.insert(Uri.parse("content://com.android.calendar/events"), eventValues);
        if (eventUri == null) {
            context.onError(500, "insert content failed", ApiError.commonError(20006));
            return;
        }
        // The last path segment of the returned URI is the new row id, and it is handed back to
        // the caller.
        String eventId = eventUri.getLastPathSegment();
        // Reminders are added only for timed events with alarm set; a non-empty extraAlarmOffsets
        // replaces alarmOffset instead of adding to it.
        if (!param.allDay && param.alarm) {
            if (param.extraAlarmOffsets != null && param.extraAlarmOffsets.length > 0) {
                for (int i = 0; i < param.extraAlarmOffsets.length; i++) {
                    ContentValues remindValues = buildReminderValues(param.extraAlarmOffsets[i], eventUri);
                    Uri alarmUri = resolver.insert(Uri.parse("content://com.android.calendar/reminders"), remindValues);
                    // A failed reminder insert is only logged; the loop continues and the event
                    // still counts as added.
                    if (alarmUri == null) {
                        MsiLog.log("extraAlarmOffsets insert alarm failed " + i);
                    }
                }
            } else {
                ContentValues alarmValues = buildReminderValues(param.alarmOffset, eventUri);
                Uri alarmUri = resolver.insert(Uri.parse("content://com.android.calendar/reminders"), alarmValues);
                if (alarmUri == null) {
                    MsiLog.log("insert alarm failed");
                }
            }
        }
        // Success is reported even if some or all reminder inserts failed.
        context.onSuccess(new AddPhoneCalendarResponse(eventId));
    }

    private void addViaSystemCalendarIntent(final ApiContext context, AddPhoneCalendarParam param, String rrule) {
        Intent intent = buildInsertIntent(param);
        if (rrule != null) {
            //系统日历写入支持重复日程
            intent.putExtra("rrule", rrule);
        }
        // Exceptions thrown while starting the activity are reported as API_EXCEPTION rather than
        // propagating.
        try {
            context.startActivityForResult(intent, new ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    MsiLog.log("Calendar system result:" + resultCode);
                    // The system app returns no row id, so the response carries no event id, and
                    // resultCode is not examined.
                    context.onSuccess(new AddPhoneCalendarResponse());
                }

                @Override
                public void onFail(int code, String message) {
                    context.onError(500, "call system calendar: " + code + ", " + message, ApiError.commonError(20001));
                }
            });
        } catch (Exception exception) {
            MsiLog.log("Calendar system error: " + MsiLog.getStackTrace(exception));
            context.onError(ApiResponse.API_EXCEPTION, "call calendar error: " + exception.getMessage(), ApiError.commonError(20003));
        }
    }

    /**
     * 构建重复规则
     */
    @SuppressLint("SimpleDateFormat")
    private String buildRecurrenceRule(AddPhoneRepeatCalendarParam param) {
        // The initial value is always overwritten, because every switch branch, including default,
        // assigns freq.
        String freq = "month";
        // A null repeatInterval is treated as "month", and unrecognised values also fall through
        // to MONTHLY.
        switch (param.repeatInterval != null ? param.repeatInterval : "month") {
            case "day":
                freq = "DAILY";
                break;
            case "week":
                freq = "WEEKLY";
                break;
            case "month":
                freq = "MONTHLY";
                break;
            case "year":
                freq = "YEARLY";
                break;
            default:
                freq = "MONTHLY";
                break;
        }
        String rrule = "FREQ=" + freq;
        Long repeatEndTime = param.repeatEndTime;
        if (repeatEndTime != null) {
            // Negative end times are clamped to zero before formatting.
            repeatEndTime = repeatEndTime > 0 ? repeatEndTime : 0;
            SimpleDateFormat untilFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
            untilFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Seconds become milliseconds and are formatted in UTC, giving a rule such as
            // FREQ=WEEKLY;UNTIL=yyyyMMddTHHmmssZ.
            rrule += ";UNTIL=" + untilFormat.format(repeatEndTime * 1000);
        }
        return rrule;
    }

    private Intent buildInsertIntent(AddPhoneCalendarParam param) {
        long startTime = param.startTime;
        long endTime = param.endTime;
        // For all-day events the start is truncated to local midnight and the end is set equal to
        // it; the input endTime is ignored.
        if (param.allDay) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(startTime * 1000));
            cal.setTimeZone(TimeZone.getDefault());
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            startTime = cal.getTimeInMillis();
            endTime = startTime;
        } else {
            // Timed events just convert seconds to milliseconds.
            startTime *= 1000;
            endTime *= 1000;
        }
        return new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.TITLE, param.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, buildEventDescription(param))
                .putExtra(CalendarContract.Events.ALL_DAY, param.allDay)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                .putExtra(CalendarContract.Events.HAS_ALARM, param.alarm)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, param.location);
    }

    @NonNull
    private String buildEventDescription(@NonNull AddPhoneCalendarParam param) {
        // Joins description and url with " \n" when both are present, returns whichever one is
        // present otherwise, and never returns null.
        if (!TextUtils.isEmpty(param.description) && !TextUtils.isEmpty(param.url)) {
            return param.description + " \n" + param.url;
        }
        if (!TextUtils.isEmpty(param.description)) {
            return param.description;
        }
        if (!TextUtils.isEmpty(param.url)) {
            return param.url;
        }
        return "";
    }

    private String validateAddParams(AddPhoneCalendarParam param) {
        long startTime = param.startTime;
        String title = param.title;
        long endTime = param.endTime;
        // Checks run in order and the first failure wins, so a zero start is reported before a
        // missing title.
        if (startTime == undefinedTime) {
            return "param error: param.startTime is undefined";
        } else if (TextUtils.isEmpty(title)) {
            return "param error: param.title is undefined";
        } else if (startTime < minUnixTime) {
            return "param error: param.startTime should be correct Unix timestamp";
        } else if (!param.allDay && startTime > endTime) {
            return "param error: param.startTime need to be less than param.endTime";
        } else if (param instanceof AddPhoneRepeatCalendarParam) {
            AddPhoneRepeatCalendarParam repeatParam = (AddPhoneRepeatCalendarParam) param;
            // A null repeatEndTime means the repetition has no end and is not checked.
            if (repeatParam.repeatEndTime != null && repeatParam.repeatEndTime < param.startTime) {
                return "repeatEndTime param error";
            }
        }
        return null;
    }

    /**
     * 全天日程要把各个时间的时分秒都变成0后转为UTC时间
     */
    private long toUtcDayStartMillis(long time) {
        // Keeps the local calendar date but returns midnight UTC of that date; e.g. 00:30 local in
        // UTC+8 is 16:30 UTC the previous day, yet the result is midnight UTC of the local day.
        Calendar c = Calendar.getInstance();
        Calendar utcCalendar = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        utcCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.setTime(new Date(time * 1000));
        utcCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // set(y, m, d, h, m, s) leaves milliseconds untouched, so they are cleared here
        // explicitly.
        utcCalendar.set(Calendar.MILLISECOND, 0);
        return utcCalendar.getTimeInMillis();
    }

    private ContentValues buildReminderValues(int alarmOffset, Uri eventUri) {
        ContentValues alarmValues = new ContentValues();
        // The event id is parsed from the inserted event URI, so each reminder row links to that
        // event.
        long eventID = ContentUris.parseId(eventUri);
        alarmValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
        // Offsets arrive in seconds and are stored as whole minutes by integer division, e.g. 900
        // gives 15 and 90 gives 1.
        alarmValues.put(CalendarContract.Reminders.MINUTES, alarmOffset / 60);
        alarmValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return alarmValues;
    }

    /**
     * 构建event的values
     */
    private ContentValues buildEventValues(AddPhoneCalendarParam param, int calId) {
        long startTime = param.startTime;
        long endTime = param.endTime;
        // Direct inserts store all-day start and end as UTC midnights of their local dates, unlike
        // the Intent path, which uses local midnight and end equal to start.
        if (param.allDay) {
            startTime = toUtcDayStartMillis(startTime);
            endTime = toUtcDayStartMillis(endTime);
        } else {
            startTime *= 1000;
            endTime *= 1000;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, param.title);
        values.put(CalendarContract.Events.DESCRIPTION, buildEventDescription(param));
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.EVENT_LOCATION, param.location);
        values.put(CalendarContract.Events.DTSTART, startTime);
        values.put(CalendarContract.Events.DTEND, endTime);
        values.put(CalendarContract.Events.HAS_ALARM, param.alarm);
        values.put(CalendarContract.Events.ALL_DAY, param.allDay);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return values;
    }

    @Override
    public String[] requirePermissions(String api, Object param) {
        // Write permission is declared only for the direct-write add and remove paths.
        if ("addPhoneCalendar".equals(api) || "addPhoneRepeatCalendar".equals(api)) {
            if (param instanceof AddPhoneCalendarParam) {
                if (!((AddPhoneCalendarParam) param).switchToCalendar) {
                    //write calendar
                    return new String[]{"Calendar.write"};
                }
            }
        } else if ("removePhoneCalendar".equals(api)) {
            if (param instanceof RemovePhoneCalendarParam) {
                if (!((RemovePhoneCalendarParam) param).switchToCalendar) {
                    //remove calendar
                    return new String[]{"Calendar.write"};
                }
            }
        }
        // System-UI requests, parameters of an unexpected type and unknown API names need no
        // permissions.
        return new String[0];
    }
}
