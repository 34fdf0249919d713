/*
 * Floating debug panel that lists recorded network requests and can be dragged around the screen.
 * The recorder singleton supplies the record list, and it calls onDataChanged when records change;
 * the adapter then rebinds and the list jumps to the newest row. Typing in the URL box writes the
 * static urlFilter, which RecordAdapter reads for each row and uses to hide non-matching rows. The
 * panel moves by changing the x and y fields of its window LayoutParams and pushing them through
 * WindowManager.updateViewLayout. This happens on direct touch drags, and also on scroll distance
 * that a DragButton or the RecyclerView does not consume itself. setParams must run before any
 * drag or nested scroll, and setDismissListener must run before the close button is tapped,
 * because both fields start as null.
 */
package com.dianping.nvnetwork.debug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class NVNetworkDebugPanelViewV2 extends LinearLayout implements NestedScrollingParent2, NetworkDebugRecorder.RefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The shared recorder singleton; the constructor registers this panel as its refresh listener.
     */
    private NetworkDebugRecorder monitor;
    /**
     * Built directly on the list returned by the recorder, so the rows it shows are the recorder's
     * records.
     */
    private RecordAdapter adapter;
    private WindowManager windowManager;
    /**
     * Stays null until setParams is called; onTouchEvent and onNestedScroll write to it and pass
     * it to updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private RecyclerView listView;
    private EditText urlInput;
    private NestedScrollingParentHelper nestedHelper;
    /**
     * Previous raw touch position; each move event subtracts it from the current position to get
     * the drag distance since the last event.
     */
    private float lastRawX;
    private float lastRawY;
    private ViewDismissListener dismissListener;
    /**
     * Static, so one filter is shared by every panel instance and by RecordAdapter. Null or empty
     * shows every row, because every URL contains the empty string.
     */
    public static String urlFilter;

    public NVNetworkDebugPanelViewV2(final Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2d5d5fa0e4c34bb6ae6d4e3f6e9dab20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2d5d5fa0e4c34bb6ae6d4e3f6e9dab20");
        } else {
            this.nestedHelper = new NestedScrollingParentHelper(this);
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The layout is inflated into this view first, because every findViewById call below
            // depends on it.
            LayoutInflater.from(this.getContext()).inflate(R.layout.view_network_debug_panel_v2, this, true);
            this.monitor = NetworkDebugRecorder.getInstance();
            this.monitor.setListener(this);
            this.adapter = new RecordAdapter(this.monitor.getRecords());
            this.urlInput = (EditText) findViewById(R.id.et_url);
            View clearButton = findViewById(R.id.bt_clear);
            clearButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f81a1cbfec96984298b7f5f8df5f88bd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f81a1cbfec96984298b7f5f8df5f88bd");
                    } else {
                        // Clearing the records and then setting the same adapter again makes the
                        // RecyclerView drop and rebind all its rows, instead of relying on change
                        // notifications.
                        NVNetworkDebugPanelViewV2.this.monitor.clearRecords();
                        NVNetworkDebugPanelViewV2.this.listView.setAdapter(NVNetworkDebugPanelViewV2.this.adapter);
                    }
                }
            });
            View starButton = findViewById(R.id.bt_detail);
            starButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d0757bf6a9cf353ccfd1021b180c5448", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d0757bf6a9cf353ccfd1021b180c5448");
                    } else {
                        ((Activity) context).getFragmentManager().beginTransaction().add(new NvSettingFragment(), "").commit();
                    }
                }
            });
            View forceButton = findViewById(R.id.bt_force_quic);
            forceButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c5ad6d79dcd213d1edc909ce2c3c411c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c5ad6d79dcd213d1edc909ce2c3c411c");
                    } else {
                        // Sets a global flag; nothing in this panel sets it back to false.
                        NVGlobal.isDebugQuic = true;
                    }
                }
            });
            this.listView = (RecyclerView) findViewById(R.id.v_list);
            this.listView.setAdapter(this.adapter);
            this.listView.setLayoutManager(new LinearLayoutManager(getContext()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, false, "a9363de2134a6ee6be169d0b6391b347", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, false, "a9363de2134a6ee6be169d0b6391b347");
                    } else {
                        // Any exception thrown while the list lays out its children is caught and
                        // discarded, so a failed layout pass does not propagate out of the
                        // RecyclerView.
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            this.urlInput.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "db768014d182d9873e89e4128ee72839", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "db768014d182d9873e89e4128ee72839");
                    } else {
                        // Runs on every keystroke; setting the adapter again makes each visible
                        // row rebind and re-check the new filter.
                        NVNetworkDebugPanelViewV2.urlFilter = s.toString();
                        NVNetworkDebugPanelViewV2.this.listView.setAdapter(NVNetworkDebugPanelViewV2.this.adapter);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
            this.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a7804ab7e413e6185345af91eb4c2124", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a7804ab7e413e6185345af91eb4c2124");
                    } else {
                        NVNetworkDebugPanelViewV2.this.dismissListener.onDismiss();
                        // The filter is reset to empty after dismissal, so the next panel opened
                        // shows all rows.
                        NVNetworkDebugPanelViewV2.urlFilter = "";
                    }
                }
            });
        }
    }

    /**
     * Nested scrolls are accepted only when they come from a DragButton or a RecyclerView,
     * whatever the axes. This method has no patch guard.
     */
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        return target instanceof DragButton || target instanceof RecyclerView;
    }

    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        if (PatchProxy.isSupport(new Object[]{child, target, new Integer(axes), new Integer(type)}, this, changeQuickRedirect, false, "67ccba1e4e83fe5c126f6cc879f01c33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{child, target, new Integer(axes), new Integer(type)}, this, changeQuickRedirect, false, "67ccba1e4e83fe5c126f6cc879f01c33");
        } else {
            this.nestedHelper.onNestedScrollAccepted(child, target, axes);
        }
    }

    /**
     * The distance the child did not use moves the window against the scroll direction. For
     * example, a list already at its top that reports dyUnconsumed of -30 raises layoutParams.y by
     * 30.
     */
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type)}, this, changeQuickRedirect, false, "997409313f483ddbbee6e4072ef2bfb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type)}, this, changeQuickRedirect, false, "997409313f483ddbbee6e4072ef2bfb1");
            return;
        }
        this.layoutParams.x = this.layoutParams.x - dxUnconsumed;
        this.layoutParams.y = this.layoutParams.y - dyUnconsumed;
        this.lastRawX = (float) this.layoutParams.x;
        this.lastRawY = (float) this.layoutParams.y;
        // A window animation value of 0 means each position update is applied without a window
        // animation.
        this.layoutParams.windowAnimations = 0;
        this.windowManager.updateViewLayout(this, this.layoutParams);
    }

    /**
     * Nothing is consumed before the child scrolls, so the list scrolls first and only its
     * leftover distance moves the panel.
     */
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
    }

    public void onStopNestedScroll(@NonNull View target, int type) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(type)}, this, changeQuickRedirect, false, "1f6005ae91a7ecf8715d0b03a2fd6abb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, new Integer(type)}, this, changeQuickRedirect, false, "1f6005ae91a7ecf8715d0b03a2fd6abb");
        } else {
            this.nestedHelper.onStopNestedScroll(target);
        }
    }

    /**
     * These are the params sent to updateViewLayout on every move; they must describe the window
     * this view was added with.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    public void setDismissListener(ViewDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. A down at raw (100, 200) followed by a move to
     * (110, 195) shifts the window by +10 in x and -5 in y. Fractions are dropped on each step by
     * the int cast.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "327036def5ca5e51ad6f34c65c3854cb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "327036def5ca5e51ad6f34c65c3854cb");
        } else {
            switch (event.getAction()) {
                case 0:
                    this.lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    break;
                case 2:
                    float curX = event.getRawX();
                    float curY = event.getRawY();
                    float dx = curX - this.lastRawX;
                    float dy = curY - this.lastRawY;
                    this.lastRawX = curX;
                    this.lastRawY = curY;
                    this.layoutParams.x = (int) (((float) this.layoutParams.x) + dx);
                    this.layoutParams.y = (int) (((float) this.layoutParams.y) + dy);
                    this.layoutParams.windowAnimations = 0;
                    this.windowManager.updateViewLayout(this, this.layoutParams);
                    break;
            }
            // Returning true for every event, including the down, keeps this view receiving the
            // following move events.
            return true;
        }
    }

    @Override
    public void onDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf16b4cf662f1b88645b7f25021cf012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf16b4cf662f1b88645b7f25021cf012");
            return;
        }
        // The whole list rebinds, then it scrolls to the last position so the newest record stays
        // in view.
        this.adapter.notifyDataSetChanged();
        this.listView.scrollToPosition(this.adapter.getItemCount() - 1);
    }

    /**
     * Called when the close button is tapped, so the owner can remove the panel.
     */
    public interface ViewDismissListener {
        void onDismiss();
    }

    /**
     * Binds each DebugRecord to a row and applies the panel's static urlFilter as the row is
     * bound.
     */
    public static class RecordAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<DebugRecord> records;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This cast holds because createHolder only ever returns RecordViewHolder instances.
            bindHolder((RecordViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public RecordAdapter(List<DebugRecord> records) {
            if (PatchProxy.isSupport(new Object[]{records}, this, changeQuickRedirect, false, "f58dc500f50cfda74bef23a3070d51ef", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{records}, this, changeQuickRedirect, false, "f58dc500f50cfda74bef23a3070d51ef");
            } else {
                this.records = records;
            }
        }

        public RecordViewHolder createHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "1d27af80b916d1f096b7757da0a6333f", 4611686018427387904L)) {
                return (RecordViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "1d27af80b916d1f096b7757da0a6333f");
            }
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_network_debug_panel, parent, false);
            return new RecordViewHolder(view);
        }

        public void bindHolder(RecordViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "e0d40a18a98a04c0a4a68f86fc97babb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "e0d40a18a98a04c0a4a68f86fc97babb");
                return;
            }
            final DebugRecord record = this.records.get(position);
            if (NVNetworkDebugPanelViewV2.urlFilter == null || record.url.contains(NVNetworkDebugPanelViewV2.urlFilter)) {
                holder.itemView.setVisibility(VISIBLE);
            } else {
                holder.itemView.setVisibility(GONE);
            }
            holder.urlView.setText(record.url);
            // The record must have a response, since time, ip, status and the protocol label all
            // read from it.
            holder.timeView.setText(record.response.getTimeInterval() + "ms");
            holder.methodView.setText(record.method);
            holder.ipView.setText(record.response.ip);
            holder.tunnelView.setText(record.getProtocolLabel());
            String statusCode = record.response.statusCode() + "";
            // The code is compared as text against "200", so any other code, such as 204 or 304,
            // gets a red background.
            if (!statusCode.equals("200")) {
                holder.statusView.setBackgroundColor(Color.RED);
            } else {
                holder.statusView.setBackgroundColor(Color.GREEN);
            }
            holder.statusView.setText(statusCode);
            holder.detailButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d9881f57de4360d14855cf11013e1095", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d9881f57de4360d14855cf11013e1095");
                    }
                }
            });
        }

        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e50576470adcbd400e685d9846d2b09", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e50576470adcbd400e685d9846d2b09");
            }
            // Counts every record, including rows the filter has hidden.
            return this.records.size();
        }

        /**
         * Looks up the row's child views once when the holder is created, so binding only sets
         * text and colors.
         */
        public static class RecordViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public TextView urlView;
            public TextView statusView;
            public TextView methodView;
            public TextView tunnelView;
            public TextView timeView;
            public TextView ipView;
            public TextView detailButton;

            public RecordViewHolder(View itemView) {
                super(itemView);
                this.urlView = (TextView) itemView.findViewById(R.id.tv_url);
                this.statusView = (TextView) itemView.findViewById(R.id.tv_status_code);
                this.methodView = (TextView) itemView.findViewById(R.id.tv_method);
                this.tunnelView = (TextView) itemView.findViewById(R.id.tv_tunnel);
                this.timeView = (TextView) itemView.findViewById(R.id.tv_time_consuming);
                this.ipView = (TextView) itemView.findViewById(R.id.tv_ip);
                this.detailButton = (TextView) itemView.findViewById(R.id.bt_detail);
            }
        }
    }
}
