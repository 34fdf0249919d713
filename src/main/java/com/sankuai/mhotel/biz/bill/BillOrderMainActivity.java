/*
 * Hosts a two-tab bill order screen: a ViewPager of list pages fed by BillOrderPagerAdapter, with
 * a tab indicator, a search bar and a filter toolbar button that open other screens carrying the
 * selected PoiInfo. Pages are reloaded by three paths: the listener callbacks schedule a delayed
 * reload of one page, a broadcast on action.data.changed sets isDataChanged so the next onResume
 * reloads every tracked page, and list callbacks rewrite the first tab's label with a count. The
 * receiver is registered in onCreate and unregistered in onDestroy, and onCreate builds the
 * adapter and finds the indicator that the reload and label methods use.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;
import com.viewpagerindicator.TabPageIndicator;

public class BillOrderMainActivity extends BaseToolbarActivity implements View.OnClickListener, BillOrderDataListener, BillOrderListListener {
    /**
     * Read by every PatchProxy check in this class; when a check passes, the call goes to
     * PatchProxy.accessDispatch and the local body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onCreate registers the receiver with the same literal rather than this constant, so the two
     * strings must be kept equal for broadcasts to arrive.
     */
    public static final String ACTION_DATA_CHANGED = "action.data.changed";

    private static final int TABCOUNT = 2;
    private TabPageIndicator indicator;
    private LinearLayout orderMainSearch;
    private ViewPager pager;
    private BillOrderPagerAdapter adapter;
    private PoiInfo selectItem;
    /**
     * Tab shown on open; stays 1 unless saved state or the launching intent carries curPosition.
     */
    private int curPosition;
    /**
     * Written by the broadcast receiver and consumed, then reset to false, in onResume.
     */
    private boolean isDataChanged;
    private BroadcastReceiver dataChangedReceiver;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_order_main;
    }

    @Override
    public String getCid() {
        return "c_0kdtk9va";
    }

    public BillOrderMainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7346ae989b453f30cb54456d4c76db0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7346ae989b453f30cb54456d4c76db0", new Class[0], Void.TYPE);
            return;
        }
        this.curPosition = 1;
        this.isDataChanged = false;
        // Stores the isDataChanged extra of each matching broadcast; a broadcast without that
        // extra stores false, which clears a pending true before onResume sees it.
        this.dataChangedReceiver = new BroadcastReceiver() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "489acafa4b00df50e246507c18acd1c7", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "489acafa4b00df50e246507c18acd1c7", new Class[]{Context.class, Intent.class}, Void.TYPE);
                } else if (intent != null) {
                    BillOrderMainActivity.this.isDataChanged = intent.getBooleanExtra("isDataChanged", false);
                }
            }
        };
        // Sends one tracking event per tab selection; positions other than 0 and 1 are ignored,
        // and the adapter's count of two pages means no other position is produced.
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int i) {
            }

            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageSelected(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a4327e4371468f5ddb3ee04f200846ce", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a4327e4371468f5ddb3ee04f200846ce", new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                switch (i) {
                    case 0:
                        EventTracker.trackEvent("b_agbze5od", BillOrderMainActivity.this.getCid());
                        return;
                    case 1:
                        EventTracker.trackEvent("b_8fux39ir", BillOrderMainActivity.this.getCid());
                        return;
                    default:
                        return;
                }
            }
        };
    }

    private TextView findTabTextView(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "57319b0a6d772a7c197034479d4effa2", 4611686018427387904L, new Class[]{Integer.TYPE}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "57319b0a6d772a7c197034479d4effa2", new Class[]{Integer.TYPE}, TextView.class);
        }
        // Assumes the indicator's first child is a LinearLayout whose children are the tab
        // TextViews in tab order; any other layout makes these casts throw ClassCastException, and
        // an index past the last tab gives null from getChildAt.
        LinearLayout linearLayout = (LinearLayout) this.indicator.getChildAt(0);
        return (TextView) linearLayout.getChildAt(i);
    }

    @Override // com.sankuai.mhotel.biz.bill.BillOrderDataListener
    public void onBillOrderDataChanged(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "192eac8493a3b582384a5c3a52dfaa1a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "192eac8493a3b582384a5c3a52dfaa1a", new Class[]{String.class}, Void.TYPE);
        } else if ("all".equals(str)) {
            refreshByDelay(1000L, 0);
        } else if ("refundDeposit".equals(str)) {
            refreshByDelay(1000L, 1);
        }
    }

    @Override // com.sankuai.mhotel.biz.bill.BillOrderListListener
    public void onBillOrderListChanged(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, "f8344047e640554777591649c327a842", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, "f8344047e640554777591649c327a842", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if ("refundDeposit".equals(str)) {
            // Only the refundDeposit list updates a label here: tab 0 becomes its title plus the
            // count, so title T with i = 5 shows "T(5)". Other type strings leave the labels
            // unchanged.
            TextView findTabTextView = findTabTextView(0);
            if (findTabTextView != null) {
                findTabTextView.setText(String.format("%s(%s)", this.adapter.getPageTitle(0), Integer.valueOf(i)));
            }
        }
    }

    /**
     * Package-visible so code outside this class can trigger a reload; once the activity is
     * finishing it does nothing, so a reload that arrives after the screen is closed is dropped.
     */
    final void refreshIfNotFinishing(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "e6dc9452f07179539ae3dd5642eebe28", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "e6dc9452f07179539ae3dd5642eebe28", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isFinishing()) {
        } else {
            refreshByPosition(i);
        }
    }

    private void refreshByDelay(long j, int i) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect, false, "e5f554a1cda6dc558352a187a3719086", 4611686018427387904L, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect, false, "e5f554a1cda6dc558352a187a3719086", new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The runnable from RefreshRunnableFactory is posted to the main thread and runs after
            // j milliseconds.
            MainThreadPostUtils.postDelayed(RefreshRunnableFactory.create(this, i), j);
        }
    }

    private void refreshByPosition(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "631545bf1b23e1cf66f36f069d114750", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "631545bf1b23e1cf66f36f069d114750", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Reloads only the page the adapter currently tracks at index i; if the adapter is not
        // created yet, i is out of range or that page was destroyed, nothing happens.
        BillOrderListFragment billOrderListFragment = null;
        if (this.adapter != null) {
            // The cast relies on every page being a BillOrderListFragment, which holds for the
            // pages the adapter's getItem creates.
            billOrderListFragment = (BillOrderListFragment) this.adapter.getFragment(i);
        }
        if (billOrderListFragment != null) {
            billOrderListFragment.reload();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0c13642b94e0bbcb22d8e1e0168acf68", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0c13642b94e0bbcb22d8e1e0168acf68", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Opens the search screen with selectItem even when it is null, whereas the toolbar filter
        // button below does nothing without a selection.
        EventTracker.trackEvent("b_8hdby7dx", getCid());
        Intent intent = new Intent(this, BillOrderSearchActivity.class);
        intent.putExtra("selectItem", this.selectItem);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "671bcd210749cfcdbc7afaa20879739c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "671bcd210749cfcdbc7afaa20879739c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(R.string.mh_str_bill_order_main_title);
        // Paired with unregisterReceiver in onDestroy; the flag this receiver sets is read in
        // onResume.
        registerReceiver(this.dataChangedReceiver, new IntentFilter("action.data.changed"));
        // The null check on getIntent() makes extras fall back to null rather than throwing.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // Saved state takes precedence. Intent extras are used when there is no saved bundle or it
        // holds no selectItem.
        if (bundle == null || !bundle.containsKey("selectItem")) {
            bundle = extras;
        }
        if (bundle != null) {
            if (bundle.containsKey("selectItem")) {
                // The stored value must be a PoiInfo for this cast; a stored null is kept as no
                // selection.
                this.selectItem = (PoiInfo) bundle.getSerializable("selectItem");
            }
            if (bundle.containsKey("curPosition")) {
                // The default of 1 is not reached here because the key was checked first, and the
                // stored value is used as given.
                this.curPosition = bundle.getInt("curPosition", 1);
            }
        }
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_bill_order_main_filter), new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "07390a2d0175b00a05afb3e3369b7fd5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "07390a2d0175b00a05afb3e3369b7fd5", new Class[]{View.class}, Void.TYPE);
                } else if (BillOrderMainActivity.this.selectItem != null) {
                    EventTracker.trackEvent("b_epa3yef7", BillOrderMainActivity.this.getCid());
                    Intent intent = new Intent(BillOrderMainActivity.this, BillOrderFilterActivity.class);
                    intent.putExtra("selectItem", BillOrderMainActivity.this.selectItem);
                    BillOrderMainActivity.this.startActivity(intent);
                }
            }
        });
        this.pager = (ViewPager) findViewById(R.id.bill_order_main_pager);
        this.indicator = (TabPageIndicator) findViewById(R.id.bill_order_main_indicator);
        this.orderMainSearch = (LinearLayout) findViewById(R.id.bill_order_main_search);
        this.orderMainSearch.setOnClickListener(this);
        // With two pages and a limit of 2 the pager keeps both pages alive, so the adapter's
        // fragment list normally holds both and the reload paths can reach either one.
        this.pager.setOffscreenPageLimit(2);
        // The adapter receives selectItem once here; its pages take their poi and partner ids from
        // it.
        this.adapter = new BillOrderPagerAdapter(getSupportFragmentManager(), this.selectItem);
        this.pager.setAdapter(this.adapter);
        // The indicator must be bound to the pager before setCurrentItem is called on it.
        this.indicator.setViewPager(this.pager);
        this.indicator.setOnPageChangeListener(this.pageChangeListener);
        // With the default of 1 this opens on the "all" page, the adapter's second page.
        this.indicator.setCurrentItem(this.curPosition);
        // Runs after setViewPager so the tab views already exist when their ids are assigned.
        setTabView(this.indicator);
    }

    /**
     * Assigned in the constructor, so it is non-null when onCreate attaches it to the indicator.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81af3002db00f99973f6833aa2191e71", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81af3002db00f99973f6833aa2191e71", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The flag is cleared before reloading so one broadcast causes at most one round of
        // reloads, and a plain resume reloads nothing.
        if (this.isDataChanged) {
            this.isDataChanged = false;
            if (this.adapter == null || CollectionUtils.isEmpty(this.adapter.getFragments())) {
                return;
            }
            // Iterates the adapter's own list, filled by instantiateItem and cleared slot by slot
            // in destroyItem.
            for (Fragment fragment : this.adapter.getFragments()) {
                ((BillOrderListFragment) fragment).reload();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0728d73eb473f4444407c7e4fe8dbb08", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0728d73eb473f4444407c7e4fe8dbb08", new Class[0], Void.TYPE);
            return;
        }
        // Unregistered before super.onDestroy so the receiver stops updating isDataChanged once
        // teardown begins.
        unregisterReceiver(this.dataChangedReceiver);
        super.onDestroy();
    }

    // Walks the tab views recursively and gives the tab labels fixed ids.
    private void setTabView(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "137bb7978122e74112aad9c541ace630", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "137bb7978122e74112aad9c541ace630", new Class[]{ViewGroup.class}, Void.TYPE);
        } else if (viewGroup == null) {
        } else {
            int childCount = viewGroup.getChildCount();
            if (childCount <= 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt != null) {
                    if (childAt instanceof TextView) {
                        TextView textView = (TextView) childAt;
                        // The index is the position within the current parent, so at every level a
                        // TextView at index 0 gets the deposit id and any later TextView gets the
                        // all id; with tab labels in order, tab 0 gets the deposit id.
                        if (i == 0) {
                            textView.setId(R.id.bill_index_tab_deposit_money);
                        } else {
                            textView.setId(R.id.bill_index_tab_all);
                        }
                    }
                    // Recursion reaches TextViews nested inside tab containers at any depth.
                    if (childAt instanceof ViewGroup) {
                        setTabView((ViewGroup) childAt);
                    }
                }
            }
        }
    }
}
