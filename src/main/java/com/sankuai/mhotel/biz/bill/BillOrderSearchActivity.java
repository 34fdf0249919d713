/*
 * Lets a user search the bill orders of one selected POI by phone number, and keeps the result
 * list in step with changes made on other screens. onCreate reads the PoiInfo, wires the input and
 * the button, and hosts a BillOrderListFragment. The TextWatcher copies each edit into phoneNo,
 * and the click listener either shows an error state or hands phoneNo to the fragment and reloads
 * it. The fragment calls back through the two listener interfaces: list changes update the count
 * header, and data changes are broadcast under action.data.changed. A receiver registered in
 * onCreate and unregistered in onDestroy sets isDataChanged from other senders' broadcasts, and
 * onResume reloads once while that flag is set.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.MtEditTextWithClearButton;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class BillOrderSearchActivity extends BaseToolbarActivity implements BillOrderDataListener, BillOrderListListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate from restored state or launch extras. The activity finishes when it stays
     * null, so the code after that check can rely on it.
     */
    private PoiInfo selectItem;

    private MtEditTextWithClearButton searchInput;
    private TextView searchButton;
    private TextView searchHeader;
    private BillOrderListFragment fragment;

    /**
     * Dirty flag written by dataChangedReceiver and consumed by onResume. It starts false, so the
     * first resume does not reload.
     */
    private boolean isDataChanged;
    /**
     * Holds the latest text of the search input and is null until the first edit. It is read only
     * when the search button is clicked.
     */
    private String phoneNo;

    private BroadcastReceiver dataChangedReceiver;

    private View.OnClickListener searchListener;

    private TextWatcher editWatcher;

    public BillOrderSearchActivity() {
        // When a hot patch is installed for this constructor, PatchProxy runs the patch instead
        // and the field setup below is skipped. Every method in these activities opens with the
        // same kind of guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "323b06a7c71ff2855b4a5e4c0442a4ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "323b06a7c71ff2855b4a5e4c0442a4ce", new Class[0], Void.TYPE);
            return;
        }
        isDataChanged = false;
        searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8273d88457f35c98a311e1b342634214", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8273d88457f35c98a311e1b342634214", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Clicks that arrive before onCreate has created the fragment, or after an early
                // finish, do nothing.
                if (fragment == null) {
                    return;
                }

                // only an 11-digit phone number is searched
                if (TextUtils.isEmpty(phoneNo) || phoneNo.length() != 11) {
                    // A null phoneNo (no edit yet) also lands here. For example, a 10-character
                    // input such as 1381234567 hides the count header and switches the fragment to
                    // state 2 before the error text is set.
                    searchHeader.setVisibility(View.GONE);
                    fragment.setState(2);
                    View emptyView = fragment.getDefaultEmptyView();
                    // The empty view is cast to TextView, so getDefaultEmptyView must return one
                    // or this line throws ClassCastException.
                    if (emptyView != null) {
                        ((TextView) emptyView).setText(ResourceUtils.getString(R.string.mh_str_order_phone_error));
                    }
                } else {
                    // Passes the 11-character text through setEndDate and then reloads. The list
                    // refreshes, and so does the header through onBillOrderListChanged.
                    fragment.setEndDate(phoneNo);
                    fragment.reload();
                }
            }
        };

        editWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "71a8688f4f85ef660f137e51bbbba66d", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "71a8688f4f85ef660f137e51bbbba66d", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Every keystroke overwrites phoneNo, but no search runs until the button is
                // pressed.
                phoneNo = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        dataChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "ec98b508dac3b82989925288bb5dbe7e", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "ec98b508dac3b82989925288bb5dbe7e", new Class[]{Context.class, Intent.class}, Void.TYPE);
                } else if (intent != null) {
                    String className = intent.getStringExtra("className");
                    // Broadcasts this class sent itself from onBillOrderDataChanged carry its
                    // simple name and are ignored, so its own edits do not cause a second reload.
                    if (!BillOrderSearchActivity.class.getSimpleName().equals(className)) {
                        // The flag takes the extra's value, so a later broadcast with false, or
                        // without the extra, clears a pending true before onResume sees it.
                        isDataChanged = intent.getBooleanExtra("isDataChanged", false);
                    }
                }
            }
        };
    }

    @Override
    public String getCid() {
        return "c_ip3gp4dl";
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_order_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1aa09306eff63f4d389f7d8d9a4fb156", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1aa09306eff63f4d389f7d8d9a4fb156", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_bill_order_search_tilte));
        // Registered before the selectItem check so that onDestroy, which unregisters without a
        // check, has a matching registration even when finish() below ends the activity early.
        registerReceiver(dataChangedReceiver, new IntentFilter("action.data.changed"));
        Bundle args = getIntent() != null ? getIntent().getExtras() : null;
        // Restored state takes precedence, and the launch extras are used when it holds no selected POI.
        if (savedInstanceState == null || !savedInstanceState.containsKey("selectItem")) {
            savedInstanceState = args;
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("selectItem")) {
            selectItem = (PoiInfo) savedInstanceState.getSerializable("selectItem");
        }
        // Without a POI there is nothing to search, so the activity closes before any view is
        // bound.
        if (selectItem == null) {
            finish();
            return;
        }

        searchInput = (MtEditTextWithClearButton) findViewById(R.id.bill_order_search_input);
        searchButton = (TextView) findViewById(R.id.bill_order_search_button);
        searchHeader = (TextView) findViewById(R.id.bill_order_search_header);
        searchInput.addTextChangedListener(editWatcher);
        searchButton.setOnClickListener(searchListener);
        // The fragment is built from the POI's ids. Its other arguments are fixed here.
        fragment = BillOrderListFragment.newInstance("search", selectItem.getPoiId(), selectItem.getPartnerId(), 0, -1);
        replaceFragment(R.id.bill_order_search_list, fragment);
    }

    @Override
    public void onBillOrderListChanged(String queryTime, int total) {
        if (PatchProxy.isSupport(new Object[]{queryTime, new Integer(total)}, this, changeQuickRedirect, false, "fcaca574d4744d9e872ef93e9317589c", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryTime, new Integer(total)}, this, changeQuickRedirect, false, "fcaca574d4744d9e872ef93e9317589c", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A total of 0 hides the header. A total of 3 shows the count string filled with 3, parsed
        // as HTML for its markup.
        if (total == 0) {
            searchHeader.setVisibility(View.GONE);
        } else {
            searchHeader.setVisibility(View.VISIBLE);
            searchHeader.setText(Html.fromHtml(ResourceUtils.getString(R.string.mh_str_bill_order_header_count, total)));
        }
    }

    @Override
    public void onBillOrderDataChanged(String queryTime) {
        if (PatchProxy.isSupport(new Object[]{queryTime}, this, changeQuickRedirect, false, "e64f2bd5e1afed48fc7968e3b8e66d77", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryTime}, this, changeQuickRedirect, false, "e64f2bd5e1afed48fc7968e3b8e66d77", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Tells any screen listening for action.data.changed that bill data changed. The className
        // extra lets this class's own receiver skip the broadcast.
        Intent intent = new Intent();
        intent.setAction("action.data.changed");
        intent.putExtra("isDataChanged", true);
        intent.putExtra("className", BillOrderSearchActivity.class.getSimpleName());
        sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90faa02b677f96be0794d0b36ffe92ac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90faa02b677f96be0794d0b36ffe92ac", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The flag is cleared before reloading, so one change causes one reload. When there is no
        // fragment, the change is dropped.
        if (isDataChanged) {
            isDataChanged = false;
            if (fragment != null) {
                fragment.reload();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6b6bd84ed6069dabfee33186789c447", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6b6bd84ed6069dabfee33186789c447", new Class[0], Void.TYPE);
            return;
        }
        unregisterReceiver(dataChangedReceiver);
        super.onDestroy();
    }
}
