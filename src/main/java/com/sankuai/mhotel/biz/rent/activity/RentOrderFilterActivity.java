/*
 * Shows the rent order list for one POI in filter mode and lets the user narrow it by order status
 * and by booking date. launch passes the POI model and the list type of the origin list as intent
 * extras. onCreate places a RentOrderListFragment of type ORDER_FILTER for that POI. Picks from
 * the status dialog (onItemSelected) and the date dialog (onDateSet) go to RentOrderFilterManager
 * for the same POI model, and the toolbar reset button clears both through the same manager.
 * calendar and statusSelected keep the current picks, so a reopened dialog starts from them. On
 * back, OrderListRefresher refreshes the list of the type that launch passed.
 */
package com.sankuai.mhotel.biz.rent.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.SelectStatusDialog;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderListFragment;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderDateType;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;
import com.sankuai.mhotel.egg.component.CustomDatePickerDialog;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.sankuai.mhotel.biz.rent.OrderListRefresher;

/**
 * Gets date picks as the OnDateSetListener of the dialogs it opens, and status picks as the
 * SelectStatusDialog listener.
 */
public class RentOrderFilterActivity extends BaseToolbarActivity implements DatePickerDialog.OnDateSetListener, SelectStatusDialog.OnItemSelectedListener {
    /**
     * Request code given to SelectStatusDialog. onStatusClick and onItemSelected use the literal
     * 3, so all three must stay equal.
     */
    public static final int ORDER_KEY_ROOM_STATUS = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seeds the date dialog and holds the last picked day; reset replaces it with the current
     * time.
     */
    private Calendar calendar;
    private RelativeLayout orderDateLayout;
    private TextView orderDateText;
    private RelativeLayout orderStatusLayout;
    private TextView orderStatusText;
    private RentPoiItemModel rentPoiItemModel;
    private SimpleDateFormat sdf;
    /**
     * Built on the first status click. Index 0 is the "all statuses" entry and index i≥1 is entry
     * i-1 of the status array, so an array of four statuses gives five rows.
     */
    private ArrayList<String> statusListData;
    /**
     * Row of statusListData shown as selected in the dialog; -1 means nothing is picked.
     */
    private int statusSelected;
    private View.OnClickListener changeStatusListener;
    private View.OnClickListener changeDateListener;
    private View.OnClickListener resetFilterListener;

    public RentOrderFilterActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b74cfed9b8a7d327d97d4b459566e64", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b74cfed9b8a7d327d97d4b459566e64", new Class[0], Void.TYPE);
            return;
        }
        this.statusSelected = -1;
        // The listeners are built in the constructor, so they already exist when initViewClick
        // attaches them in onCreate; each one refers back to this activity.
        this.changeStatusListener = StatusListenerFactory.create(this);
        this.changeDateListener = new View.OnClickListener() {
            // The anonymous listener's own redirect field, separate from the activity's static
            // one, used only for its onClick.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ca768ff673344752a3d64c10d149d49d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ca768ff673344752a3d64c10d149d49d", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens
                // on the last chosen day, or on today before any pick. MONTH is zero-based, as
                // DatePickerDialog expects. The activity is both the context and the listener, so
                // the pick comes back in onDateSet.
                DialogUtils2.show(new CustomDatePickerDialog(RentOrderFilterActivity.this, RentOrderFilterActivity.this, RentOrderFilterActivity.this.calendar.get(1), RentOrderFilterActivity.this.calendar.get(2), RentOrderFilterActivity.this.calendar.get(5)));
                // Logs the click together with this screen's cid from getCid.
                EventTracker.trackEvent("b_08acuu9y", RentOrderFilterActivity.this.getCid());
            }
        };
        this.resetFilterListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "771945bac84cf84592c4c28a327bb44a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "771945bac84cf84592c4c28a327bb44a", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                RentOrderFilterActivity.this.orderStatusText.setText(ResourceUtils.getString(R.string.mh_str_order_select_order_status));
                RentOrderFilterActivity.this.orderDateText.setText(ResourceUtils.getString(R.string.mh_str_order_select_date_tip));
                // A fresh Calendar makes the next date dialog open on today.
                RentOrderFilterActivity.this.calendar = Calendar.getInstance();
                // Clears the manager's filter for this POI. statusListData is kept, and -1 removes
                // the highlighted row the next time the dialog opens.
                RentOrderFilterManager.getInstance().resetFilter(RentOrderFilterActivity.this.rentPoiItemModel);
                RentOrderFilterActivity.this.statusSelected = -1;
            }
        };
    }

    private void initViewClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2148ef21c2ab2a5c9c5520d2055fb539", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2148ef21c2ab2a5c9c5520d2055fb539", new Class[0], Void.TYPE);
            return;
        }
        this.orderStatusLayout.setOnClickListener(this.changeStatusListener);
        this.orderDateLayout.setOnClickListener(this.changeDateListener);
    }

    /**
     * poiItem is stored under "poi_item_model" and read back with getSerializableExtra in
     * onCreate. A null listType is stored as ORDER_NO's ordinal.
     */
    public static void launch(Context context, RentPoiItemModel poiItem, RentOrderListType listType) {
        if (PatchProxy.isSupport(new Object[]{context, poiItem, listType}, null, changeQuickRedirect, true, "5d0bea88a825baab18d2e4f2d4768284", 4611686018427387904L, new Class[]{Context.class, RentPoiItemModel.class, RentOrderListType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, poiItem, listType}, null, changeQuickRedirect, true, "5d0bea88a825baab18d2e4f2d4768284", new Class[]{Context.class, RentPoiItemModel.class, RentOrderListType.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, RentOrderFilterActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("poi_item_model", poiItem);
        intent.putExtra("rent_order_list_type", listType == null ? RentOrderListType.ORDER_NO.ordinal() : listType.ordinal());
        context.startActivity(intent);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_rent_order_filter;
    }

    @Override
    public String getCid() {
        return "c_ida51w0r";
    }

    /**
     * Reverses launch's encoding: it reads the ordinal extra and falls back to ORDER_NO when the
     * extra or the intent is missing. Here it only chooses the list refreshed on back.
     */
    public RentOrderListType getListType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c5ed4b135b7cc72f106c776516bc81f", 4611686018427387904L, new Class[0], RentOrderListType.class)) {
            return (RentOrderListType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c5ed4b135b7cc72f106c776516bc81f", new Class[0], RentOrderListType.class);
        }
        Intent intent = getIntent();
        return intent != null ? RentOrderListType.values()[intent.getIntExtra("rent_order_list_type", RentOrderListType.ORDER_NO.ordinal())] : RentOrderListType.ORDER_NO;
    }

    // Shows the status picker; the list starts with the "all statuses" entry.
    final void onStatusClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7069b387e76d4be2c9408f698a9c11d3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7069b387e76d4be2c9408f698a9c11d3", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The list is built once and later clicks reuse it, so the index in statusSelected keeps
        // pointing at the same row.
        if (CollectionUtils.isEmpty(this.statusListData)) {
            String[] strings = ResourceUtils.getStringArray(R.array.mh_array_rent_order_status_values);
            this.statusListData = new ArrayList<>();
            this.statusListData.add(ResourceUtils.getString(R.string.mh_str_order_all_order_status));
            for (String string : strings) {
                this.statusListData.add(string);
            }
        }
        SelectStatusDialog fragment = SelectStatusDialog.newInstance(this.statusListData, 3);
        // With -1 the dialog opens with no row selected.
        fragment.setSelection(this.statusSelected);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragment, "");
        // commitAllowingStateLoss adds the dialog even after the activity's state has been saved,
        // where commit would throw IllegalStateException; a dialog added that way can be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14e5fc5bd6e4fd2db0814734819d6db9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14e5fc5bd6e4fd2db0814734819d6db9", new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
        // The list type from launch, not ORDER_FILTER, chooses which list is refreshed as this
        // screen closes.
        OrderListRefresher.getInstance().refresh(getListType(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9725013f4aa9ef028bfde22b8e0bc192", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9725013f4aa9ef028bfde22b8e0bc192", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_title_order_filter);
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_order_reset), this.resetFilterListener);
        // The views must be found before initViewClick, which attaches listeners to the two
        // layouts.
        this.orderStatusText = (TextView) findViewById(R.id.order_status_selector);
        this.orderDateText = (TextView) findViewById(R.id.order_date_selector);
        this.orderDateLayout = (RelativeLayout) findViewById(R.id.order_date_layout);
        this.orderStatusLayout = (RelativeLayout) findViewById(R.id.order_status_layout);
        initViewClick();
        // Shows picked dates as a four-digit year, a two-digit month and a two-digit day in
        // orderDateText.
        this.sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.calendar = Calendar.getInstance();
        if (getIntent() != null) {
            // Stays null when the extra is absent; the list fragment and every filter-manager call
            // then receive null.
            this.rentPoiItemModel = (RentPoiItemModel) getIntent().getSerializableExtra("poi_item_model");
        }
        // The embedded list always uses ORDER_FILTER, whatever list type launch stored.
        replaceFragment(R.id.order_list, RentOrderListFragment.newInstance(RentOrderListType.ORDER_FILTER, this.rentPoiItemModel));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        if (PatchProxy.isSupport(new Object[]{datePicker, new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, "0693159dd3b73b3838e68c0bf4702849", 4611686018427387904L, new Class[]{DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datePicker, new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, "0693159dd3b73b3838e68c0bf4702849", new Class[]{DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The month arrives zero-based from the picker, which is what Calendar uses. Hour, minute
        // and second are set to zero before the millisecond value is taken for the label and the
        // filter.
        this.calendar.set(year, month, day, 0, 0, 0);
        this.orderDateText.setText(this.sdf.format(new Date(this.calendar.getTimeInMillis())));
        // Always filters on the BOOK date type, using the picked day's epoch milliseconds.
        RentOrderFilterManager.getInstance().filterByDate(this.rentPoiItemModel, RentOrderDateType.BOOK, this.calendar.getTimeInMillis());
    }

    @Override
    public void onItemSelected(int selectedIndex, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedIndex), new Integer(requestCode)}, this, changeQuickRedirect, false, "cdd7ff8f55463444c4190bab2097687f", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedIndex), new Integer(requestCode)}, this, changeQuickRedirect, false, "cdd7ff8f55463444c4190bab2097687f", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (requestCode == 3 && !CollectionUtils.isEmpty(this.statusListData)) {
            this.statusSelected = selectedIndex;
            // selectedIndex indexes statusListData directly, so 0 is the "all statuses" entry.
            String selectedStatusText = this.statusListData.get(selectedIndex);
            this.orderStatusText.setText(selectedStatusText);
            // The status type is found from the row's display text, not from its index.
            RentOrderFilterManager.getInstance().filterByStatus(this.rentPoiItemModel, RentOrderStatusType.typeOf(selectedStatusText));
        }
    }
}
