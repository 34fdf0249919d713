/*
 * Lists the messages held by PikeHistoryMsgManager and lets the user refresh, clear, search by
 * message ID, or keep only messages between two times on the current day. onClick drives every
 * action. reload re-reads the manager and resets both adapter lists, and each search then passes a
 * query to the adapter's HistoryMsgFilter. The literal query "Time" is a sentinel: the filter
 * reads it as "use the start and end button texts" rather than as an ID. The time buttons show the
 * hour:minute chosen in a TimePickerDialog, and the filter parses that text back when it runs.
 * Rows are drawn in reverse list order.
 */
package com.sankuai.network.debug;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PikeHistoryMsgActivity extends Activity implements View.OnClickListener{
    /**
     * Passed to the PatchProxy checks in the activity's own methods and its time listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HistoryMsgAdapter adapter;
    public ListView listView;
    /**
     * Their text is the range bound as hour:minute. The filter reads it directly, so it must stay
     * in that form.
     */
    public Button startTimeButton, endTimeButton;
    public EditText messageIdEdit;
    public Filter filter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c98ae2cc97e2e84e46e37428acbcdc53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c98ae2cc97e2e84e46e37428acbcdc53");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_pike_history_msg);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        findViewById(R.id.btn_clear_all).setOnClickListener(this);
        findViewById(R.id.btn_message_id_search).setOnClickListener(this);
        findViewById(R.id.btn_time_search).setOnClickListener(this);
        startTimeButton = (Button) findViewById(R.id.btn_start_time);
        startTimeButton.setOnClickListener(this);
        endTimeButton = (Button) findViewById(R.id.btn_end_time);
        endTimeButton.setOnClickListener(this);
        messageIdEdit = (EditText) findViewById(R.id.et_message_id);
        listView = (ListView) findViewById(R.id.list_history_message);

        // One snapshot of the history. Later changes appear only after reload.
        List<DebugEndpoint> history = PikeHistoryMsgManager.getInstance().getHistoryMsg();

        adapter = new HistoryMsgAdapter(this, history);
        listView.setAdapter(adapter);
        filter = adapter.getFilter();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7bbe0a7d3237b6a2a528462c92afe128", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7bbe0a7d3237b6a2a528462c92afe128");
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_refresh) {
            adapter.reload();
        } else if (id == R.id.btn_clear_all) {
            // Empties only the shown list; originalItems keeps the last loaded set, so a later
            // search still matches against it.
            adapter.clearItems();
        } else if (id == R.id.btn_message_id_search) {
            String query = messageIdEdit.getText().toString();
            // A typed "Time" would be taken by the filter as the time-range sentinel, so it is not
            // searched as an ID.
            if ("Time".contentEquals(query)) {
                return;
            }
            // Reloading first means the search matches the manager's current history. An empty
            // query just leaves the full list shown.
            adapter.reload();
            if (!TextUtils.isEmpty(query))
                filter.filter(query);
        } else if (id == R.id.btn_time_search) {
            // Runs before the check below, so the click shows the full current history even when
            // no range search follows.
            adapter.reload();
            // A button still reading "Time" has no picked value, and both bounds are needed to
            // build a range.
            if ("Time".contentEquals(startTimeButton.getText()) || "Time".contentEquals(endTimeButton.getText())) {
                return;
            }
            // Only the sentinel is sent; the real bounds come from the button texts when the
            // filter runs.
            filter.filter("Time");
        } else if (id == R.id.btn_start_time) {
            showTimePicker(id);
        } else if (id == R.id.btn_end_time) {
            showTimePicker(id);
        }
    }

    private void showTimePicker(final int viewId) {
        if (PatchProxy.isSupport(new Object[]{viewId}, this, changeQuickRedirect, false, "4e113d862f06787c1271f383a2f65ded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewId}, this, changeQuickRedirect, false, "4e113d862f06787c1271f383a2f65ded");
            return;
        }
        // The dialog opens at the current hour and minute, and the final true argument selects
        // 24-hour mode.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute =cal.get(Calendar.MINUTE);

        final TimePickerDialog timePickerDialog = new TimePickerDialog(
                this,android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (PatchProxy.isSupport(new Object[]{view, hourOfDay, minute}, this, changeQuickRedirect, false, "7cb8b9d14b617ad48304a05155e84b51", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, hourOfDay, minute}, this, changeQuickRedirect, false, "7cb8b9d14b617ad48304a05155e84b51");
                    return;
                }
                // viewId is final so this listener knows which button to update.
                if (viewId == R.id.btn_start_time) {
                    // The minute is not zero-padded, so 9:05 is written "9:5". The filter's
                    // "HH:mm" parse still reads it as 09:05, because SimpleDateFormat ignores the
                    // pattern width for numeric fields that are not adjacent.
                    startTimeButton.setText(hourOfDay + ":" + minute);
                } else {
                    endTimeButton.setText(hourOfDay + ":" + minute);
                }
            }
        }, hour, minute, true);

        timePickerDialog.show();
    }

    /**
     * Backs the history ListView with DebugEndpoint rows and filters them either by message ID or
     * by a time range.
     */
    public class HistoryMsgAdapter extends BaseAdapter implements Filterable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public List<DebugEndpoint> items;
        /**
         * Full set that both filters scan; items may point at a filtered subset.
         */
        public List<DebugEndpoint> originalItems;
        /**
         * Formats each row's timestamp down to milliseconds.
         */
        private SimpleDateFormat timeFormat;
        /**
         * Parses the range bounds, which are today's date plus a button's hour:minute.
         */
        private SimpleDateFormat dateTimeFormat;
        public HistoryMsgFilter filter;
        /**
         * Today's date as yyyy-MM-dd, fixed when the adapter is built, so every range refers to
         * that date.
         */
        public String today;

        public HistoryMsgAdapter(Context context, List<DebugEndpoint> items) {
            if (PatchProxy.isSupport(new Object[]{PikeHistoryMsgActivity.this, context, items}, this, changeQuickRedirect, false, "77a15a98900dd0b33a7b7193fa35b691", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PikeHistoryMsgActivity.this, context, items}, this, changeQuickRedirect, false, "77a15a98900dd0b33a7b7193fa35b691");
                return;
            }
            this.context = context;
            timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            this.items = items;
            this.originalItems = new ArrayList<>(items);
            today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "383c41dc65c24671858d46076e534b32", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "383c41dc65c24671858d46076e534b32");
            }
            // Counts the shown list, which is the filtered one after a search.
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, viewGroup}, this, changeQuickRedirect, false, "5e004f623c921ea899eac1c5ab5712ff", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, viewGroup}, this, changeQuickRedirect, false, "5e004f623c921ea899eac1c5ab5712ff");
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.history_message_list_item, null);
            }
            // A new holder is made on every call and not stored on the view, so each call repeats
            // the findViewById lookups.
            MsgViewHolder viewHolder = new MsgViewHolder();
            // Reverse order: with 3 items, position 0 shows index 2 and position 2 shows index 0.
            DebugEndpoint msg = items.get(items.size() - position - 1);
            viewHolder.messageIdView = (TextView) convertView.findViewById(R.id.text_message_id);
            viewHolder.bizIdView = (TextView) convertView.findViewById(R.id.text_biz_id);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.text_size);
            viewHolder.msgTypeView = (TextView) convertView.findViewById(R.id.text_msg_type);
            viewHolder.msgTimeView = (TextView) convertView.findViewById(R.id.text_msg_time);
            viewHolder.ipView = (TextView) convertView.findViewById(R.id.text_mgs_ip);

            // getValue is shown as the message ID and is also the field that ID search matches.
            viewHolder.messageIdView.setText(msg.getValue());
            viewHolder.bizIdView.setText(msg.getName());
            viewHolder.sizeView.setText(String.valueOf(msg.getCount()));
            // An index of 0 is shown as "Up", and any other value as "Down".
            viewHolder.msgTypeView.setText(msg.getIndex() == 0 ? "Up" : "Down");
            // The timestamp is in milliseconds since the epoch, shown as HH:mm:ss.SSS.
            viewHolder.msgTimeView.setText(timeFormat.format(new Date(msg.getTimestamp())));
            viewHolder.ipView.setText(msg.getLabel());

            return convertView;
        }

        public void reload() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68189f9d24db46b1aa7ec501a872f3a8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68189f9d24db46b1aa7ec501a872f3a8");
                return;
            }
            // Resets both lists from the manager, which drops any filter result.
            items = PikeHistoryMsgManager.getInstance().getHistoryMsg();
            originalItems = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        public void clearItems() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3660f1436170d123405a91d41f65105b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3660f1436170d123405a91d41f65105b");
                return;
            }
            items = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd59f46f370082812fd154fccb7a3ddd", 4611686018427387904L)) {
                return (Filter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd59f46f370082812fd154fccb7a3ddd");
            }
            // Created on first call only; later calls return the same instance.
            if (filter == null) {
                filter = new HistoryMsgFilter();
            }

            return filter;
        }

        public class MsgViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public TextView messageIdView;
            public TextView bizIdView;
            public TextView sizeView;
            public TextView msgTypeView;
            public TextView msgTimeView;
            public TextView ipView;
        }

        /**
         * Picks matching messages from originalItems, by time range for the "Time" sentinel and by
         * ID substring otherwise.
         */
        public class HistoryMsgFilter extends Filter {
            public static ChangeQuickRedirect changeQuickRedirect;

            public HistoryMsgFilter() {
                if (PatchProxy.isSupport(new Object[]{HistoryMsgAdapter.this}, this, changeQuickRedirect, false, "f1f241257f441c2d507167678f740cea", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{HistoryMsgAdapter.this}, this, changeQuickRedirect, false, "f1f241257f441c2d507167678f740cea");
                }
            }

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "ba1d01b2ecfe9f6af9bec4402c550c4a", 4611686018427387904L)) {
                    return (FilterResults) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "ba1d01b2ecfe9f6af9bec4402c550c4a");
                }
                FilterResults results = new FilterResults();
                List<DebugEndpoint> filteredItems = new ArrayList<>();
                if ("Time".contentEquals(charSequence)) {
                    // Example: buttons "9:5" and "10:30" give a range from 09:05 to 10:30 on the
                    // stored date, with zero seconds.
                    String startTime = today + " " + startTimeButton.getText().toString();
                    String endTime = today + " " + endTimeButton.getText().toString();

                    Date start = null, end = null;
                    try {
                        start = dateTimeFormat.parse(startTime);
                        end = dateTimeFormat.parse(endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    for (DebugEndpoint item: originalItems) {
                        Date d = new Date(item.getTimestamp());
                        // Both bounds are exclusive, so a message stamped exactly 09:05:00.000 is
                        // left out and one stamped 09:05:00.001 is kept.
                        if (d.compareTo(start) > 0 && d.compareTo(end) < 0) {
                            filteredItems.add(item);
                        }
                    }
                } else {
                    // Case-insensitive substring on the message ID; for example, "ab" matches
                    // "xABy".
                    String q = charSequence.toString().toLowerCase();
                    for (DebugEndpoint item: originalItems) {
                        if (item.getValue().toLowerCase().contains(q)) {
                            filteredItems.add(item);
                        }
                    }
                }

                // Returned from the worker thread; publishResults then applies it on the UI
                // thread.
                results.values = filteredItems;
                results.count = filteredItems.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (PatchProxy.isSupport(new Object[]{charSequence, filterResults}, this, changeQuickRedirect, false, "84d5fab1281cffc4789f2d619626e68f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, filterResults}, this, changeQuickRedirect, false, "84d5fab1281cffc4789f2d619626e68f");
                    return;
                }
                // Only items is replaced; originalItems is unchanged, so the next search again
                // starts from the full loaded set.
                items = (List<DebugEndpoint>) filterResults.values;
                // With zero matches, items is empty and observers are told the data is invalidated
                // rather than changed.
                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else { // no filter matched.
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
