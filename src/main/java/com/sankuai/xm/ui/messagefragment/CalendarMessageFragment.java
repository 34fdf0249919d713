/*
 * Renders calendar event messages in a chat list and lets the user add an event from another
 * sender's message to the device calendar. bindView fills a cached view holder from the message's
 * CalendarEvent and wires the click and long-click handlers. Tapping the extra link stores the
 * event in a static pending slot and requests calendar permissions, and a grant leads to a confirm
 * dialog. Saving maps the event's reminder label to minutes, then inserts an event row through the
 * calendar content provider, plus a reminder row when one is needed. eventExists checks the same
 * provider for an exact match.
 */
package com.sankuai.xm.ui.messagefragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.xm.ui.ArrayRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.ResString;
import com.sankuai.xm.ui.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

import com.sankuai.xm.ChatManager;
import com.sankuai.xm.ui.ChatMessage;
import com.sankuai.xm.ui.GroupManager;

/**
 * Shows calendar event messages (type 5). On messages from others it offers to add the event to
 * the device calendar once calendar read and write access is granted.
 */
public class CalendarMessageFragment extends MessageFragment {
    /**
     * This code routes the permission result back to the calendar branch of
     * onRequestPermissionsResult.
     */
    public static final int CALENDAR_PERMISSION_REQUEST_CODE = 103;

    public static final String[] calendarPermissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * bindView checks the same value, as the literal 5, before it reuses a recycled view.
     */
    public static int messageType = 5;
    /**
     * Because this is static, one event is shared by all instances, and each tap on an extra link
     * overwrites it. showSaveDialog does nothing while it is null.
     */
    private static CalendarEvent pendingEvent;

    public CalendarMessageFragment() {
    }

    @Override
    public final int getMessageType() {
        return messageType;
    }

    public final View bindView(final BaseAdapter adapter, View view, int type, ChatMessage msg) {
        // 新建View
        CalendarViewHolder holder = null;
        // A recycled view is reused only when its holder is a calendar holder from the same
        // sender. A change of sender may need the other side's layout, so a new view is inflated.
        if (view == null || ((MessageViewHolder) view.getTag()).type != 5)
            holder = null;
        else
            holder = (CalendarViewHolder) view.getTag();

        if (holder == null || holder.senderUid != msg.senderUid) {
            // Own messages use the right-hand layout, and other senders' messages use the
            // left-hand one.
            if (msg.senderUid == GroupManager.getInstance().getMyUid())
                view = inflater.inflate(LayoutRes.xmui_chat_calendar_right, null);
            else
                view = inflater.inflate(LayoutRes.xmui_chat_calendar_left, null);
            holder = new CalendarViewHolder();
            holder.type = msg.type;
            holder.senderUid = msg.senderUid;
            holder.title = (TextView) view
                    .findViewById(IdRes.xmui_tv_chat_calendar_title);
            holder.location = (TextView) view.findViewById(IdRes.xmui_tv_chat_calendar_location);
            holder.begin = (TextView) view
                    .findViewById(IdRes.xmui_tv_chat_calendar_begin);
            holder.end = (TextView) view.findViewById(IdRes.xmui_tv_chat_calendar_end);
            holder.remind = (TextView) view.findViewById(IdRes.xmui_tv_chat_calendar_remind);
            holder.members = (TextView) view.findViewById(IdRes.xmui_tv_chat_calendar_members);
            holder.time = (TextView) view.findViewById(IdRes.xmui_tv_chat_msg_time);
            holder.timeLayout = (RelativeLayout) view.findViewById(IdRes.xmui_rl_chat_msg_time);
            holder.portrait = (RoundImageView) view.findViewById(IdRes.xmui_img_chat_msg_portrait);
            holder.nick = (TextView) view.findViewById(IdRes.xmui_tv_chat_msg_nick);
            holder.extra = (TextView) view.findViewById(IdRes.xmui_tv_chat_calendar_extra);

            holder.membersLayout = (LinearLayout) view.findViewById(IdRes.xmui_ll_calendar_detail_members);
            holder.remarkLayout = (LinearLayout) view.findViewById(IdRes.xmui_ll_calendar_detail_remark);

            holder.bottomSeparator = view.findViewById(IdRes.xmui_view_chat_calendar_bottom_seperator);

            // The send-status views exist only for own messages. On holders for other senders'
            // messages these fields stay null.
            if (msg.senderUid == GroupManager.getInstance().getMyUid()) {
                holder.sendFailed = (ImageView) view.findViewById(IdRes.xmui_img_chat_msg_send_failed);
                holder.sending = (ProgressBar) view.findViewById(IdRes.xmui_progress_chat_msg_sendding);
            }
        }

        // 初始化时间控件
        initTime(holder, msg);

        // 初始化用户信息
        if (msg.senderUid == GroupManager.getInstance().getMyUid())
            initPortrait(holder, msg, adapter);

        initMessageStatus(holder, msg, type, adapter);

        View content = view.findViewById(IdRes.xmui_rl_chat_msg_calendar_content);
        CalendarEvent event = (CalendarEvent) msg.content;

        // Only other senders' messages get the add-to-calendar link. The event is set as the
        // link's tag so that onClick can read it back.
        if (msg.senderUid != GroupManager.getInstance().getMyUid()) {
            holder.extra.setTag(event);
            holder.extra.setOnClickListener(this);
            holder.extra.setVisibility(View.VISIBLE);
            holder.bottomSeparator.setVisibility(View.VISIBLE);
        } else {
            holder.extra.setVisibility(View.GONE);
            holder.bottomSeparator.setVisibility(View.GONE);
        }

        holder.title.setText(event.title);
        holder.location.setText(event.location);
        holder.begin.setText(formatTime(event.dtStart));
        holder.end.setText(formatTime(event.dtEnd));

        // Each optional row is hidden when its field is empty, so a reused holder never shows a
        // value left over from an earlier message.
        if (!TextUtils.isEmpty(event.members)) {
            holder.members.setText(joinMembers(event.members));
            holder.membersLayout.setVisibility(View.VISIBLE);
        } else {
            holder.membersLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(event.remark)) {
            holder.remind.setText(event.remark);
            holder.remarkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }
        // The holder keeps the message and is tagged on both the content area and the root view.
        // onLongClick reads it from the content area, and the next bindView reads it from the root
        // view to decide whether to reuse the view.
        holder.message = msg;

        content.setOnClickListener(this);
        content.setOnLongClickListener(this);

        content.setTag(holder);

        view.setTag(holder);

        return view;
    }

    /**
     * Expects a JSON array of names and joins them with single spaces, so ["Ann","Bo"] gives "Ann
     * Bo". Malformed JSON is logged and yields an empty string, because result is assigned only
     * after the loop finishes.
     */
    private String joinMembers(String members) {
        String result = "";
        if (TextUtils.isEmpty(members))
            return result;
        try {
            StringBuilder builder = new StringBuilder("");
            JSONArray names = new JSONArray(members);
            for (int i = 0; i < names.length(); i++) {
                builder.append((String) names.get(i));
                if (i != names.length() - 1)
                    builder.append(" ");
            }
            result = builder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is the holder that bindView set. Returning true consumes the long press.
        MessageViewHolder holder = (MessageViewHolder) v.getTag();
        showMessageOptions(holder.message, messageType);
        return true;
    }

    /**
     * Formats the time as "yyyy/MM/dd HH:mm", then a space, then a weekday label from a resource
     * array. Both the date and the weekday use the default time zone.
     */
    private String formatTime(long timeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String time = df.format(new Date(timeStamp));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day 1 maps to weeks[0]. If the
        // value falls outside the array, the label is empty and the result ends in a trailing
        // space.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) ;
        String[] weeks = getActivity().getResources().getStringArray(ArrayRes.calendar_message_weeks);
        String week = "";
        if (weeks != null && dayOfWeek <= weeks.length && dayOfWeek > 0)
            week = weeks[dayOfWeek - 1];
        return time + " " + week;
    }

    public final void showSaveDialog() {
        if (pendingEvent == null)
            return;
        // The positive button hands this fragment to AddToCalendarListener. The negative button
        // just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(ResString.calendar_save)
                .setPositiveButton(ResString.btn_add, new AddToCalendarListener(this))
                .setNegativeButton(ResString.btn_cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.xmui_tv_chat_calendar_extra) {
            // The tapped event is remembered before the permission request, because the permission
            // result arrives in a separate callback that reads pendingEvent through
            // showSaveDialog.
            pendingEvent = (CalendarEvent) v.getTag();
            requestPermissionsWithTip(CALENDAR_PERMISSION_REQUEST_CODE, calendarPermissions,
                    "添加到日历功能需要您开启日历权限。",
                    new CalendarPermissionListener(this));
        } else if (v.getId() == IdRes.xmui_rl_chat_msg_calendar_content) {
            if (ChatManager.getInstance().getMessageHandler() != null) {
                getActivity();
                v.getTag();
            }
        }
    }

    private InsertResult saveEvent(CalendarEvent event) {
        InsertResult result;

        try {
            // A value of -1 means no reminder. insertEvent then sets HAS_ALARM to 0 and skips the
            // reminder row.
            int reminderTime = -1;
            String[] durations = getActivity().getResources().getStringArray(ArrayRes.reminder_minutes_duration_values);
            int[] reminders = getActivity().getResources().getIntArray(ArrayRes.reminder_minutes_values);
            // durations and reminders are parallel resource arrays. For example, if event.reminder
            // equals durations[2], the reminder is reminders[2] minutes, and only the first match
            // is used.
            for (int i = 0; i < durations.length; i++) {
                if (TextUtils.equals(event.reminder, durations[i])) {
                    reminderTime = reminders[i];
                    break;
                }
            }
            // insertEvent stores its first argument as the location and its last as the title.
            // That is why location is passed first and title last here.
            long eventId = insertEvent(event.location, null, event.dtStart, event.dtEnd, reminderTime, event.title);
            // Both a -1 id and any thrown exception map to FAIL.
            result = eventId == -1 ? InsertResult.FAIL : InsertResult.SUCCESS;
        } catch (Exception e) {
            result = InsertResult.FAIL;
        }

        return result;
    }

    private long insertEvent(String title, String description,
                             long startTime, long endTime, int reminderMinutes, String eventAssets) {


        // Returns the new event id, or -1 on any exception. description is not written.
        long eventId = 0;

        try {
            ContentResolver cr = getActivity().getContentResolver();
            // The event goes into the first calendar the provider lists. If there is no calendar,
            // calendarId stays null.
            Uri uri = Uri.parse("content://com.android.calendar/calendars");

            Cursor cursor = cr.query(uri, null, null, null, null);
            String calendarId = null;

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        calendarId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    }
                } finally {
                    cursor.close();
                }
            }

            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(eventAssets))
                values.put(CalendarContract.Events.TITLE, eventAssets);
            if (!TextUtils.isEmpty(title))
                values.put(CalendarContract.Events.EVENT_LOCATION, title);
            String timeZoneId;
            // TextUtils.isEmpty(null) is true, so the device's current time zone is always used.
            if (!TextUtils.isEmpty(null))
                timeZoneId = null;
            else
                timeZoneId = Time.getCurrentTimezone();

            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZoneId);
            values.put(CalendarContract.Events.DTSTART, startTime);
            values.put(CalendarContract.Events.DTEND, endTime);
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);

            // A negative reminderMinutes, such as the -1 from saveEvent, means no alarm.
            boolean needReminder = (reminderMinutes >= 0);
            values.put(CalendarContract.Events.HAS_ALARM, needReminder ? 1 : 0);
            Uri event = cr.insert(Uri.parse("content://com.android.calendar/events"), values);
            // The new id is the last path segment of the inserted row's URI. A null URI or a
            // non-numeric segment throws, and the catch below turns that into -1.
            eventId = Long.parseLong(event.getLastPathSegment());
            if (needReminder) {
                ContentValues reminderValues = new ContentValues();
                // The reminder row is linked to the new event by its id and uses the alert method.
                reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminderValues.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
                reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                getActivity().getContentResolver().insert(
                        Uri.parse("content://com.android.calendar/reminders"), reminderValues);
            }
        } catch (Exception e) {
            eventId = -1;
        }


        return eventId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALENDAR_PERMISSION_REQUEST_CODE: {
                // The outcome is judged by the first grant result only.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSaveDialog();
                } else {
                    // If the user has chosen not to be asked again, only the settings dialog is
                    // shown. Otherwise a short denial toast appears.
                    if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0]))
                        showSettingsDialog("添加到日历功能需要您开启日历权限。您已经勾选了不再显示，如果需要，请点击设置，进入系统设置界面->权限，设置日历权限，然后点击两次后退，可以回到应用。");
                    else
                        Toast.makeText(getActivity(), "Calendar Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns the event from the most recent extra-link tap on any instance, or null before the
     * first tap.
     */
    public static CalendarEvent getPendingEvent() {
        return pendingEvent;
    }

    public static boolean eventExists(CalendarMessageFragment thiz, CalendarEvent event) {
        // Matches on exact title, start, end and location. String.valueOf turns a null field into
        // the text "null".
        Cursor cursor = thiz.getActivity().getContentResolver()
                .query(Uri.parse("content://com.android.calendar/events"), null,
                        "title = ? and dtstart = ? and dtend = ? and eventLocation = ?",
                        new String[]{String.valueOf(event.title), String.valueOf(event.dtStart),
                                String.valueOf(event.dtEnd), String.valueOf(event.location)}, null);
        // Returns true when at least one row matches. A null cursor counts as no match.
        if (cursor != null) {
            boolean exist = cursor.getCount() > 0;
            cursor.close();
            return exist;
        }
        return false;
    }

    /**
     * Gives static callers access to the private saveEvent on a given fragment.
     */
    public static InsertResult saveFrom(CalendarMessageFragment thiz, CalendarEvent calendarEvent) {
        return thiz.saveEvent(calendarEvent);
    }
}
