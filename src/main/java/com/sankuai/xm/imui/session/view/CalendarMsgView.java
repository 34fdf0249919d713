/*
 * Renders a calendar-event chat message: getLayoutId picks one of two layouts from the content
 * category, findViews caches the TextViews of that layout, and bindData fills them from the
 * CalendarContent of the message. The optional rows (members, remind, sender and the extra action)
 * are shown when their data is present and set to GONE otherwise. The remind label is re-anchored
 * so it sits below whichever row above it is last visible. Start and end times go through
 * formatTime and member lists through formatJsonArray. Clicks on the extra row are forwarded to
 * the holder built by createItemHolder, which wraps the incoming item together with a new
 * CalendarMsgAdapter.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.view.ContentRelativeLayout;
import com.sankuai.xm.imui.session.entity.Message2;
import com.sankuai.xm.imui.session.view.adapter.impl.CalendarMsgAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sankuai.xm.imui.session.view.adapter.impl.CalendarContent;

public class CalendarMsgView extends BaseCommonView {

    public CalendarMsgView(Context context) {
        super(context);
    }

    public CalendarMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These fields are assigned in findViews and dereferenced without null checks in bindData, so
     * findViews must run first against a layout that contains every one of these ids.
     */
    private TextView extraView;
    private TextView membersView;
    private TextView membersLabelView;
    private TextView remindLabelView;
    private View bottomSeparator;
    private TextView titleView;
    private TextView locationView;
    private TextView beginView;
    private TextView endView;
    private TextView remindView;

    /*发起人相关*/
    private TextView senderView;
    /*发起人相关 END*/

    @Override
    public final int getLayoutId() {
        // Category 3 selects the pub layout; a null message or null content falls back to the
        // standard layout instead of throwing.
        if (currentMessage != null && currentMessage.getContent() != null && currentMessage.getContent().getCategory() == 3) {
            return R.layout.xm_sdk_chatmsg_calendar_content_pub;
        } else {
            return R.layout.xm_sdk_chatmsg_calendar_content;
        }
    }
    /**
     * 子类实现具体的UI加载传递进去的view对象点击事件交给Item实现
     *
     * @param msg 子类根据msg的Content&MsgType进行向上转型无需检查
     */
    @Override
    public final MsgItem createItemHolder(MsgItem msg) {
        // The cast throws ClassCastException if the supplied item is not a CalendarMsgItem; each
        // call builds a fresh CalendarMsgAdapter for the holder.
        CalendarMsgItem item = (CalendarMsgItem)msg;
        return new CalendarMsgHolder(item, new CalendarMsgAdapter());
    }

    /**
     * 初始化要展示内容的View成员变量
     *
     * @param rootView 根布局容器
     */
    @Override
    public final void findViews(View rootView, Message2 message) {
        titleView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_title);
        locationView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_location);
        beginView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_begin);
        endView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_end);
        remindView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_remind);

        senderView = (TextView)rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_sender);

        membersView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_members);
        extraView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_extra);
        membersLabelView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_members_label);
        remindLabelView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_calendar_remind_label);
        bottomSeparator = rootView.findViewById(R.id.xm_sdk_view_chat_calendar_bottom_separator);
    }

    /**
     * 将数据帮进View
     */
    @Override
    public final void bindData(Message2 message) {
        super.bindData(message);
        if (contentView instanceof ContentRelativeLayout) {
            // The bubble is suppressed for every category except 3, the same category that
            // getLayoutId maps to the pub layout.
            boolean noBubble = ((CalendarContent) message.getContent()).getCategory() != 3;
            ((ContentRelativeLayout) contentView).setNoBubble(noBubble);
        }
        // Only extra style 1 enables the clickable extra row and its separator; any other value
        // hides both.
        if (adapter.getExtraStyle(message) == 1) {
            extraView.setTag(message);
            extraView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ((CalendarMsgItem) itemHolder).bindView(v, currentMessage);
                }
            });
            extraView.setVisibility(VISIBLE);
            bottomSeparator.setVisibility(VISIBLE);
        } else {
            extraView.setVisibility(GONE);
            bottomSeparator.setVisibility(GONE);
        }

        titleView.setText(((CalendarContent) message.getContent()).getTitle());
        locationView.setText(((CalendarContent) message.getContent()).getLocation());
        // Start and end times are epoch milliseconds turned into text by formatTime.
        beginView.setText(formatTime(((CalendarContent) message.getContent()).getStartTime()));
        endView.setText(formatTime(((CalendarContent) message.getContent()).getEndTime()));

        if (!TextUtils.isEmpty(((CalendarContent) message.getContent()).getMembers())) {
            membersView.setText(formatJsonArray(((CalendarContent) message.getContent()).getMembers()));
            membersView.setVisibility(VISIBLE);
            membersLabelView.setVisibility(VISIBLE);
            ((RelativeLayout.LayoutParams)remindLabelView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.xm_sdk_tv_chat_calendar_members);
        } else {
            membersView.setVisibility(GONE);
            membersLabelView.setVisibility(GONE);
            ((RelativeLayout.LayoutParams)remindLabelView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.xm_sdk_tv_chat_calendar_end_label);
        }

        if (!TextUtils.isEmpty(((CalendarContent) message.getContent()).getRemind())) {
            remindView.setText(((CalendarContent) message.getContent()).getRemind());
            remindView.setVisibility(VISIBLE);
            remindLabelView.setVisibility(VISIBLE);
        } else {
            remindLabelView.setVisibility(GONE);
            remindView.setVisibility(GONE);
        }

        /**
         * 活动发起人相关
         */
        String extension = null;
        // The extension is parsed as a JSON object whose name field is shown as the sender;
        // malformed JSON is logged and leaves extension null, which hides the sender row and its
        // label exactly as a missing name does.
        if (!TextUtils.isEmpty(((CalendarContent) message.getContent()).getExtension())) {
            try {
                JSONObject json = new JSONObject(((CalendarContent) message.getContent()).getExtension());
                extension = json.optString("name", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(extension)) {
            this.senderView.setVisibility(VISIBLE);
            this.senderView.setText(extension);
            findViewById(R.id.xm_sdk_tv_chat_calendar_sender_label).setVisibility(VISIBLE);
        } else {
            this.senderView.setVisibility(GONE);
            findViewById(R.id.xm_sdk_tv_chat_calendar_sender_label).setVisibility(GONE);
        }
    }

    /**
     * 时间格式化
     */
    private String formatTime(long targetTime) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so it is shifted down by one to index
        // the weekday string array; a Monday gives 2 and uses arrays[1].
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(targetTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String timeStr = format.format(new Date(targetTime));
        int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
        String[] arrays = context.getResources().getStringArray(R.array.xm_sdk_calendar_msg_weeks);
        String dateStr = "";
        // If the array is missing or too short for this weekday, dateStr stays empty and the
        // result ends in a trailing space after the time.
        if (arrays != null &&  weekOfDay <= arrays.length && weekOfDay >0) {
            dateStr = arrays[weekOfDay - 1];
        }
        timeStr = timeStr + " " + dateStr;
        return timeStr;
    }

    /**
     * 格式化字符数组
     */
    private String formatJsonArray(String jsonArrayString) {

        // Elements are joined with single spaces, so ["a","b","c"] becomes "a b c"; an empty array
        // gives "".
        if (TextUtils.isEmpty(jsonArrayString)) {
            return "";
        }
        String result = "";
        try {
            StringBuilder sb = new StringBuilder("");
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0; i < jsonArray.length(); i++) {
                sb.append(jsonArray.getString(i));
                if (i != jsonArray.length() - 1) {
                    sb.append(" ");
                }
            }
            // result is assigned only after the whole loop, so a parse failure at any point
            // returns "" rather than a partial list.
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * bindView forwards to getDelegate() from ItemDelegate, which is how a click on the extra row
     * in bindData reaches the delegate object.
     */
    private final class CalendarMsgHolder extends BaseCommonView<CalendarContent, CalendarMsgItem>.ItemDelegate<CalendarMsgItem> implements CalendarMsgItem {

        public CalendarMsgHolder(CalendarMsgItem holder, @NonNull CalendarMsgItem type) {
            super(holder, type);
        }

        @Override
        public final void bindView(View viewToBeBound, Message2<CalendarContent> message) {
            ((CalendarMsgItem) getDelegate()).bindView(viewToBeBound, message);
        }
    }

}
