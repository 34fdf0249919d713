/*
 * Shows a bill-order list for one PoiInfo and lets the user narrow it by order status and start
 * date. The PoiInfo comes from the saved state or the launch extras. The list itself is a
 * BillOrderListFragment created in filter mode, and each filter change is pushed into it through a
 * setter followed by reload. Status picks arrive from BillOrderFilterSelectDialog through
 * onItemSelected, and date picks arrive from a DatePickerDialog through onDateSet. The fragment
 * reports back through onBillOrderListChanged and onBillOrderDataChanged. Data changes are shared
 * over an "action.data.changed" broadcast: a change sent by another class sets isDataChanged, and
 * the list then reloads on the next onResume.
 */
package com.sankuai.mhotel.biz.bill;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.Calendar;

public class BillOrderFilterActivity extends BaseToolbarActivity implements DatePickerDialog.OnDateSetListener,
    BillOrderFilterSelectDialog.OnItemSelectedListener, BillOrderDataListener, BillOrderListListener {
    /**
     * The poi and partner ids of this record scope the list. When no record is found, onCreate
     * finishes the activity before any view is looked up.
     */
    private PoiInfo selectItem;
    private TextView orderStatusText;
    private TextView orderDateText;
    private RelativeLayout orderDateLayout;
    private RelativeLayout orderSatusLayout;
    private TextView filterHeader;
    /**
     * Created on the first status click and then kept, so its selected index survives between
     * showings and the reset button can clear it.
     */
    private BillOrderFilterSelectDialog dialog;
    private BillOrderListFragment fragment;
    /**
     * Seeds the date picker. After onDateSet it holds midnight of the picked day.
     */
    private Calendar calendar;
    /**
     * Set by dataChangedReceiver from broadcasts sent by other classes, and read and cleared in
     * onResume.
     */
    private boolean isDataChanged = false;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_order_filter;
    }

    @Override
    public String getCid() {
        return "c_e43ajc5i";
    }

    @Override
    public void onBackPressed() {
        EventTracker.track("b_k0p6hp1u", getCid());
        super.onBackPressed();
    }

    @Override
    public void onBillOrderDataChanged(String cid) {
        // The broadcast is tagged with this class's simple name, so this activity's own receiver
        // skips it and only other receivers of the action react.
        Intent intent = new Intent();
        intent.setAction("action.data.changed");
        intent.putExtra("isDataChanged", true);
        intent.putExtra("className", BillOrderFilterActivity.class.getSimpleName());
        sendBroadcast(intent);
    }

    @Override
    public void onBillOrderListChanged(String cid, int totalCount) {
        // A count of zero hides the header. Any other count is formatted into the string resource
        // and parsed with Html.fromHtml, so that resource may carry markup.
        filterHeader.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
        if (totalCount != 0) {
            filterHeader.setText(Html.fromHtml(ResourceUtils.getString(R.string.mh_str_bill_order_header_count,
                totalCount)));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_title_order_filter));
        //注册广播
        registerReceiver(dataChangedReceiver, new IntentFilter("action.data.changed"));
        //重置按钮
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_order_reset), resetFilterListener);

        // The saved-state bundle overrides the launch intent's extras when it holds a PoiInfo.
        Bundle args = null;
        if (getIntent() != null) {
            args = getIntent().getExtras();
        }
        if (bundle != null && bundle.containsKey("selectItem")) {
            args = bundle;
        }
        if (args != null && args.containsKey("selectItem")) {
            selectItem = (PoiInfo) args.getSerializable("selectItem");
        }
        // The receiver is registered before this early finish, so the unregisterReceiver call in
        // onDestroy still has a registered receiver to remove.
        if (selectItem == null) {
            finish();
            return;
        }
        orderStatusText = (TextView) findViewById(R.id.bill_order_filter_status_selector);
        orderDateText = (TextView) findViewById(R.id.bill_order_filter_date_selector);
        orderDateLayout = (RelativeLayout) findViewById(R.id.bill_order_filter_date_layout);
        orderSatusLayout = (RelativeLayout) findViewById(R.id.bill_order_filter_status_layout);
        filterHeader = (TextView) findViewById(R.id.bill_order_filter_header);
        orderSatusLayout.setOnClickListener(changeStatusListener);
        orderDateLayout.setOnClickListener(changeDateListener);
        calendar = Calendar.getInstance();

        // The list starts with -1 in its last two arguments. The status and date filters reach it
        // later through its setters.
        fragment = BillOrderListFragment.newInstance("filter", selectItem.getPoiId(), selectItem.getPartnerId(), -1,
            -1);
        replaceFragment(R.id.bill_order_filter_list, fragment);
    }

    /**
     * Called when a date is set.
     *
     * @param view        The view associated with this listener.
     * @param year        The year that was set.
     * @param monthOfYear The month that was set (0-11) for compatibility
     *                    with {@link Calendar}.
     * @param dayOfMonth  The day of the month that was set.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        EventTracker.track("b_o0prags7",getCid());
        // Hours, minutes, seconds and milliseconds are zeroed, so the picked day is passed on as its start.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The text shows the day as yyyy-MM-dd. The fragment receives the same instant as a
        // decimal string of epoch milliseconds.
        String date = DateFormatUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd");
        orderDateText.setText(date);
        if (fragment != null) {
            //保存当前选择的时间到fragment
            fragment.setStartDate(calendar.getTimeInMillis() + "");
            // The reload comes after the setter so the next query uses the new start date.
            fragment.reload();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(dataChangedReceiver);
        super.onDestroy();
    }

    /**
     * 监听弹出窗口选择
     *
     * @param index 选中索引
     * @param label 选中值
     * @param value 选中值
     */
    @Override
    public void onItemSelected(int index, String label, int value) {
        // The label is the text shown in the dialog. The value is its matching code from
        // statusValues, for example 1030 for the second entry.
        orderStatusText.setText(label);
        if (fragment != null) {
            //保存当前选择的状态到fragment
            fragment.setOrderStatus(value);
            fragment.reload();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // activity显示时判断数据是否已经修改,是,则刷新
        if (isDataChanged) {
            // The flag is cleared before reloading, so one pending change triggers only one
            // reload.
            isDataChanged = false;
            if (fragment != null) {
                fragment.reload();
            }
        }
    }

    /**
     * 修改订单状态,使用弹出窗口选择
     */
    private View.OnClickListener changeStatusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.track("b_dthyrv0d", getCid());
            if (dialog == null) {
                dialog = BillOrderFilterSelectDialog.newInstance();
            }
            // The isAdded check keeps the same fragment from being shown twice when taps come
            // quickly.
            if (!dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "");
            }
        }
    };

    /**
     * 选择开始时间
     */
    private View.OnClickListener changeDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.track("b_8lldz2jq", getCid());
            // The picker opens on the calendar's current day: the last pick, or today when nothing
            // has been picked yet or after a reset.
            DatePickerDialog dialog = new DatePickerDialog(BillOrderFilterActivity.this, BillOrderFilterActivity.this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
            DialogUtils2.show(dialog);
        }
    };

    /**
     * 重置筛选
     */
    private View.OnClickListener resetFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.track("b_bhew4wll", getCid());
            //清除状态
            orderStatusText.setText(ResourceUtils.getString(R.string.mh_str_order_status_tip));
            orderDateText.setText(ResourceUtils.getString(R.string.mh_str_order_date_tip));
            // A fresh Calendar makes the next picker open on today.
            calendar = Calendar.getInstance();
            if (dialog != null) {
                // Clears the dialog's stored index, so its next showing highlights no status.
                dialog.clearSelection(-1);
            }
            filterHeader.setVisibility(View.GONE);
            if (fragment != null) {
                // A null start date and -1 for status and type are the values that mark these
                // filters as unset.
                fragment.setStartDate(null);
                fragment.setOrderStatus(-1);
                fragment.setOrderType(-1);
            }
        }
    };

    private BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String className = intent.getStringExtra("className");
                // Broadcasts from this class are skipped. For any other sender the extra is stored
                // as it is, so a later broadcast carrying false cancels a pending refresh.
                if (!BillOrderFilterActivity.class.getSimpleName().equals(className)) {
                    isDataChanged = intent.getBooleanExtra("isDataChanged", false);
                }
            }
        }
    };

}
