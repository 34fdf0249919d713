/*
 * Filter screen for an order list: the user narrows the orders shown by status, room type and
 * check date. The hosted OrderFragment receives each change through OnStatusChangeListener. Room
 * types are fetched asynchronously, with a progress dialog shown until a result or an error
 * arrives. Each row opens a SelectStatusDialog whose list has an "all" label at index 0, and the
 * picked position comes back through onItemSelected with a type key. The toolbar reset button
 * clears all three filters and their remembered selections.
 */
package com.sankuai.mhotel.biz.order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.order.OrderRoomType;
import com.sankuai.mhotel.egg.component.CustomDatePickerDialog;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.mapping.StatusMapping;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderFilterActivity extends BaseToolbarActivity implements
        DatePickerDialog.OnDateSetListener, SelectStatusDialog.OnItemSelectedListener {

    /**
     * Type keys passed into SelectStatusDialog and returned in onItemSelected, telling which list
     * a picked position belongs to.
     */
    public static final int ORDER_KEY_ROOM_STATUS = 2;
    public static final int ORDER_KEY_ROOM_TYPE = 1;
    private SimpleDateFormat sdf;
    private RelativeLayout orderDateLayout;
    private RelativeLayout orderStatusLayout;
    private RelativeLayout orderRoomTypeLayout;
    private TextView orderStatusText;
    private TextView orderDateText;
    private TextView orderRoomTypeText;
    private Calendar calendar;

    /**
     * Last picked positions, -1 when none; passed to setSelection so a reopened dialog marks the
     * current choice.
     */
    private int statusSelected;
    private int roomTypeSelected;
    private long poiId;
    private int partnerId;
    private boolean isPoiOnSite;
    /**
     * Both name lists are built lazily on first click with the "all" label first, so
     * roomTypeNameList positions run one ahead of roomTypeList indices.
     */
    private ArrayList<String> statusListData;
    private ArrayList<String> roomTypeNameList;
    /**
     * Set to the hosted fragment in onCreate; every filter change is forwarded through it and
     * skipped while it is null.
     */
    private OnStatusChangeListener onStatusChangeListener;
    private List<OrderRoomType> roomTypeList;
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setToolbarTitle(R.string.mh_str_title_order_filter);
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_order_reset), resetFilterListener);

        orderStatusText = (TextView) findViewById(R.id.order_status_selector);
        orderDateText = (TextView) findViewById(R.id.order_date_selector);
        orderRoomTypeText = (TextView) findViewById(R.id.order_room_type_selector);
        orderDateLayout = (RelativeLayout) findViewById(R.id.order_date_layout);
        orderStatusLayout = (RelativeLayout) findViewById(R.id.order_status_layout);
        orderRoomTypeLayout = (RelativeLayout) findViewById(R.id.order_room_type_layout);

        // Must run before fetchRoomTypeList and the fragment creation, which both use poiId and
        // partnerId read from the intent.
        getBundleData();

        initViewClick();

        fetchRoomTypeList();

        sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendar = DateUtils3.getCalendar();
        statusSelected = -1;
        roomTypeSelected = -1;

        OrderFragment fragment = OrderFragment.newInstance(
                partnerId, poiId, 3, false,
                Type.FILTER, null);
        fragment.setOnsite(isPoiOnSite);
        // The fragment itself becomes the listener, so the filters chosen here drive the list it
        // shows.
        onStatusChangeListener = fragment;
        replaceFragment(R.id.order_list, fragment);
    }

    private void fetchRoomTypeList() {
        // bindToLifecycle ties the subscription to this activity's lifecycle; the request runs on
        // the io scheduler and the callbacks run on the main thread, where the dialog is
        // dismissed.
        ApiClientHub.getInstance(this).fetchRoomTypeList(poiId, partnerId)
                .compose(bindToLifecycle())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onRoomTypeListFetched, this::onRoomTypeListError);

        // Both the success and the error callback dismiss this dialog.
        progressDialog = DialogUtils.createProgressDialog(this,
                ResourceUtils.getString(R.string.mh_str_order_fetching_room_type_list),
                true, null);
        DialogUtils.showDialog(progressDialog);
    }

    /* package */void onRoomTypeListFetched(List list) {
        // A raw List is stored unchecked; its elements are later read as OrderRoomType.
        roomTypeList = list;
        DialogUtils.dismissDialog(progressDialog);
    }

    /* package */void onRoomTypeListError(Throwable throwable) {
        // On error roomTypeList keeps its value, so if nothing was fetched the room type dialog
        // offers only the "all" label.
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_order_filter;
    }

    private void getBundleData() {
        // partnerId arrives as a long extra and is narrowed to int; missing extras give 0 and
        // false.
        partnerId = (int) getIntent().getLongExtra("partnerId", 0);
        poiId = getIntent().getLongExtra("poiId", 0);
        isPoiOnSite = getIntent().getBooleanExtra("isPoiOnSite", false);
    }

    private void initViewClick() {
        orderStatusLayout.setOnClickListener(changeStatusListener);
        orderDateLayout.setOnClickListener(changeDateListener);
        orderRoomTypeLayout.setOnClickListener(changeRoomTypeListener);
    }

    @Override
    public void onItemSelected(int position, int type) {
        if (type == ORDER_KEY_ROOM_STATUS) {
            // Returns early if the list was never built, so get(position) is not called on an
            // empty list.
            if (CollectionUtils.isEmpty(statusListData)) {
                return;
            }
            statusSelected = position;
            String value = statusListData.get(position);
            String key = StatusMapping.getInstance().getKey(value);
            // An empty mapped key yields a null array rather than an array holding an empty
            // string.
            String[] statuses = TextUtils.isEmpty(key) ? null : new String[]{key};
            orderStatusText.setText(value);
            if (onStatusChangeListener != null) {
                onStatusChangeListener.onStatusFilterChanged(statuses);
            }

        } else if (type == ORDER_KEY_ROOM_TYPE) {
            if (CollectionUtils.isEmpty(roomTypeNameList)) {
                return;
            }
            roomTypeSelected = position;
            String roomTypeName = roomTypeNameList.get(position);
            long[] roomIds = null;
            // Position 0 is the "all" label and leaves roomIds null; position n maps to
            // roomTypeList index n-1, e.g. position 2 picks the id of the second fetched room
            // type.
            if (position >= 1) {
                roomIds = new long[]{roomTypeList.get(position - 1).getRoomId()};
            }
            orderRoomTypeText.setText(roomTypeName);
            if (onStatusChangeListener != null) {
                onStatusChangeListener.onRoomTypeFilterChanged(roomIds);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (onStatusChangeListener != null) {
            // Time is set to midnight with milliseconds cleared, so the value passed on is the
            // start of the chosen day; the date is only stored when a listener exists.
            calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            orderDateText.setText(getOrderDateText());
            onStatusChangeListener.onUserSelected(calendar.getTimeInMillis());
        }
    }

    /**
     * Returns an empty string if conversion or formatting throws.
     */
    private String getOrderDateText() {
        String date = "";
        try {
            date = sdf.format(DateUtils3.getDate(calendar.getTimeInMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public String getCid() {
        return "c_0168vhrp";
    }

    private View.OnClickListener changeRoomTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The name list is built only while empty; the fetched names follow the "all rooms"
            // label in fetch order.
            if (CollectionUtils.isEmpty(roomTypeNameList)) {
                roomTypeNameList = new ArrayList<>();
                roomTypeNameList.add(ResourceUtils.getString(R.string.mh_str_room_all_room));
                if (!CollectionUtils.isEmpty(roomTypeList)) {
                    for (OrderRoomType roomType : roomTypeList) {
                        roomTypeNameList.add(roomType.getRoomName());
                    }
                }
            }
            SelectStatusDialog dialog = SelectStatusDialog.newInstance(roomTypeNameList, ORDER_KEY_ROOM_TYPE);
            dialog.setSelection(roomTypeSelected);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "");
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, at the risk of the dialog being dropped on restore.
            transaction.commitAllowingStateLoss();

            AnalyticsUtils.trackClick("b_w0h5cw4m", getCid());
        }
    };

    private View.OnClickListener changeStatusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (CollectionUtils.isEmpty(statusListData)) {
                // Status names come from a string array resource and follow the "all statuses"
                // label; onItemSelected maps the picked label back to a key through StatusMapping.
                String[] names = ResourceUtils.getStringArray(R.array.mh_array_order_status_values);
                statusListData = new ArrayList<>();
                statusListData.add(ResourceUtils.getString(R.string.mh_str_order_all_order_status));
                for (String name : names) {
                    statusListData.add(name);
                }
            }
            SelectStatusDialog dialog = SelectStatusDialog.newInstance(statusListData, ORDER_KEY_ROOM_STATUS);
            dialog.setSelection(statusSelected);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "");
            transaction.commitAllowingStateLoss();

            AnalyticsUtils.trackClick("b_0h6kfrm8", getCid());
        }
    };

    private View.OnClickListener changeDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This activity is the OnDateSetListener, and the picker opens on the day currently
            // held in calendar.
            DialogUtils.showDialog(new CustomDatePickerDialog(OrderFilterActivity.this,
                    OrderFilterActivity.this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));

            AnalyticsUtils.trackClick("b_fepauejh", getCid());
        }
    };

    private View.OnClickListener resetFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            orderStatusText.setText(ResourceUtils.getString(R.string.mh_str_order_select_order_status));
            orderDateText.setText(ResourceUtils.getString(R.string.mh_str_order_select_date_tip));
            orderRoomTypeText.setText(ResourceUtils.getString(R.string.mh_str_order_select_room_type));
            // A fresh calendar makes the next picker open on the default day again.
            calendar = DateUtils3.getCalendar();
            if (onStatusChangeListener != null) {
                // A single call passes a zero date and null status and room arrays, clearing all
                // three filters at once.
                onStatusChangeListener.onFilterChanged(0L, null, null);
            }
            // Only the selections reset; the cached name lists are kept for the next dialog.
            statusSelected = -1;
            roomTypeSelected = -1;

            AnalyticsUtils.trackClick("b_cpq2m6gn", getCid());
        }
    };
}
