/*
 * Shows one category of billing statements, picked by the type argument ("booking", "group" or any
 * other value), as a paged pull-to-refresh list for one selected statement party.
 * onActivityCreated either shows a fixed hint or fetches the party list. A successful party fetch
 * builds the header, picks the party saved under type + "_partyId" in SpUtils (or the first
 * party), shows its name and payee account, requests the next time and starts the
 * BillingPageLoader, which pages billing lists for that party. Choosing another party in
 * FinancePartyListActivity comes back through onActivityResult, which saves the choice and
 * reloads. Each method first offers its call to PatchProxy and runs its own body only when
 * PatchProxy.isSupport returns false.
 */
package com.sankuai.mhotel.biz.finance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.hotel.shutter.HeaderFooterAdapter;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingEntity;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingList;
import com.sankuai.mhotel.egg.bean.finance.FinancePartyInfo;
import com.sankuai.mhotel.egg.bean.finance.FinancePartyList;
import com.sankuai.mhotel.egg.bean.finance.FinancePayeeInfo;
import com.sankuai.mhotel.egg.component.recyclerview.DividerItemDecoration;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import rx.functions.Action1;
import com.sankuai.mhotel.egg.bean.finance.FinanceNextTime;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;

/**
 * The base class is parameterised with FinanceBillingList as the page type and
 * FinanceBillingEntity as the item type; getItems converts one into a list of the other. The
 * public static helpers exist so the nested Action1 and PageLoader classes can read and change the
 * fragment's private fields.
 */
public class FinanceManagerItemFragment extends PullToRefreshPagedRecyclerViewFragment<FinanceBillingList, FinanceBillingEntity, Object> {
    /**
     * Shared by every PatchProxy.isSupport / accessDispatch pair in the outer class: when
     * isSupport returns true, the call goes to accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The header TextViews are only assigned in setupHeader, so they are null until the party list
     * has loaded. Every writer checks for null before setting text.
     */
    private TextView dateView;
    private TextView poiView;
    private TextView partyNameView;
    private TextView statusView;
    /**
     * Holds the pages returned by the party fetch. It is indexed by selectedPosition and passed to
     * FinancePartyListActivity.
     */
    private ArrayList<FinancePartyInfo> partyList;
    /**
     * Read from the arguments in onCreate. It chooses hints and click ids, and it is the prefix of
     * the SpUtils key for the saved party.
     */
    private String type;
    /**
     * The id of the selected party; BillingPageLoader.loadPage reads it through getPartyId. It
     * must be set by selectParty or onActivityResult before the loader starts, or pages are
     * requested with a null id.
     */
    private String partyId;
    private String partyName;
    /**
     * Either the bank account name of the selected party, or the not-available hint when there is
     * no bank or its name is empty.
     */
    private String payeeAccountName;
    /**
     * The index of the selected party in partyList. It is sent to the party picker and read back
     * from its result; the payee click only uses it after a bounds check against partyList.
     */
    private int selectedPosition;
    /**
     * Both flags come from the arguments. When type is "group" without group info, or "booking"
     * without prepay info, onActivityCreated shows a hint and fetches nothing.
     */
    private boolean hasGroupInfo;
    private boolean hasPrepayInfo;
    /**
     * Both listeners are created in the constructor and attached to the header buttons in
     * setupHeader.
     */
    private View.OnClickListener poiClickListener;
    private View.OnClickListener partyNameClickListener;

    /**
     * Packs the type and the two flags into the arguments Bundle under the keys that onCreate
     * reads back. For example, newInstance("group", true, false) produces a fragment that fetches
     * parties, because hasGroupInfo is true.
     */
    public static Fragment newInstance(String str, boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "83233d969d80dc49a901c747f3c27c2e", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "83233d969d80dc49a901c747f3c27c2e", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Fragment.class);
        }
        Fragment financeManagerItemFragment = new FinanceManagerItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", str);
        bundle.putBoolean("hasGroupInfo", z);
        bundle.putBoolean("hasPrepayInfo", z2);
        financeManagerItemFragment.setArguments(bundle);
        return financeManagerItemFragment;
    }

    /**
     * Returns the list it stores, so the call can be used as an expression. The raw ArrayList from
     * the party response becomes partyList without a type check.
     */
    public static ArrayList setPartyList(FinanceManagerItemFragment financeManagerItemFragment, ArrayList arrayList) {
        financeManagerItemFragment.partyList = arrayList;
        return arrayList;
    }

    public static void loadParties(FinanceManagerItemFragment financeManagerItemFragment) {
        financeManagerItemFragment.fetchStatementParty();
    }

    /**
     * A date that arrives before setupHeader has built dateView is dropped, not queued.
     */
    public static void showNextTime(FinanceManagerItemFragment financeManagerItemFragment, String str) {
        if (PatchProxy.isSupport(new Object[]{str}, financeManagerItemFragment, changeQuickRedirect, false, "6de02d31d853379ff92379cb83d17b37", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, financeManagerItemFragment, changeQuickRedirect, false, "6de02d31d853379ff92379cb83d17b37", new Class[]{String.class}, Void.TYPE);
        } else if (financeManagerItemFragment.dateView != null) {
            financeManagerItemFragment.dateView.setText(str);
        }
    }

    public static void showPartyInfo(FinanceManagerItemFragment financeManagerItemFragment, String str, String str2) {
        financeManagerItemFragment.showPartyInfo(str, str2);
    }

    /**
     * Chooses the party to show from a list that must hold at least one entry; the caller returns
     * early on an empty or null response, so list.get(0) below is reached only with data. The
     * SpUtils key is the type plus "_partyId", for example "booking_partyId".
     */
    public static void selectParty(FinanceManagerItemFragment financeManagerItemFragment, List list) {
        if (PatchProxy.isSupport(new Object[]{list}, financeManagerItemFragment, changeQuickRedirect, false, "a85009e0154a7e6d16da6b885bbbbdfa", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, financeManagerItemFragment, changeQuickRedirect, false, "a85009e0154a7e6d16da6b885bbbbdfa", new Class[]{List.class}, Void.TYPE);
            return;
        }
        String str = financeManagerItemFragment.type + "_partyId";
        String savedPartyId;
        // Even the SpUtils read is routed through that class's own PatchProxy hook before falling
        // back to SpUtils.getString.
        if (PatchProxy.isSupport(new Object[]{str}, null, SpUtils.changeQuickRedirect, true, "1a37036a0bbb6fab9f648b73fe5f9aba", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            savedPartyId = (String) PatchProxy.accessDispatch(new Object[]{str}, null, SpUtils.changeQuickRedirect, true, "1a37036a0bbb6fab9f648b73fe5f9aba", new Class[]{String.class}, String.class);
        } else {
            savedPartyId = SpUtils.getString(str);
        }
        // The loop counts the index of the matching party here. For example, if the saved id
        // matches the third entry, selectedPosition ends at 2 and that party's id, name and
        // account are used.
        financeManagerItemFragment.selectedPosition = 0;
        // When nothing is saved, the loop is skipped and the code falls through to the first
        // party.
        if (!TextUtils.isEmpty(savedPartyId)) {
            for (FinancePartyInfo financePartyInfo : (List<FinancePartyInfo>) list) {
                if (savedPartyId.equals(financePartyInfo.getPartyId())) {
                    financeManagerItemFragment.partyId = financePartyInfo.getPartyId();
                    financeManagerItemFragment.partyName = financePartyInfo.getPartyName();
                    // The hint is used both when the party has no bank and when the bank's account
                    // name is empty (the check below).
                    financeManagerItemFragment.payeeAccountName = financePartyInfo.getBank() != null ? financePartyInfo.getBank().getAccountName() : ResourceUtils.getString(R.string.mh_str_finance_not_available_hint);
                    if (TextUtils.isEmpty(financeManagerItemFragment.payeeAccountName)) {
                        financeManagerItemFragment.payeeAccountName = ResourceUtils.getString(R.string.mh_str_finance_not_available_hint);
                    }
                    // On a match the saved id already equals partyId, so nothing is written back
                    // to SpUtils.
                    return;
                }
                financeManagerItemFragment.selectedPosition++;
            }
        }
        // No saved party matched: fall back to the first one and remember it
        financeManagerItemFragment.selectedPosition = 0;
        // The fallback writes its choice to SpUtils below, so the next load finds the first party
        // as a saved match.
        financeManagerItemFragment.partyId = ((FinancePartyInfo) list.get(0)).getPartyId();
        financeManagerItemFragment.partyName = ((FinancePartyInfo) list.get(0)).getPartyName();
        financeManagerItemFragment.payeeAccountName = ((FinancePartyInfo) list.get(0)).getBank() != null ? ((FinancePartyInfo) list.get(0)).getBank().getAccountName() : ResourceUtils.getString(R.string.mh_str_finance_not_available_hint);
        if (TextUtils.isEmpty(financeManagerItemFragment.payeeAccountName)) {
            financeManagerItemFragment.payeeAccountName = ResourceUtils.getString(R.string.mh_str_finance_not_available_hint);
        }
        SpUtils.putString(financeManagerItemFragment.type + "_partyId", financeManagerItemFragment.partyId);
    }

    /**
     * Writes into the finance_relate_hint view of the default empty view built by
     * createDefaultEmptyView. Nothing happens if either view is missing.
     */
    private void setRelateHint(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "bb9fb6eb6b6fb1e3bb8243245940853b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "bb9fb6eb6b6fb1e3bb8243245940853b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        View emptyView = getDefaultEmptyView();
        if (emptyView != null) {
            View hintView = emptyView.findViewById(R.id.finance_relate_hint);
            if (hintView != null) {
                ((TextView) hintView).setText(str);
            }
        }
    }

    /**
     * Loads the statement parties with arguments 0 and 50. bindToLifecycle ties the request to the
     * fragment's lifecycle; the work runs on the io scheduler and the results arrive on the main
     * thread.
     */
    private void fetchStatementParty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6623637357f64ae24200fdc31cc6f56", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6623637357f64ae24200fdc31cc6f56", new Class[0], Void.TYPE);
        } else {
            ApiClientHub.getInstance(getActivity()).fetchStatementParty(0, 50).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void call(Object obj) {
                    FinancePartyList financePartyList2 = (FinancePartyList) obj;
                    if (PatchProxy.isSupport(new Object[]{financePartyList2}, this, changeQuickRedirect, false, "965081793fc62903ad28ff0c6c575cf4", 4611686018427387904L, new Class[]{FinancePartyList.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{financePartyList2}, this, changeQuickRedirect, false, "965081793fc62903ad28ff0c6c575cf4", new Class[]{FinancePartyList.class}, Void.TYPE);
                    } else if (FinanceManagerItemFragment.this.isAdded()) {
                        // A null response and an empty page both count as failure: the error text
                        // is set and state 3 is entered, the same as the throwable handler below.
                        if (financePartyList2 == null || CollectionUtils.isEmpty(financePartyList2.getPagingData())) {
                            FinanceManagerItemFragment.setErrorText(FinanceManagerItemFragment.this, ResourceUtils.getString(R.string.mh_str_finance_status_error));
                            FinanceManagerItemFragment.this.setState(3);
                            return;
                        }
                        // The order of these steps matters. The header must exist before the
                        // status and party texts are set, selectParty must fill partyName and
                        // payeeAccountName before showPartyInfo reads them, and partyId must be
                        // set before pageLoader.start, since loadPage reads it.
                        FinanceManagerItemFragment.this.setState(4);
                        FinanceManagerItemFragment.setPartyList(FinanceManagerItemFragment.this, financePartyList2.getPagingData());
                        // Each successful party load inflates and adds one more header view to the
                        // header adapter.
                        FinanceManagerItemFragment.setupHeader(FinanceManagerItemFragment.this);
                        FinanceManagerItemFragment.setStatusText(FinanceManagerItemFragment.this, ResourceUtils.getString(R.string.mh_str_finance_status_loading));
                        FinanceManagerItemFragment.selectParty(FinanceManagerItemFragment.this, (List) FinanceManagerItemFragment.getPartyList(FinanceManagerItemFragment.this));
                        FinanceManagerItemFragment.showPartyInfo(FinanceManagerItemFragment.this, FinanceManagerItemFragment.getPartyName(FinanceManagerItemFragment.this), FinanceManagerItemFragment.getPayeeAccountName(FinanceManagerItemFragment.this));
                        // The next-time request runs in parallel with the first page load. Its
                        // result only fills dateView.
                        FinanceManagerItemFragment.fetchNextTime(FinanceManagerItemFragment.this);
                        PageLoader<FinanceBillingList> pageLoader = FinanceManagerItemFragment.this.getPageLoader();
                        if (pageLoader != null) {
                            pageLoader.start();
                        }
                    }
                }
            }, new Action1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void call(Object obj) {
                    Throwable th2 = (Throwable) obj;
                    if (PatchProxy.isSupport(new Object[]{th2}, this, changeQuickRedirect, false, "4fc5bb2364d6fdc25f2526d759717a91", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th2}, this, changeQuickRedirect, false, "4fc5bb2364d6fdc25f2526d759717a91", new Class[]{Throwable.class}, Void.TYPE);
                    } else if (FinanceManagerItemFragment.this.isAdded()) {
                        FinanceManagerItemFragment.setErrorText(FinanceManagerItemFragment.this, ResourceUtils.getString(R.string.mh_str_finance_status_error));
                        FinanceManagerItemFragment.this.setState(3);
                    }
                }
            });
        }
    }

    /**
     * Fills the two header fields, with null or empty values shown as empty text. Callers pass the
     * party name for the first TextView (poiView) and the payee account name for the second
     * (partyNameView).
     */
    private void showPartyInfo(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "df371ea1e7578046ed7414aa2f3f9823", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "df371ea1e7578046ed7414aa2f3f9823", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (this.poiView != null) {
            TextView textView = this.poiView;
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            textView.setText(str);
        }
        if (this.partyNameView != null) {
            TextView textView2 = this.partyNameView;
            if (TextUtils.isEmpty(str2)) {
                str2 = "";
            }
            textView2.setText(str2);
        }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden status line takes no space in the header. It
     * is called from setState on every state change.
     */
    private void setStatusVisible(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f21078f04f177f87dc86b0335f3ddd4a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f21078f04f177f87dc86b0335f3ddd4a", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.statusView != null) {
            this.statusView.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    public static String getPartyId(FinanceManagerItemFragment financeManagerItemFragment) {
        return financeManagerItemFragment.partyId;
    }

    /**
     * This static helper lets the party-fetch callbacks, which are anonymous classes, set the
     * error text.
     */
    public static void setErrorText(FinanceManagerItemFragment financeManagerItemFragment, String str) {
        financeManagerItemFragment.setErrorText(str);
    }

    /**
     * Sets the text of the base class's error view. The text is set only when that view is a
     * TextView; any other view type is left unchanged.
     */
    private void setErrorText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "5861e3ca0c54d140d19f195f6d7f1d9b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "5861e3ca0c54d140d19f195f6d7f1d9b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        View s = getErrorEmptyView();
        if (s != null && (s instanceof TextView)) {
            ((TextView) s).setText(str);
        }
    }

    public static String getType(FinanceManagerItemFragment financeManagerItemFragment) {
        return financeManagerItemFragment.type;
    }

    /**
     * Static forwarder to the private setStatusText, used by the party-fetch callback.
     */
    public static void setStatusText(FinanceManagerItemFragment financeManagerItemFragment, String str) {
        financeManagerItemFragment.setStatusText(str);
    }

    /**
     * Writes into the status line created by setupHeader; before the header exists, the text is
     * dropped.
     */
    private void setStatusText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "8fe983350af297f799e748db2c255d29", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "8fe983350af297f799e748db2c255d29", new Class[]{String.class}, Void.TYPE);
        } else if (this.statusView != null) {
            this.statusView.setText(str);
        }
    }

    public static ArrayList getPartyList(FinanceManagerItemFragment financeManagerItemFragment) {
        return financeManagerItemFragment.partyList;
    }

    /**
     * Picks the status text by type: "booking" and "group" have their own hints, and every other
     * type gets the general no-bill hint. It is called after setState(5) or setState(6), which
     * make the status line visible.
     */
    private void showEmptyHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8db7b2e9692a154694dd781d858791a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8db7b2e9692a154694dd781d858791a4", new Class[0], Void.TYPE);
        } else if ("booking".equals(this.type)) {
            setStatusText(ResourceUtils.getString(R.string.mh_str_finance_no_book_hint));
        } else if ("group".equals(this.type)) {
            setStatusText(ResourceUtils.getString(R.string.mh_str_finance_no_group_hint));
        } else {
            setStatusText(ResourceUtils.getString(R.string.mh_str_finance_no_bill_hint));
        }
    }

    public static int getSelectedPosition(FinanceManagerItemFragment financeManagerItemFragment) {
        return financeManagerItemFragment.selectedPosition;
    }

    /**
     * Inflates the header with recyclerView as parent but without attaching it, wires the two
     * buttons to the listeners from the constructor, and keeps references to the four TextViews.
     * The header reaches the screen only if getHeaderAdapter returns an adapter.
     */
    public static void setupHeader(FinanceManagerItemFragment financeManagerItemFragment) {
        if (PatchProxy.isSupport(new Object[0], financeManagerItemFragment, changeQuickRedirect, false, "f75cb416bc3e7ee68deb2a344f61994c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], financeManagerItemFragment, changeQuickRedirect, false, "f75cb416bc3e7ee68deb2a344f61994c", new Class[0], Void.TYPE);
            return;
        }
        // getActivity() must be non-null here; the only caller runs after an isAdded() check.
        View inflate = ((LayoutInflater) financeManagerItemFragment.getActivity().getSystemService("layout_inflater")).inflate(R.layout.mh_finance_manager_item_header_view, financeManagerItemFragment.recyclerView, false);
        inflate.findViewById(R.id.finance_list_partypoi_button).setOnClickListener(financeManagerItemFragment.poiClickListener);
        inflate.findViewById(R.id.finance_list_partyname_button).setOnClickListener(financeManagerItemFragment.partyNameClickListener);
        financeManagerItemFragment.dateView = (TextView) inflate.findViewById(R.id.finance_list_partydate);
        financeManagerItemFragment.poiView = (TextView) inflate.findViewById(R.id.finance_list_partypoi);
        financeManagerItemFragment.partyNameView = (TextView) inflate.findViewById(R.id.finance_list_partyname);
        // statusView is dereferenced directly below, so the header layout must contain
        // finance_list_status.
        financeManagerItemFragment.statusView = (TextView) inflate.findViewById(R.id.finance_list_status);
        // The height is the screen height minus dp2px(360). For example, with
        // a 1920px screen and dp2px(360) returning 1080, the status line is 840px tall.
        financeManagerItemFragment.statusView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.screenHeight - AppInfo2.dp2px(360)));
        HeaderFooterAdapter headerAdapter = financeManagerItemFragment.getHeaderAdapter();
        if (headerAdapter != null) {
            headerAdapter.addHeaderView(inflate);
        }
    }

    /**
     * Static read access to the selected party's name and account for the party-fetch callback.
     */
    public static String getPartyName(FinanceManagerItemFragment financeManagerItemFragment) {
        return financeManagerItemFragment.partyName;
    }

    public static String getPayeeAccountName(FinanceManagerItemFragment financeManagerItemFragment) {
        return financeManagerItemFragment.payeeAccountName;
    }

    /**
     * Requests the next time for the current type on the io scheduler, bound to the fragment's
     * lifecycle. The formatted result, or an empty string on null or error, goes to dateView
     * through the nested actions.
     */
    public static void fetchNextTime(FinanceManagerItemFragment financeManagerItemFragment) {
        if (PatchProxy.isSupport(new Object[0], financeManagerItemFragment, changeQuickRedirect, false, "56b2189df2daa4ba75b44322098e828c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], financeManagerItemFragment, changeQuickRedirect, false, "56b2189df2daa4ba75b44322098e828c", new Class[0], Void.TYPE);
        } else {
            ApiClientHub.getInstance(financeManagerItemFragment.getActivity()).fetchNextTime(financeManagerItemFragment.type).compose(financeManagerItemFragment.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NextTimeSuccessAction(financeManagerItemFragment), new NextTimeErrorAction(financeManagerItemFragment));
        }
    }

    /**
     * Sets both flags to false and builds the two header click listeners. onCreate later replaces
     * the flags with the values from the arguments.
     */
    public FinanceManagerItemFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "931c0a237467b41f4faea41821c2a82e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "931c0a237467b41f4faea41821c2a82e", new Class[0], Void.TYPE);
        } else {
            this.hasGroupInfo = false;
            this.hasPrepayInfo = false;
            this.poiClickListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3fa36e0ee4fe36e1ffd872e92474889d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3fa36e0ee4fe36e1ffd872e92474889d", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Logs a click with an id that depends on type: one for "booking", one for
                    // "group", and one for every other type.
                    if ("booking".equals(FinanceManagerItemFragment.this.type)) {
                        EventTracker.trackClick(FinanceManagerItemFragment.this.getActivity(), "b_hbehyn5z");
                    } else if ("group".equals(FinanceManagerItemFragment.this.type)) {
                        EventTracker.trackClick(FinanceManagerItemFragment.this.getActivity(), "b_534nvc9v");
                    } else {
                        EventTracker.trackClick(FinanceManagerItemFragment.this.getActivity(), "b_m7ee3m86");
                    }
                    // Sends the whole party list and the current index to the picker. The result
                    // comes back to onActivityResult under request code 1232, which must match the
                    // check there.
                    Intent intent = new Intent(FinanceManagerItemFragment.this.getActivity(), FinancePartyListActivity.class);
                    intent.putParcelableArrayListExtra("pagingData", FinanceManagerItemFragment.this.partyList);
                    intent.putExtra("position", FinanceManagerItemFragment.this.selectedPosition);
                    FinanceManagerItemFragment.this.startActivityForResult(intent, 1232);
                }
            };
            this.partyNameClickListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c9f18c7942a51fad0d1e3043733ff927", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c9f18c7942a51fad0d1e3043733ff927", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if ("booking".equals(FinanceManagerItemFragment.this.type)) {
                        EventTracker.trackClick(FinanceManagerItemFragment.this.getActivity(), "b_f8nrjshf");
                    } else if ("group".equals(FinanceManagerItemFragment.this.type)) {
                        EventTracker.trackClick(FinanceManagerItemFragment.this.getActivity(), "b_5c8y0iab");
                    } else {
                        EventTracker.trackClick(FinanceManagerItemFragment.this.getActivity(), "b_d5ffqoml");
                    }
                    Intent intent = new Intent(FinanceManagerItemFragment.this.getActivity(), FinancePayeeInfoActivity.class);
                    // The bank is attached only when selectedPosition is a valid index into a
                    // non-null partyList and the party has a bank. Otherwise
                    // FinancePayeeInfoActivity starts without a "bank" extra.
                    if (FinanceManagerItemFragment.this.partyList != null && FinanceManagerItemFragment.this.selectedPosition >= 0 && FinanceManagerItemFragment.this.selectedPosition < FinanceManagerItemFragment.this.partyList.size()) {
                        FinancePayeeInfo bank = FinanceManagerItemFragment.this.partyList.get(FinanceManagerItemFragment.this.selectedPosition).getBank();
                        if (bank != null) {
                            intent.putExtra("bank", bank);
                        }
                    }
                    FinanceManagerItemFragment.this.startActivity(intent);
                }
            };
        }
    }

    /**
     * The base class calls this to take the items from a loaded page. A null page gives null, not
     * an empty list.
     */
    @Override
    @Nullable
    public final List<FinanceBillingEntity> getItems(FinanceBillingList obj) {
        FinanceBillingList financeBillingList = obj;
        if (PatchProxy.isSupport(new Object[]{financeBillingList}, this, changeQuickRedirect, false, "e1d703b854039dca515fbd31c4f4256a", 4611686018427387904L, new Class[]{FinanceBillingList.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{financeBillingList}, this, changeQuickRedirect, false, "e1d703b854039dca515fbd31c4f4256a", new Class[]{FinanceBillingList.class}, List.class);
        } else if (financeBillingList == null) {
            return null;
        } else {
            return financeBillingList.getPagingData();
        }
    }

    /**
     * A failed page load enters state 6, which makes the status line visible and clears the list
     * items, and then shows the type's empty hint there.
     */
    @Override
    public final void onLoadError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "b327557cc1d6ff959a839cf2e96cbb67", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "b327557cc1d6ff959a839cf2e96cbb67", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        setState(6);
        showEmptyHint();
    }

    /**
     * Logs a click id chosen by type, then opens the detail screen with the type and the tapped
     * item. It returns true so the click counts as handled.
     */
    @Override
    public final boolean onItemClick(RecyclerView recyclerView, View view, int i) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, view, new Integer(i)}, this, changeQuickRedirect, false, "b8f7cbb152e2aba7825dfdd8bcbef88f", 4611686018427387904L, new Class[]{RecyclerView.class, View.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, view, new Integer(i)}, this, changeQuickRedirect, false, "b8f7cbb152e2aba7825dfdd8bcbef88f", new Class[]{RecyclerView.class, View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if ("booking".equals(this.type)) {
            EventTracker.trackClick(getActivity(), "b_s83mjiq3");
        } else if ("group".equals(this.type)) {
            EventTracker.trackClick(getActivity(), "b_u52a5x1y");
        } else {
            EventTracker.trackClick(getActivity(), "b_zd4afara");
        }
        Intent intent = new Intent(getActivity(), FinanceBillingDetailActivity.class);
        intent.putExtra("type", this.type);
        // adapter.getItem(i) is cast to Parcelable, so the items the adapter holds must implement
        // it for the extra to be stored.
        intent.putExtra("entity", (android.os.Parcelable) adapter.getItem(i));
        startActivity(intent);
        return true;
    }

    /**
     * Runs the base class state change first and returns its result unchanged, then adjusts the
     * header status line, the list items and pull-to-refresh from the same state number.
     */
    @Override
    public final boolean setState(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "7922ce2d36e0bbafa9e49d61aaef14eb", 4611686018427387904L, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "7922ce2d36e0bbafa9e49d61aaef14eb", new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean b = super.setState(i);
        // The status line is shown only in states 4, 5 and 6. For example, setState(3) hides it
        // and setState(5) shows it.
        if (i != 4 && i != 5 && i != 6) {
            setStatusVisible(false);
        } else {
            setStatusVisible(true);
        }
        // States 5 and 6 (no data and load error) also empty the adapter, so older rows do not
        // stay under the empty hint.
        if (i == 5 || i == 6) {
            getAdapter().setItems(null);
        }
        // This second hook guards only the swipe-enable step; the steps above have already run
        // whichever branch is taken.
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "bf094a28347568d2d10d4824a14dfaa4", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "bf094a28347568d2d10d4824a14dfaa4", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Pull-to-refresh is disabled in states 0, 2, 3 and 4 and enabled in every other
            // state, for example 5 and 6.
            swipeRefreshLayout.setEnabled((i == 0 || i == 2 || i == 3 || i == 4) ? false : true);
        }
        return b;
    }

    /**
     * Shows the refresh spinner first, when the layout exists, and then reloads through the
     * overridden reload.
     */
    public final void startRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efea1d389d0b1f22d036b1b1fe58b5e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efea1d389d0b1f22d036b1b1fe58b5e5", new Class[0], Void.TYPE);
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        reload();
    }

    /**
     * An empty page enters state 5 and shows the type's hint in the status line, the same way
     * onLoadError does with state 6.
     */
    @Override
    public final void onNoData(FinanceBillingList obj) {
        FinanceBillingList financeBillingList = obj;
        if (PatchProxy.isSupport(new Object[]{financeBillingList}, this, changeQuickRedirect, false, "15d9f2f2cecfd9d186518a92b293fdd3", 4611686018427387904L, new Class[]{FinanceBillingList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{financeBillingList}, this, changeQuickRedirect, false, "15d9f2f2cecfd9d186518a92b293fdd3", new Class[]{FinanceBillingList.class}, Void.TYPE);
            return;
        }
        setState(5);
        showEmptyHint();
    }

    /**
     * No loader is made here; onActivityCreated installs a BillingPageLoader through setPageLoader
     * instead.
     */
    @Override
    public final PageLoader<FinanceBillingList> onCreatePageLoader() {
        return null;
    }

    /**
     * Builds the view that holds finance_relate_hint, which setRelateHint fills. Its button opens
     * a fixed app URI with a VIEW intent in the default category.
     */
    @Override
    public final View createDefaultEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "601a368ec45a8b87b1398d2d10d9abbe", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "601a368ec45a8b87b1398d2d10d9abbe", new Class[0], View.class);
        }
        View a = LayoutInflateUtils.inflate(getActivity(), R.layout.mh_finance_manager_item_page_error_view);
        a.findViewById(R.id.finance_relate_button).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "acb136c043f87aabe5b642fa77cc8d5f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "acb136c043f87aabe5b642fa77cc8d5f", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("imhotel://merchant.example/bdContactList"));
                FinanceManagerItemFragment.this.startActivity(intent);
            }
        });
        return a;
    }

    /**
     * Setup order: the divider, the scroll listener, the adapter and the page loader are installed
     * before any state is set or data is fetched, because the party fetch later starts the loader
     * that is installed here.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "d465c12b10da286a5b0f3b3e7f2a2366", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "d465c12b10da286a5b0f3b3e7f2a2366", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // Forwards the scroll state to ScrollStateHelper: 0, RecyclerView's idle state, reports
        // idle, and every other state reports scrolling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(i)}, this, changeQuickRedirect, false, "9ba3a1154975fff565afb28e90411a16", 4611686018427387904L, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(i)}, this, changeQuickRedirect, false, "9ba3a1154975fff565afb28e90411a16", new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, i);
                if (i == 0) {
                    ScrollStateHelper.getInstance().onScrollIdle();
                } else {
                    ScrollStateHelper.getInstance().onScrolling();
                }
            }
        });
        setAdapter(new FinanceBillingAdapter(getActivity()));
        // The loader is built with a null page and 0 and 10, and it passes 0 and 10 to its super
        // constructor itself.
        setPageLoader(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0315b9d99b670e65dace7c8f271ae201", 4611686018427387904L, new Class[0], PageLoader.class)
                ? (PageLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0315b9d99b670e65dace7c8f271ae201", new Class[0], PageLoader.class)
                : new BillingPageLoader(this, null, 0, 10));
        // An empty type and "idle" (the default onCreate uses when the argument is missing) both
        // show the no-data error text in state 3 with no fetch.
        if (TextUtils.isEmpty(this.type) || "idle".equals(this.type)) {
            setErrorText(ResourceUtils.getString(R.string.mh_str_finance_nodata_hint));
            setState(3);
        } else if ("booking".equals(this.type) && !this.hasPrepayInfo) {
            setRelateHint(ResourceUtils.getString(R.string.mh_str_finance_unopend_prepay_hint));
            setState(2);
        } else if ("group".equals(this.type) && !this.hasGroupInfo) {
            setRelateHint(ResourceUtils.getString(R.string.mh_str_finance_unopend_group_hint));
            setState(2);
        } else {
            // Every other case enters state 0 and loads the parties, and that path goes on to
            // start the billing pages.
            setState(0);
            fetchStatementParty();
        }
    }

    /**
     * Handles the party picker's result. Only RESULT_OK with data and request code 1232, the code
     * used by the header's party button, is acted on.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "557ed7d1f9677acb6ed7a1f83e987814", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "557ed7d1f9677acb6ed7a1f83e987814", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        if (i2 == Activity.RESULT_OK && intent != null && i == 1232) {
            this.selectedPosition = intent.getIntExtra("position", 0);
            // The returned position is used only when partyList is non-empty and the index lies in
            // range. Otherwise partyId and partyName keep their previous values.
            FinancePartyInfo financePartyInfo2 = (CollectionUtils.isEmpty(this.partyList) || this.selectedPosition < 0 || this.selectedPosition >= this.partyList.size()) ? null : this.partyList.get(this.selectedPosition);
            FinancePayeeInfo bank = null;
            if (financePartyInfo2 != null) {
                this.partyId = financePartyInfo2.getPartyId();
                this.partyName = financePartyInfo2.getPartyName();
                bank = financePartyInfo2.getBank();
            }
            // The account name starts as the not-available hint and is replaced only by a
            // non-empty bank account name, so an out-of-range position or a missing bank both show
            // the hint.
            this.payeeAccountName = ResourceUtils.getString(R.string.mh_str_finance_not_available_hint);
            if (bank != null) {
                String accountName = bank.getAccountName();
                if (!TextUtils.isEmpty(accountName)) {
                    this.payeeAccountName = accountName;
                }
            }
            // The choice is saved under the same type + "_partyId" key that selectParty reads, so
            // the next party load selects it again.
            SpUtils.putString(this.type + "_partyId", this.partyId);
            // State 4 makes the status line visible with the loading text before the header is
            // updated and the pages are reloaded for the new partyId.
            setState(4);
            setStatusText(ResourceUtils.getString(R.string.mh_str_finance_status_loading));
            showPartyInfo(this.partyName, this.payeeAccountName);
            reload();
        }
    }

    /**
     * Reads the arguments written by newInstance. Without arguments, type stays null and both
     * flags stay false, and onActivityCreated then takes the no-data branch.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "5bbaa93125209648c62afcb13610a21c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "5bbaa93125209648c62afcb13610a21c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            // "idle" is the fallback when the type key is missing; it is handled the same way as
            // an empty type.
            this.type = getArguments().getString("type", "idle");
            this.hasGroupInfo = getArguments().getBoolean("hasGroupInfo", false);
            this.hasPrepayInfo = getArguments().getBoolean("hasPrepayInfo", false);
        }
    }

    /**
     * Registers this class with ScrollStateHelper as the current page each time the fragment
     * resumes, to go with the scroll reports from onActivityCreated.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49cf1398bcb5fe0610f9801cc3910318", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49cf1398bcb5fe0610f9801cc3910318", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        ScrollStateHelper.getInstance().setCurrentPage(FinanceManagerItemFragment.class);
    }

    /**
     * Builds a clickable TextView as the error view. A tap enters state 0 and, only if setState
     * reports success, loads the parties again from the start.
     */
    @Override
    public final View createErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9774691c18f884a0a957b54bbd067d2", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9774691c18f884a0a957b54bbd067d2", new Class[0], View.class);
        }
        TextView textView = new TextView(getActivity());
        textView.setClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "df674797ee1b8e86f5a99ca24fa42455", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "df674797ee1b8e86f5a99ca24fa42455", new Class[]{View.class}, Void.TYPE);
                } else if (FinanceManagerItemFragment.this.setState(0)) {
                    FinanceManagerItemFragment.loadParties(FinanceManagerItemFragment.this);
                }
            }
        });
        return textView;
    }

    /**
     * Overrides only to add the PatchProxy hook. Otherwise it is the base reload, which
     * startRefresh and onActivityResult call.
     */
    @Override
    public final void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "698fb1ec3dac5e3423ff110f972693b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "698fb1ec3dac5e3423ff110f972693b8", new Class[0], Void.TYPE);
        } else {
            super.reload();
        }
    }

    /**
     * Pages billing lists for the fragment's current party and type. Each loadPage result goes
     * back through onResult by way of BillingPageSuccessAction or BillingPageErrorAction.
     */
    public static final class BillingPageLoader extends PageLoader<FinanceBillingList> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * loadPage uses the fragment's activity, party id, type and lifecycle binding on every
         * page.
         */
        public final FinanceManagerItemFragment fragment;

        public BillingPageLoader(FinanceManagerItemFragment financeManagerItemFragment, FinanceBillingList financeBillingList, int i, int i2) {
            super(null, 0, 10);
            this.fragment = financeManagerItemFragment;
        }

        /**
         * Passes both ints straight to getFinanceBillingList along with the party id and type,
         * which are read at call time. A party changed in onActivityResult therefore takes effect
         * on the next load.
         */
        @Override
        public final void loadPage(int i, int i2) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "fe6a21165625762c28f8d2b38ecdb439", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "fe6a21165625762c28f8d2b38ecdb439", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            ApiClientHub.getInstance(this.fragment.getActivity()).getFinanceBillingList(FinanceManagerItemFragment.getPartyId(this.fragment), FinanceManagerItemFragment.getType(this.fragment), i, i2).compose(this.fragment.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BillingPageSuccessAction(this), new BillingPageErrorAction(this));
        }

        /**
         * Clears the loader's data and then calls load on whatever page loader the fragment holds
         * at that moment.
         */
        @Override
        public final void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a7d517b92f4b3be9372ea0589ac6115", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a7d517b92f4b3be9372ea0589ac6115", new Class[0], Void.TYPE);
                return;
            }
            data = null;
            if (this.fragment.getPageLoader() != null) {
                this.fragment.getPageLoader().load();
            }
        }

        // The total is not known up front, so paging never stops on a count
        @Override
        public final int getTotalCount(FinanceBillingList pageParams) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Hands a loaded page to the loader, which merges it with the pages before and passes them to its
     * callback. Nothing happens when no callback is set.
     */
    public static final class BillingPageSuccessAction implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final BillingPageLoader pageLoader;

        public BillingPageSuccessAction(BillingPageLoader pageLoader) {
            this.pageLoader = pageLoader;
        }

        @Override
        public final void call(Object obj) {
            FinanceBillingList financeBillingList = (FinanceBillingList) obj;
            if (PatchProxy.isSupport(new Object[]{financeBillingList}, this, changeQuickRedirect, false, "09cf000d98f182b40861f778cfd0e9f8", 4611686018427387904L, new Class[]{FinanceBillingList.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{financeBillingList}, this, changeQuickRedirect, false, "09cf000d98f182b40861f778cfd0e9f8", new Class[]{FinanceBillingList.class}, Void.TYPE);
            } else if (this.pageLoader.getCallback() != null) {
                this.pageLoader.onResult(financeBillingList, null);
            }
        }
    }

    /**
     * Hands a failed request to the loader, which passes it on to its callback with the pages held so
     * far. Nothing happens when no callback is set.
     */
    public static final class BillingPageErrorAction implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final BillingPageLoader pageLoader;

        public BillingPageErrorAction(BillingPageLoader pageLoader) {
            this.pageLoader = pageLoader;
        }

        @Override
        public final void call(Object obj) {
            Throwable th = (Throwable) obj;
            if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "de977bcec74ed168b6b36bfca1fa9fbd", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "de977bcec74ed168b6b36bfca1fa9fbd", new Class[]{Throwable.class}, Void.TYPE);
            } else if (this.pageLoader.getCallback() != null) {
                this.pageLoader.onResult(null, th);
            }
        }
    }

    /**
     * Shows the next time in the header. A null response gives an empty label, and any other
     * response shows its time formatted with the pattern "yyyy-MM-dd".
     */
    public static final class NextTimeSuccessAction implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final FinanceManagerItemFragment fragment;

        public NextTimeSuccessAction(FinanceManagerItemFragment financeManagerItemFragment) {
            this.fragment = financeManagerItemFragment;
        }

        @Override
        public final void call(Object obj) {
            FinanceNextTime financeNextTime = (FinanceNextTime) obj;
            if (PatchProxy.isSupport(new Object[]{financeNextTime}, this, changeQuickRedirect, false, "91e7ecc450004672c669a176496e64ba", 4611686018427387904L, new Class[]{FinanceNextTime.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{financeNextTime}, this, changeQuickRedirect, false, "91e7ecc450004672c669a176496e64ba", new Class[]{FinanceNextTime.class}, Void.TYPE);
            } else if (financeNextTime == null) {
                FinanceManagerItemFragment.showNextTime(this.fragment, "");
            } else {
                FinanceManagerItemFragment.showNextTime(this.fragment, DateFormatUtils.format(financeNextTime.getTime(), "yyyy-MM-dd"));
            }
        }
    }

    /**
     * Any failure of the next-time request clears the header date label by writing an empty
     * string.
     */
    public static final class NextTimeErrorAction implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final FinanceManagerItemFragment fragment;

        public NextTimeErrorAction(FinanceManagerItemFragment financeManagerItemFragment) {
            this.fragment = financeManagerItemFragment;
        }

        @Override
        public final void call(Object obj) {
            Throwable th = (Throwable) obj;
            if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "582120061f04ea8b08ef4b8ee6aa4366", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "582120061f04ea8b08ef4b8ee6aa4366", new Class[]{Throwable.class}, Void.TYPE);
            } else {
                FinanceManagerItemFragment.showNextTime(this.fragment, "");
            }
        }
    }
}
