package com.sankuai.mhotel.biz.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.activity.OrderDepartureDebitActivity;
import com.sankuai.mhotel.biz.order.activity.OrderModifyInfoActivity;
import com.sankuai.mhotel.biz.order.model.DidPhone;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.order.model.SendOrderResult;
import com.sankuai.mhotel.biz.order.model.SensitiveData;
import com.sankuai.mhotel.biz.order.utils.OrderStatusUtils;
import com.sankuai.mhotel.biz.order.view.OrderDepartureDebitBtnView;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.order.OrderList;
import com.sankuai.mhotel.egg.bean.order.OrderNumResult;
import com.sankuai.mhotel.egg.bean.order.OrderResult;
import com.sankuai.mhotel.egg.bean.order.VerifyOrderResult;
import com.sankuai.mhotel.egg.component.SpecialCheckBox;
import com.sankuai.mhotel.egg.component.nicespinner.NiceSpinner;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.abhorn.MrnAbTestConfig;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.fps.FpsAnalyser;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.phonehelper.PhoneCallHelper;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderFragment extends PullToRefreshPagedRecyclerViewFragment<OrderList, OrderInfo, Object>
        implements OrderResaleConfirmDialog.ResaleConfirmListener, OrderRescheduleConfirmDialog.RescheduleConfirmListener,
        OnStatusChangeListener, EasyPermissions.PermissionCallbacks {
    /**
     * When a redirect is set here and PatchProxy reports support, each method hands its arguments
     * to PatchProxy and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * This code is used both for the permission request and for the AfterPermissionGranted
     * annotation, so the two must stay the same value.
     */
    public static final int REQUEST_CODE_CALL_DIALOG = 130;

    /**
     * Both request codes trigger a list reload in onActivityResult.
     */
    private static final int REQUEST_ACTIVITY_ORDER_DETAIL = 100;
    private static final int REQUEST_ACTIVITY_DEP_DEBIT = 101;

    /**
     * The listener is held only in a field, not in the arguments. A fragment that the system
     * recreates from its arguments has no listener, and onDataLoaded then skips the tab count
     * request.
     */
    public static OrderFragment newInstance(long partnerId, long poiId, int position,
                                            boolean needInit, Type type, TabCountListener listener) {
        if (PatchProxy.isSupport(new Object[]{partnerId, poiId, position, new Byte(needInit ? (byte) 1 : (byte) 0), type, listener}, null, quickRedirect, true, "deaab6a2335f9b021414f24f75752906", 4611686018427387904L)) {
            return (OrderFragment) PatchProxy.accessDispatch(new Object[]{partnerId, poiId, position, new Byte(needInit ? (byte) 1 : (byte) 0), type, listener}, null, quickRedirect, true, "deaab6a2335f9b021414f24f75752906");
        } else {
            OrderFragment fragment = new OrderFragment();
            Bundle args = new Bundle();
            args.putInt("pos", position);
            args.putLong("partnerId", partnerId);
            args.putLong("poiId", poiId);
            args.putBoolean("needInit", needInit);
            // The type is stored as its int value. Every check in this class compares against
            // Type.X.type(), never the enum itself.
            args.putInt("type", type.type());

            fragment.setArguments(args);

            fragment.setTabCountListener(listener);
            return fragment;
        }
    }

    private String[] selectedFilters;
    private long[] selectedIds;

    private UserCenter2 userCenter;

    private long partnerId;
    private long poiId;
    private boolean onsite;

    private String keyword;
    private String startDate;
    private String endDate;

    private int pos;

    private View headerView;
    private String emptyTip;
    private int type;

    private Dialog actionDialog;
    private Dialog occupiedDialog;

    private boolean deliveryChecked;
    private boolean needInit = false;

    /**
     * Starts at 1. onUserSelected flips it between 1 and 0.
     */
    private int toggleState = 1;
    private long selectedUserId;

    private String phoneToCall;

    private Dialog alertDialog;

    private Dialog loadingDialog;

    /**
     * This is true when no number lookup or phone dialog is active. requestPhone sets it to false,
     * and the dialog dismiss listeners set it back to true.
     */
    private boolean phoneRequestAllowed = true;

    private TabCountListener tabCountListener;

    private Subscription numberSubscription;

    private String orderStatusFilter;

    public void setTabCountListener(TabCountListener tabCountListener) {
        this.tabCountListener = tabCountListener;
    }

    @Nullable
    @Override
    public List<OrderInfo> getItems(OrderList data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "3d3dfbeac6542227fcdbf8e6afc6105d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "3d3dfbeac6542227fcdbf8e6afc6105d");
        }
        // A null response yields a null list.
        return data == null ? null : data.getResults();
    }

    @Override
    public void onDataLoaded(OrderList data, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{data, e}, this, quickRedirect, false, "8b181a1f46c41868c7d47499e96d6553", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, e}, this, quickRedirect, false, "8b181a1f46c41868c7d47499e96d6553");
            return;
        }
        super.onDataLoaded(data, e);
        if (tabCountListener != null) {
            // No count request is made when a POI is chosen but the partner id is 0. The tabs then
            // keep their previous counts.
            if (poiId != 0 && partnerId == 0) {
                return;
            }
            // Any count request still in flight is dropped first, so an older, slower response
            // can't overwrite the counts from the newest load.
            if (numberSubscription != null) {
                numberSubscription.unsubscribe();
            }
            // Only these three statuses are counted. Errors are ignored and leave the tab counts
            // unchanged.
            numberSubscription = ApiClientHub.getInstance(getActivity())
                    .fetchOrderNumber(String.valueOf(poiId), String.valueOf(partnerId),
                                      "booking,book_suc,refuse_first", onsite)
                    .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateTabCounts, throwable -> { });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "32dc522d7b456637548cedf17c3b474f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "32dc522d7b456637548cedf17c3b474f");
            return;
        }
        super.onCreate(savedInstanceState);
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // onsite is not part of the arguments. Unless setOnsite ran before onCreate, the filter
        // and empty tip come from the prepay arrays until onPoiChanged rebuilds them.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
            partnerId = getArguments().getLong("partnerId");
            poiId = getArguments().getLong("poiId");
            needInit = getArguments().getBoolean("needInit");
            type = getArguments().getInt("type");
            //根据当前页位置初始化订单状态筛选参数和空数据提示
            initStatusFilter();
            initEmptyTip();
        }
    }

    public void setOnsite(boolean onsite) {
        this.onsite = onsite;
    }

    private void initStatusFilter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d921ecc3133a287f98f9628bf83454c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d921ecc3133a287f98f9628bf83454c5");
            return;
        }
        String[] mhStatusFilters;
        if (onsite) {
            mhStatusFilters = ResourceUtils.getStringArray(R.array.mh_array_onsite_order_status_filter);
        } else {
            mhStatusFilters = ResourceUtils.getStringArray(R.array.mh_array_prepay_order_status_filter);
        }
        // The modulo keeps the index inside the array for any non-negative pos. For example, pos 5
        // with 4 filters picks index 1. This reads onsite, so onsite must already be set when it
        // runs.
        orderStatusFilter = mhStatusFilters[pos % mhStatusFilters.length];
    }

    private void initEmptyTip() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "73c94b491fc4d62a932e73b33f590aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "73c94b491fc4d62a932e73b33f590aac");
            return;
        }
        // FILTER and PHONE pages use a fixed tip. Main pages pick one by pos from the onsite or
        // prepay array.
        if (type == Type.FILTER.type()) {
            emptyTip = ResourceUtils.getString(R.string.mh_str_order_filter_no_data);
        } else if (type == Type.PHONE.type()) {
            emptyTip = ResourceUtils.getString(R.string.mh_str_order_phone_no_data);
        } else {
            String[] mhArrayOnsiteOrderEmptyTip;
            if (onsite) {
                mhArrayOnsiteOrderEmptyTip = ResourceUtils.getStringArray(R.array.mh_array_onsite_order_empty_tip);
            } else {
                mhArrayOnsiteOrderEmptyTip = ResourceUtils.getStringArray(R.array.mh_array_prepay_order_empty_tip);
            }

            // Same modulo rule as the status filter. For example, pos 6 with 3 tips picks index 0.
            emptyTip = mhArrayOnsiteOrderEmptyTip[pos % mhArrayOnsiteOrderEmptyTip.length];
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "339a9d3bef1457dfdacd11e1869178ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "339a9d3bef1457dfdacd11e1869178ea");
            return;
        }
        super.onResume();
        FpsAnalyser.getInstance().monitorPage(OrderFragment.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "4b7803b6025650ad4762e97c843045f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "4b7803b6025650ad4762e97c843045f8");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        OrderListAdapter adapter = new OrderListAdapter(getActivity());
        adapter.setOnsite(onsite);
        adapter.setOnItemViewClickListener(knownClickListener);
        setAdapter(adapter);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    FpsAnalyser.getInstance().stop();
                } else {
                    FpsAnalyser.getInstance().start();
                }
            }
        });
        // The count header exists only on FILTER and PHONE pages. It starts hidden and is shown by
        // appendItems.
        if (type == Type.FILTER.type() || type == Type.PHONE.type()) {
            headerView = new TextView(getActivity());
            ((TextView) headerView).setText("");
            int padding = getResources().getDimensionPixelOffset(R.dimen.mh_dp_order_cancel_header_height);
            headerView.setPadding(padding, 0, 0, 0);
            headerView.setVisibility(View.GONE);
            getHeaderAdapter().addHeaderView(headerView);
        }
        // Exactly one path supplies createLoader(). With needInit set, onCreatePageLoader returns
        // it. Otherwise it is attached here, and onCreatePageLoader returns null.
        if (needInit) {
            setState(0);
        } else {
            setPageLoader(createLoader());
        }
    }

    @Override
    public View onCreateTopHolderView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fb982ec46f1a23c850ed09301a249a8e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fb982ec46f1a23c850ed09301a249a8e");
        }
        // Only FILTER pages get a text top holder, so setHeaderText changes visible text only
        // there.
        if (type == Type.FILTER.type()) {
            TextView topHolderView = new TextView(getActivity());
            topHolderView.setText(ResourceUtils.getString(R.string.mh_str_order_filter_tip));
            topHolderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            topHolderView.setTextColor(ContextCompat.getColor(getActivity(), R.color.mh_color_dark2_text));
            return topHolderView;
        }
        return super.onCreateTopHolderView();
    }

    /**
     * This does nothing unless the top holder is a TextView.
     */
    public void setHeaderText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, quickRedirect, false, "1adfdf7b3ffd16f84d10e40f0a078903", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, quickRedirect, false, "1adfdf7b3ffd16f84d10e40f0a078903");
            return;
        }
        View topHolderView = getTopHolderView();
        if (topHolderView != null) {
            if (topHolderView instanceof TextView) {
                ((TextView) topHolderView).setText(text);
            }
        }
    }

    @Override
    public PageLoader<OrderList> onCreatePageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0153531861af7946af16afdfe0c4d329", 4611686018427387904L)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0153531861af7946af16afdfe0c4d329");
        } else if (needInit) {
            return createLoader();
        }
        return null;
    }

    private PageLoader<OrderList> createLoader() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c36c6768ab251761a8451fa0778cbca7", 4611686018427387904L)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c36c6768ab251761a8451fa0778cbca7");
        } else {
            return new SimplePageLoader<OrderList>(null, 0, 10) {
                @Override
                protected OrderList refresh(OrderList last, int page) throws Exception {
                    // The partner id is forced to 0 when poiId is 0, so a list without a POI is
                    // never filtered by partner. The status filters are sent comma joined, for
                    // example {"a","b"} becomes "a,b". A null filter array is sent as null.
                    OrderList result = ApiClientHub.getInstance(getActivity()).fetchOrderList(
                            poiId == 0 ? 0 : partnerId,
                            poiId, page, perPage, keyword, selectedUserId, startDate, endDate,
                            orderStatusFilter,
                            selectedFilters == null ? null : TextUtils.join(",", selectedFilters),
                            selectedIds);
                    return result;
                }
            };
        }
    }


    @Override
    public void onNoData(OrderList data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "7cd2b34689badbff1a04decbef77b93a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "7cd2b34689badbff1a04decbef77b93a");
            return;
        }
        // On an empty result, the top holder shows the empty tip and the count header is hidden.
        super.onNoData(data);
        setHeaderText(emptyTip);
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendItems(OrderList data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "9e7c75ba363fdc40aa7ebe4e2eae7bf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "9e7c75ba363fdc40aa7ebe4e2eae7bf2");
            return;
        }
        super.appendItems(data);
        if (headerView != null) {
            // headerView is only created for FILTER and PHONE pages, so this type check always
            // passes whenever headerView is non-null.
            if (type == Type.FILTER.type() || type == Type.PHONE.type()) {
                String count = String.valueOf(data.getTotal());
                // "共有" is two characters, so the coloured span runs from index 2 for the length of
                // the number. For example, a total of 15 gives "共有15条" with indices 2 to 4
                // coloured.
                SpannableString s = new SpannableString("共有" + count + "条");
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mh_color_purple)), 2, 2 + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) headerView).setText(s);
            }
            headerView.setVisibility(View.VISIBLE);
        }
    }

    private void updateTabCounts(OrderNumResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "7cbba285e3c741f26dfe3123d2a7b6c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "7cbba285e3c741f26dfe3123d2a7b6c4");
            return;
        }
        if (result != null) {
            // Tab 0 shows booking plus refuse_first. For example, 3 booking and 2 refuse_first
            // show 5. Only the booking count is checked for a negative value, and a negative count
            // leaves that tab as it was.
            if (result.getBooking() >= 0) {
                tabCountListener.onTabCountChanged(0, result.getBooking() + result.getRefuse_first());
            }
            if (result.getBook_suc() >= 0) {
                tabCountListener.onTabCountChanged(1, result.getBook_suc());
            }
            // The third tab count is only pushed for onsite pages, even if the server returns a
            // value for prepay.
            if (onsite && result.getOnsite_payment() >= 0) {
                tabCountListener.onTabCountChanged(2, result.getOnsite_payment());
            }
        }
    }

    @Override
    public void reload() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d330658717e8f280696d4531d82ec2b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d330658717e8f280696d4531d82ec2b5");
            return;
        }
        super.reload();
    }

    public void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "233d45060db517adcbe9d870eea2d2ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "233d45060db517adcbe9d870eea2d2ce");
            return;
        }
        // The refresh indicator is switched on before reloading, so user-started refreshes show
        // progress.
        swipeRefreshLayout.setRefreshing(true);
        reload();
    }

    private void handleItemClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "272dd077e5a9a762b77565ee21dddcda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "272dd077e5a9a762b77565ee21dddcda");
            return;
        }
        // Rows carry their adapter position as an Integer tag. Any other tag means the click is
        // ignored.
        if (v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            if (adapter != null) {
                // The position is checked against the current count, so a tag left over from
                // before a reload can't read past the list.
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                OrderInfo orderInfo = adapter.getItem(position);
                switch (v.getId()) {
                    case R.id.order_item_check_in_btn://确认入住
                        showCheckInConfirm(orderInfo);
                        break;
                    case R.id.order_item_show_contact://点击查看联系人
                        fetchSensitiveData(orderInfo);
                        break;
                    case R.id.order_item_show_modify://点击查看变更记录
                        OrderModifyInfoActivity.launch(getContext(), orderInfo.getOrderId());
                        break;
                    case R.id.order_item_verify_check_in_btn://确认入住
                        showVerifyCheckOut(orderInfo);
                        break;
                    case R.id.order_item_verify_no_show_btn://订单未入住
                        showNoShowDialog(orderInfo);
                        break;
                    case R.id.order_item_verify_not_correspond_btn://订单不一致
                        showNotCorrespondDialog(orderInfo);
                        break;
                    case R.id.order_item_verify_check_out_btn://确认离店
                        showVerifyCheckIn(orderInfo);
                        break;
                    case R.id.order_item_on_site_yo:
                    case R.id.order_item_book_suc_yo:
                        if (v instanceof OrderDepartureDebitBtnView) {
                            // Mode 0 opens departure debit and mode 1 opens the detail page with
                            // the consume detail. Any other mode, or a view that isn't an
                            // OrderDepartureDebitBtnView, does nothing.
                            int mode = ((OrderDepartureDebitBtnView) v).getDebitBtnState();
                            if (mode == 0) {
                                openDepartureDebit(orderInfo.getOrderId(), orderInfo.getPoiId(), orderInfo.getMaxExtraAmount());
                            } else if (mode == 1) {
                                openOrderDetail(orderInfo, true);
                            }
                        }
                        break;
                    case R.id.order_item_affirm_btn:
                        onAcceptClick(orderInfo);
                        break;
                    case R.id.order_item_cancel_btn:
                        onRefuseClick(orderInfo);
                        break;
                    case R.id.order_reschedule_info_check:
                        showRescheduleConfirm(orderInfo);
                        break;
                    case R.id.send_order_tips:
                    case R.id.send_order_tips2:
                    case R.id.send_order_tips3:
                    case R.id.send_order_tips4:
                        showSendOrderTips();
                        break;
                    case R.id.order_resale_info_check:
                        openResaleConfirm(orderInfo, false);
                        break;
                    case R.id.order_resale_info_confirm:
                        openResaleConfirm(orderInfo, true);
                        break;
                    case R.id.order_item_auto_accept_i_know:
                        autoAcceptKnown(orderInfo.getOrderId());
                        break;
                    case R.id.order_phone_layout:
                        if (type == Type.MAIN.type()) {
                            if (pos == 1) {
                                AnalyticsUtils.logClick(getActivity(), "b_ofa3pj9x");
                            } else if (pos == 3) {
                                AnalyticsUtils.logClick(getActivity(), "b_9zr1k1fq");
                            }
                        }

                        // Only book_suc orders start the phone lookup. Every other status opens
                        // the detail page instead.
                        if (orderInfo.getOrderStatus().equals("book_suc")) {
                            if (pos == 0 && type == Type.MAIN.type()) {
                                AnalyticsUtils.logClick(getActivity(), "b_h0izoht0");
                            }
                            if (type == Type.PHONE.type()) {
                                AnalyticsUtils.logClick(getActivity(), "b_5u27a4h9");
                            }
                            if (type == Type.FILTER.type()) {
                                AnalyticsUtils.logClick(getActivity(), "b_paijnvkc");
                            }
                            // The lookup uses the logged-in user's id, not the order's user id.
                            requestPhone(orderInfo.getContactPhone(), orderInfo.getOrderId(), userCenter.getUserId());
                        } else {
                            openDetail(orderInfo);
                        }
                        break;
                    case R.id.order_total_container:
                        if (type == Type.MAIN.type()) {
                            if (pos == 0) {
                                AnalyticsUtils.logClick(getActivity(), "b_k683hb3z");
                            } else if (pos == 1) {
                                AnalyticsUtils.logClick(getActivity(), "b_9r5i33zb");
                            } else if (pos == 2) {
                                AnalyticsUtils.logClick(getActivity(), "b_d3935nx6");
                            } else if (pos == 3) {
                                AnalyticsUtils.logClick(getActivity(), "b_kqjr8pxs");
                            }
                        }
                        if (type == Type.PHONE.type()) {
                            AnalyticsUtils.logClick(getActivity(), "b_k7pdqauq");
                        }
                        if (type == Type.FILTER.type()) {
                            AnalyticsUtils.logClick(getActivity(), "b_var648ip");
                        }
                        openDetail(orderInfo);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void autoAcceptKnown(long orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false, "982d49abd92b8fc14675ed900f7d1174", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect, false, "982d49abd92b8fc14675ed900f7d1174");
            return;
        }
        Map<String, Object> statusBody = new HashMap<>(1);
        statusBody.put("orderId", orderId);
        ApiClientHub.getInstance(getActivity())
                .setAutoAcceptKnown(statusBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAutoAcceptResult, OrderFragment::showErrorToast);
    }

    private void handleAutoAcceptResult(APIResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "d6ae9af5f92c3aa91f7ebfabc7d6a074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "d6ae9af5f92c3aa91f7ebfabc7d6a074");
            return;
        }
        // The list reloads before the toast. A failed response only shows the retry text.
        if (result.isOk()) {
            reload();
            ToastUtils.showToast("您已确认自动接单，请做好接待");
        } else {
            ToastUtils.showToast("确认失败，请重试~");
        }
    }

    private static void showErrorToast(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, quickRedirect, true, "8828d9f8ef48f4167a28f64b5a508145", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, quickRedirect, true, "8828d9f8ef48f4167a28f64b5a508145");
            return;
        }
        // The toast shows the error's own message, which may be empty.
        ToastUtils.showToast(error.getMessage());
    }


    private void requestPhone(String contactPhone, long orderId, long userCode) {
        if (PatchProxy.isSupport(new Object[]{contactPhone, new Long(orderId), new Long(userCode)}, this, quickRedirect, false, "603ee38778319241562168ca32b1e64c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contactPhone, new Long(orderId), new Long(userCode)}, this, quickRedirect, false, "603ee38778319241562168ca32b1e64c");
            return;
        }
        // This gate allows one number lookup at a time, so double taps don't stack waiting
        // dialogs. It is cleared only by the dismiss listeners of the message, call and phone
        // dialogs.
        if (!phoneRequestAllowed) {
            return;
        }
        // The flag is cleared before the request starts. From here on, only a dismissed phone,
        // call or message dialog sets it back to true.
        phoneRequestAllowed = false;
        Dialog waitingDialog = DialogUtils.createProgressDialog(getActivity(), "获取中");
        DialogUtils.show(waitingDialog);
        ApiClientHub.getInstance(getActivity())
                .fetchDidPhone(orderId, userCode)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPhoneFetched(contactPhone, waitingDialog, result),
                        error -> onPhoneFetchError(contactPhone, waitingDialog, error));
    }

    private void onPhoneFetched(String contactPhone, Dialog waitingDialog, DidPhone result) {
        if (PatchProxy.isSupport(new Object[]{contactPhone, waitingDialog, result}, this, quickRedirect, false, "b0ec03926a46ae93f2f1eb37e5b16770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contactPhone, waitingDialog, result}, this, quickRedirect, false, "b0ec03926a46ae93f2f1eb37e5b16770");
            return;
        }
        // The result is handled before the waiting dialog is closed. The error path does the same.
        handlePhoneResult(contactPhone, result);
        DialogUtils.dismiss(waitingDialog);
    }

    private void onPhoneFetchError(String contactPhone, Dialog waitingDialog, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{contactPhone, waitingDialog, e}, this, quickRedirect, false, "2181b73d09234c77d8c47858cd8e498e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contactPhone, waitingDialog, e}, this, quickRedirect, false, "2181b73d09234c77d8c47858cd8e498e");
            return;
        }
        // On a failed lookup, the order's contact phone is offered directly.
        showPhoneDialog(contactPhone);
        DialogUtils.dismiss(waitingDialog);
    }

    private void handlePhoneResult(String contactPhone, DidPhone result) {
        if (PatchProxy.isSupport(new Object[]{contactPhone, result}, this, quickRedirect, false, "b36c63af81170d3f0aa248237f3a86eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contactPhone, result}, this, quickRedirect, false, "b36c63af81170d3f0aa248237f3a86eb");
            return;
        }
        // A virtual number is shown only when the status is 0 and the data says the number is not
        // real. Status 302 shows the server message. Everything else, including a null result,
        // falls back to the order's own contact phone.
        if (result != null && result.getStatus() == 0
                && result.getData() != null && !result.getData().isReal()) { //号码隐私保护开关开启,需要显示分机号
            showCallDialog(result.getData().getContactNum());
        } else if (result != null && result.getStatus() == 302) {
            showMessageDialog(result.getMessage());
        } else {
            showPhoneDialog(contactPhone);
        }
    }

    private void openDepartureDebit(long orderId, long poiId, long maxExtraAmount) {
        if (PatchProxy.isSupport(new Object[]{orderId, poiId, maxExtraAmount}, this, quickRedirect, false, "e747486637df49c5089c7681172b3194", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, poiId, maxExtraAmount}, this, quickRedirect, false, "e747486637df49c5089c7681172b3194");
            return;
        }
        // Both routes use REQUEST_ACTIVITY_DEP_DEBIT, so onActivityResult reloads the list no
        // matter which page the switch picked.
        if (MrnAbTestConfig.isConfigEnabled(MHotelApplication.getInstance(), "MHOTEL_ORDER_INSURANCE")) {
            Intent intent = new UriRoutes.MrnUriBuilder().setEntry("mhotel-yoyo").setComponent("mhotel-yoyo")
                    .appendParam("orderId", orderId)
                    .appendParam("poiId", poiId)
                    .appendParam("maxExtraAmount", maxExtraAmount)
                    .appendParam("initRoute", "CheckoutChargeInfo").toIntent();
            startActivityForResult(intent, REQUEST_ACTIVITY_DEP_DEBIT);
        } else {
            OrderDepartureDebitActivity.launch(this, orderId, poiId, maxExtraAmount, REQUEST_ACTIVITY_DEP_DEBIT);
        }
    }

    private void openDetail(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "dddaa181e6babe75b3619c90f18c8855", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "dddaa181e6babe75b3619c90f18c8855");
            return;
        }
        openOrderDetail(orderInfo, false);
    }

    private void openOrderDetail(OrderInfo orderInfo, boolean showConsumeDetail) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, new Byte(showConsumeDetail ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "779dcb5278fe67d149b5b96cd522014c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, new Byte(showConsumeDetail ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "779dcb5278fe67d149b5b96cd522014c");
            return;
        }
        // showConsumeDetail is formatted as true or false. For example, partner 12, POI 34, order
        // 56, user 78 and false give
        // "…partnerId=12&poiId=34&orderId=56&userId=78&push=1&showConsumeDetail=false". Unlike the
        // list query, the partner id is not zeroed here.
        String url = String.format(
                "imhotel://hotel.example/order/detail?partnerId=%s&poiId=%s&orderId=%s&userId=%s&push=1&showConsumeDetail=%s",
                partnerId, poiId, orderInfo.getOrderId(), orderInfo.getUserId(), showConsumeDetail);
        Uri uri = Uri.parse(url);
        startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), REQUEST_ACTIVITY_ORDER_DETAIL);

        // Inside OrderPhoneFilterActivity, its overlays are dismissed right after the detail page
        // is started.
        if (getActivity() != null && getActivity() instanceof OrderPhoneFilterActivity) {
            ((OrderPhoneFilterActivity) getActivity()).dismissAll();
        }
    }

    public void showMessageDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, "02eea7873c3deb5179f1508e8b9c83b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, "02eea7873c3deb5179f1508e8b9c83b1");
            return;
        }
        // An empty message shows nothing. The dialog is only displayed while the activity is
        // present and not finishing.
        if (!TextUtils.isEmpty(message)) {
            alertDialog = DialogUtils.createSingleButtonDialog(getActivity(),
                    message, "", "确定", this::dismissMessageDialog);
            if (alertDialog != null) {
                alertDialog.setOnDismissListener(this::onPhoneDialogDismissed);
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                DialogUtils.show(alertDialog);
            }
        }
    }

    private void dismissMessageDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "f2ecd66c4e6080cf2e390448d2d78af3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "f2ecd66c4e6080cf2e390448d2d78af3");
            return;
        }
        DialogUtils.dismiss(alertDialog);
    }

    private void onPhoneDialogDismissed(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, quickRedirect, false, "01241270df62435816d1f7d3a6b801f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, quickRedirect, false, "01241270df62435816d1f7d3a6b801f8");
            return;
        }
        phoneRequestAllowed = true;
    }

    public void showCallDialog(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "204bbb5de2414d024beaa60c6060ee51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "204bbb5de2414d024beaa60c6060ee51");
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            // The server value is "main,ext". For "X,Y", cellPhone is X and the dialog adds a
            // second line for Y. For "X" with no comma, the ext is empty and only X is shown. Any
            // parts after the second comma are ignored.
            String[] split = result.split(",");
            String cellPhone = split[0];
            String extPhone = "";
            if (split.length > 1) {
                extPhone = split[1];
            }
            final String ext = extPhone;
            // The dialog text has a second line only when an ext is present. The confirm lambda
            // captures ext through a final copy.
            alertDialog = DialogUtils.createTwoButtonDialog(getActivity(), (CharSequence) (
                            "拨打" + cellPhone + (split.length > 1 ? ("\n呼叫后转" + extPhone) : "")
                    ), (CharSequence) "",
                    "关闭", "呼叫", this::dismissCallDialog, v -> onCallConfirmed(cellPhone, ext, v));
            if (alertDialog != null) {
                alertDialog.setOnDismissListener(this::onCallDismissed);
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                DialogUtils.show(alertDialog);
            }
        } else {
            ToastUtils.showToast("未能获取到电话号码");
        }
    }

    private void dismissCallDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "505d074744a86780f79b8605e6cc2b5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "505d074744a86780f79b8605e6cc2b5a");
            return;
        }
        DialogUtils.dismiss(alertDialog);
    }

    private void onCallConfirmed(String mainphone, String ext, View view) {
        if (PatchProxy.isSupport(new Object[]{mainphone, ext, view}, this, quickRedirect, false, "161173bd26107bf2b19177947ab745f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mainphone, ext, view}, this, quickRedirect, false, "161173bd26107bf2b19177947ab745f8");
            return;
        }
        // The extension is always appended after a comma, even when it is empty. For example, main
        // "X" with ext "Y" dials "X,Y", while main "X" with no ext dials "X,".
        phoneToCall = mainphone + "," + ext;
        callPhone();
        DialogUtils.dismiss(alertDialog);
    }

    private void onCallDismissed(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, quickRedirect, false, "6f5b254d2d9df2dcfae6754e2ad02a13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, quickRedirect, false, "6f5b254d2d9df2dcfae6754e2ad02a13");
            return;
        }
        phoneRequestAllowed = true;
    }

    private void showPhoneDialog(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "4a9510a67395ef060de7a74d832f21ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "4a9510a67395ef060de7a74d832f21ed");
            return;
        }
        // Nothing is shown for an empty number or one that passes neither the mobile check nor the
        // landline check.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (ResourceUtils.isMobileNumber(result) || ResourceUtils.isPhoneNumber(result)) {
            alertDialog = DialogUtils.createTwoButtonDialog(getActivity(),
                (CharSequence) result, (CharSequence) "", "关闭", "呼叫", this::dismissPhoneDialog, v -> onPhoneCallConfirmed(result, v));
            if (alertDialog != null) {
                alertDialog.setOnDismissListener(this::onPhoneDialogClosed);
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                DialogUtils.show(alertDialog);
            }
        }
    }

    private void dismissPhoneDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "f6e841012b28f6ba4907c608ab25e6b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "f6e841012b28f6ba4907c608ab25e6b0");
            return;
        }
        DialogUtils.dismiss(alertDialog);
    }

    private void onPhoneCallConfirmed(String result, View view) {
        if (PatchProxy.isSupport(new Object[]{result, view}, this, quickRedirect, false, "ade27449f782b9c2da6f21d73a7e5801", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, view}, this, quickRedirect, false, "ade27449f782b9c2da6f21d73a7e5801");
            return;
        }
        phoneToCall = result;
        callPhone();
        DialogUtils.dismiss(alertDialog);
    }

    private void onPhoneDialogClosed(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, quickRedirect, false, "e9bff75c4b2201ac96820667a2866472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, quickRedirect, false, "e9bff75c4b2201ac96820667a2866472");
            return;
        }
        phoneRequestAllowed = true;
    }

    /**
     * After the user grants CALL_PHONE, EasyPermissions calls this method again for request code
     * REQUEST_CODE_CALL_DIALOG. The number therefore lives in the phoneToCall field rather than in
     * a parameter, and it must be set before every call.
     */
    @AfterPermissionGranted(REQUEST_CODE_CALL_DIALOG)
    private void callPhone() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3018597cd7fe6a4a0cd73d0e59fed81a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3018597cd7fe6a4a0cd73d0e59fed81a");
            return;
        }
        // CALL_PHONE is the only permission requested. The rationale text is shown by
        // EasyPermissions when it asks again.
        String[] perms = {Manifest.permission.CALL_PHONE};
        Activity activity = getActivity();
        // A finishing or detached activity gets neither the call nor the permission prompt, and
        // phoneToCall keeps its last value.
        if (activity != null && !activity.isFinishing()) {
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                PhoneCallHelper.callPhone(getActivity(), phoneToCall);
            } else {
                String rationalMsg = "示例酒店商家需要获取您拨打电话的权限来更好的为您服务";
                EasyPermissions.requestPermissions(this, rationalMsg, REQUEST_CODE_CALL_DIALOG, perms);
            }
        }
    }

    private void onAcceptClick(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "a8c2e7b6cb4aa8c124e83332ca4c338f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "a8c2e7b6cb4aa8c124e83332ca4c338f");
            return;
        }
        // Reschedule orders and resale type 3 orders go through OrderRescheduleConfirmDialog
        // instead of a plain confirm. Their accept comes back through onRescheduleConfirmed.
        if (OrderStatusUtils.isRescheduleOrder(orderInfo.getRescheduledOrderId(), orderInfo.getOriginOrRescheduled())
                || orderInfo.getResaleNewOrderType() == 3) {
            showRescheduleConfirm(orderInfo);
        } else {
            if (orderInfo.getDeliveryOrder() == 1) {
                // deliveryChecked is shared by every accept dialog, so it is reset each time a
                // dialog opens. It starts ticked exactly when containerStatus is 0.
                deliveryChecked = orderInfo.getContainerStatus() == 0;
                actionDialog = DialogUtils.createCheckBoxDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_order_accept_title2), ResourceUtils.getString(R.string.mh_str_order_accept_tips), "若订单房型入住日已无房，勾选后可不再送单", deliveryChecked, "取消", "确认接受", this::dismissAcceptDialog, v -> onAcceptConfirm(orderInfo, v), (checkBox, isChecked) -> onCheckBoxChanged(orderInfo, checkBox, isChecked));
                DialogUtils.show(actionDialog);
            } else {
                actionDialog = DialogUtils.createTwoButtonDialog(getActivity(), (CharSequence) ResourceUtils.getString(R.string.mh_str_order_accept_title),
                        (CharSequence) ResourceUtils.getString(R.string.mh_str_order_accept_tips), "关闭", "接受", this::dismissActionDialog, v -> onAcceptWithoutCancel(orderInfo, v));
                DialogUtils.show(actionDialog);
            }
        }
    }

    private void dismissAcceptDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "3d97c4d568ac5076adbd61ce8b3d018f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "3d97c4d568ac5076adbd61ce8b3d018f");
            return;
        }
        DialogUtils.dismiss(actionDialog);
    }

    private void onAcceptConfirm(final OrderInfo orderInfo, View view) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, view}, this, quickRedirect, false, "86405e28101160425bd272106b4f21f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, view}, this, quickRedirect, false, "86405e28101160425bd272106b4f21f0");
            return;
        }
        DialogUtils.dismiss(actionDialog);
        logAcceptEvent(orderInfo);

        // The cancel request goes out only when containerStatus is not 0 and the box is ticked.
        // With containerStatus 0 the box can't be unticked, and nothing is cancelled here. The
        // cancel request and ACCEPT are sent independently, with no ordering between them.
        if (orderInfo.getContainerStatus() != 0 && deliveryChecked) {
            cancelSendOrder(orderInfo);
        }
        operateOrder(orderInfo, "ACCEPT", null);
    }

    private void onCheckBoxChanged(final OrderInfo orderInfo, SpecialCheckBox checkbox, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, checkbox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "f25172d65d29a7adca9d36ccdfed354b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, checkbox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "f25172d65d29a7adca9d36ccdfed354b");
            return;
        }
        // For containerStatus 0 the box is forced back to ticked and deliveryChecked is left
        // unchanged.
        if (orderInfo.getContainerStatus() == 0) {
            checkbox.setChecked(true);
            ToastUtils.showToast("勾选后不可取消");
        } else {
            deliveryChecked = isChecked;
        }
    }

    private void dismissActionDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "ead641ef503e6516b664e58572f8e402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "ead641ef503e6516b664e58572f8e402");
            return;
        }
        DialogUtils.dismiss(actionDialog);
    }

    private void onAcceptWithoutCancel(OrderInfo orderInfo, View view) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, view}, this, quickRedirect, false, "e062cbf51a2787b96cfe48e07171cc7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, view}, this, quickRedirect, false, "e062cbf51a2787b96cfe48e07171cc7a");
            return;
        }
        DialogUtils.dismiss(actionDialog);
        logAcceptEvent(orderInfo);
        operateOrder(orderInfo, "ACCEPT", null);
    }

    private void cancelSendOrder(final OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "128d7f2fbfbf594e284c0035bbd03b2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "128d7f2fbfbf594e284c0035bbd03b2f");
            return;
        }
        Map<String, Object> statusBody = new HashMap<>();
        statusBody.put("partnerId", orderInfo.getPartnerId());
        statusBody.put("poiId", orderInfo.getPoiId());
        statusBody.put("goodsId", orderInfo.getGoodsId());
        statusBody.put("startDate", orderInfo.getCheckinTime());
        statusBody.put("endDate", orderInfo.getCheckoutTime());
        // The cancel request covers the order's goods and its check-in to check-out range.
        statusBody.put("status", 0);
        ApiClientHub.getInstance(getActivity())
                .cancelSendOrder(statusBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderFragment::onCancelSendResult, throwable -> { });
    }

    /**
     * The result is read and then discarded. The user sees nothing whether or not the cancel
     * succeeded.
     */
    private static void onCancelSendResult(SendOrderResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, quickRedirect, true, "e5b125a9f607ff97ef1b10c31e45ee80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, quickRedirect, true, "e5b125a9f607ff97ef1b10c31e45ee80");
            return;
        }
        result.isRet();
    }

    private void showRescheduleConfirm(OrderInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, "a651d83e5c85be51f66da233faaf9eb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, "a651d83e5c85be51f66da233faaf9eb2");
            return;
        }
        OrderRescheduleConfirmDialog dialogFragment = OrderRescheduleConfirmDialog.newInstance(info);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the dialog be added even after the state has been saved.
        // The dialog is then not restored if the activity is recreated.
        ft.add(dialogFragment, "");
        ft.commitAllowingStateLoss();
    }

    private void showSendOrderTips() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f2e327ef7df366ebae64d2a970fed5e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f2e327ef7df366ebae64d2a970fed5e8");
            return;
        }
        SendOrderTipsDialog dialogFragment = new SendOrderTipsDialog();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(dialogFragment, "");
        ft.commitAllowingStateLoss();
    }

    private void logAcceptEvent(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "f05a47617866ad803cb76c5d0238bd7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "f05a47617866ad803cb76c5d0238bd7e");
            return;
        }
        if (type == Type.MAIN.type()) {

            if (pos == 0) {
                if ("refuse_first".equals(orderInfo.getOrderStatus())) {
                    AnalyticsUtils.logClick(getActivity(), "b_fgcdwxl4");
                } else {
                    AnalyticsUtils.logClick(getActivity(), "b_h2b0kph9");
                }
            } else if (pos == 3) {
                if ("refuse_first".equals(orderInfo.getOrderStatus())) {
                    AnalyticsUtils.logClick(getActivity(), "b_iadfpyjg");
                } else {
                    AnalyticsUtils.logClick(getActivity(), "b_l2bbd6sv");
                }
            }
        } else if (type == Type.PHONE.type()) {
            if ("refuse_first".equals(orderInfo.getOrderStatus())) {
                AnalyticsUtils.logClick(getActivity(), "b_kvtegj9u");
            } else {
                AnalyticsUtils.logClick(getActivity(), "b_ag3m07z6");
            }
        } else if (type == Type.FILTER.type()) {
            if ("refuse_first".equals(orderInfo.getOrderStatus())) {
                AnalyticsUtils.logClick(getActivity(), "b_rv8cxc2n");
            } else {
                AnalyticsUtils.logClick(getActivity(), "b_vg3f0tpm");
            }
        }
    }

    private void onRefuseClick(final OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "58db68f944ea315cd6f195198f2e5ccd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "58db68f944ea315cd6f195198f2e5ccd");
            return;
        }
        // This uses the same branching as onAcceptClick. Reschedule and resale type 3 orders get
        // the reason dialog, delivery orders get the delivery refuse dialog, and all others get a
        // plain confirm.
        if (OrderStatusUtils.isRescheduleOrder(orderInfo.getRescheduledOrderId(), orderInfo.getOriginOrRescheduled())
                || orderInfo.getResaleNewOrderType() == 3) {
            // The dialog built by createRefuseDialog is kept in actionDialog. Only because of that
            // do dismissLoading2 and onOperateError close it once the REFUSE request finishes,
            // since onRefuseSubmit never dismisses it itself.
            actionDialog = createRefuseDialog(orderInfo);
        } else {
            if (orderInfo.getDeliveryOrder() == 1) {
                actionDialog = DialogUtils.createDeliveryRefuseDialog(getActivity(), this::dismissRefuseDialog, v -> onRefuseConfirm(orderInfo, v));
            } else {
                actionDialog = DialogUtils.createTwoButtonDialog(getActivity(), (CharSequence) ResourceUtils.getString(R.string.mh_str_order_refuse_title),
                        (CharSequence) "", "关闭", "拒绝", this::dismissSendDialog, v -> onRefuseConfirmTwo(orderInfo, v));
            }
        }
        // Every branch above assigns actionDialog, so the single show call here covers them all.
        DialogUtils.show(actionDialog);
    }

    private void dismissRefuseDialog(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "b30d064013ac8aaee3e87bc454f103dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "b30d064013ac8aaee3e87bc454f103dc");
            return;
        }
        DialogUtils.dismiss(actionDialog);
    }

    /**
     * The same REFUSE request is sent with no reason. onRefuseConfirmTwo does the same for the
     * plain dialog.
     */
    private void onRefuseConfirm(final OrderInfo orderInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, v}, this, quickRedirect, false, "dad3f2feaba1bc2cfb7345a72d639c74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, v}, this, quickRedirect, false, "dad3f2feaba1bc2cfb7345a72d639c74");
            return;
        }
        DialogUtils.dismiss(actionDialog);
        logRefuseEvent();
        operateOrder(orderInfo, "REFUSE", null);
    }

    private void dismissSendDialog(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "0b8b434b97a7c440370e66a4af3a7069", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "0b8b434b97a7c440370e66a4af3a7069");
            return;
        }
        DialogUtils.dismiss(actionDialog);
    }

    private void onRefuseConfirmTwo(OrderInfo orderInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, v}, this, quickRedirect, false, "0bea8603c36c1252951a88f0eae130ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, v}, this, quickRedirect, false, "0bea8603c36c1252951a88f0eae130ff");
            return;
        }
        DialogUtils.dismiss(actionDialog);
        logRefuseEvent();
        operateOrder(orderInfo, "REFUSE", null);
    }

    private void logRefuseEvent() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d804f8257431bfb0a3648143221987fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d804f8257431bfb0a3648143221987fe");
            return;
        }
        if (type == Type.MAIN.type()) {
            if (pos == 0) {
                AnalyticsUtils.logClick(getActivity(), "b_1b2ep070");
            } else if (pos == 3) {
                AnalyticsUtils.logClick(getActivity(), "b_we68itzv");
            }
        } else if (type == Type.PHONE.type()) {
            AnalyticsUtils.logClick(getActivity(), "b_h3deneyi");
        } else if (type == Type.FILTER.type()) {
            AnalyticsUtils.logClick(getActivity(), "b_s49rnoop");
        }
    }

    public Dialog createRefuseDialog(OrderInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, "13b57fa683fcf0dd7af6d8849c4bb6c1", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, "13b57fa683fcf0dd7af6d8849c4bb6c1");
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Customer);
        // The title feature must be dropped before setContentView, or the window request is
        // rejected.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mh_order_reschedule_refuse_dialog_view);
        Window window = dialog.getWindow();
        // A transparent window background lets the custom layout supply its own shape.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialogTips = (TextView) dialog.findViewById(R.id.dialog_tips);
        String[] reasons = ResourceUtils.getStringArray(R.array.mh_str_order_reschedule_refuse_reason);
        // Resale type 3 replaces the title, the tip and the whole reason list. This is also why
        // the "other" index drops from 4 to 3.
        boolean isSpecRoomOrder = info.getResaleNewOrderType() == 3;
        if (isSpecRoomOrder) {
            title.setText("当前订单为含多间夜，确认拒绝？");
            dialogTips.setText("拒绝变更后，当前订单将作废，原订单仍需接待入住");
            reasons = ResourceUtils.getStringArray(R.array.mh_str_order_special_room_refuse_reason);
        }

        final TextView reasonTip = (TextView) dialog.findViewById(R.id.refuse_reason_tip);
        final EditText contentEdit = (EditText) dialog.findViewById(R.id.refuse_reason_content);
        final View blankView = dialog.findViewById(R.id.blank_view);
        Button button1 = (Button) dialog.findViewById(R.id.button1);
        final Button button2 = (Button) dialog.findViewById(R.id.button2);
        final NiceSpinner spinner = (NiceSpinner) dialog.findViewById(R.id.spinner);

        // The spinner gets its own LinkedList copy of the reasons, not the fixed-size view that
        // Arrays.asList returns.
        spinner.attachDataSource(new LinkedList<String>(Arrays.asList(reasons)));
        spinner.setOnClickListener(v -> updateSpinnerVisibility(spinner, isSpecRoomOrder, blankView, v));
        spinner.setOnPopupWindowDismissListener(() -> hideView(blankView));
        spinner.addOnItemClickListener((parent, view, position, id) -> onSpinnerItemSelected(spinner, isSpecRoomOrder, reasonTip, contentEdit, button2, blankView, parent, view, position, id));

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edit box drives the submit button only while it is visible, that is, while
                // "other reason" is selected. For any other reason, onSpinnerItemSelected keeps
                // the button enabled.
                if (contentEdit.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(contentEdit.getText())) {
                        button2.setEnabled(false);
                    } else {
                        button2.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        button1.setOnClickListener(v -> dismissDialog(dialog, v));
        button2.setOnClickListener(v -> onRefuseSubmit(spinner, isSpecRoomOrder, contentEdit, info, v));
        return dialog;
    }

    /**
     * The blank view is shown when the spinner is tapped while a reason other than "other" is
     * selected. It is hidden when the popup closes or an item is picked.
     */
    private static void updateSpinnerVisibility(NiceSpinner spinner, boolean isSpecRoomOrder, View blankView, View v) {
        if (PatchProxy.isSupport(new Object[]{spinner, new Byte(isSpecRoomOrder ? (byte) 1 : (byte) 0), blankView, v}, null, quickRedirect, true, "6c0bf0629a0fcf0767253c6ab5877aef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spinner, new Byte(isSpecRoomOrder ? (byte) 1 : (byte) 0), blankView, v}, null, quickRedirect, true, "6c0bf0629a0fcf0767253c6ab5877aef");
            return;
        }
        // 3 / 4 为“其他原因”选项的位置
        if (spinner.getSelectedIndex() != (isSpecRoomOrder ? 3 : 4)) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

    private static void hideView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, quickRedirect, true, "6a69cbe7d3f3d277344420699493c2da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, quickRedirect, true, "6a69cbe7d3f3d277344420699493c2da");
            return;
        }
        view.setVisibility(View.GONE);
    }

    private static void onSpinnerItemSelected(NiceSpinner spinner, boolean isSpecRoomOrder, TextView reasonTip, EditText contentEdit, Button button2, View blankView, AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{spinner, new Byte(isSpecRoomOrder ? (byte) 1 : (byte) 0), reasonTip, contentEdit, button2, blankView, parent, view, new Integer(position), new Long(id)}, null, quickRedirect, true, "cea5e9606674d323b3cbec8062aae98f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spinner, new Byte(isSpecRoomOrder ? (byte) 1 : (byte) 0), reasonTip, contentEdit, button2, blankView, parent, view, new Integer(position), new Long(id)}, null, quickRedirect, true, "cea5e9606674d323b3cbec8062aae98f");
            return;
        }
        // Choosing "other reason" disables submit until some text is typed. Any other choice hides
        // the edit box and enables submit, and the blank view is hidden either way.
        if (spinner.getSelectedIndex() == (isSpecRoomOrder ? 3 : 4)) {
            reasonTip.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(contentEdit.getText())) {
                button2.setEnabled(false);
            } else {
                button2.setEnabled(true);
            }
        } else {
            reasonTip.setVisibility(View.GONE);
            contentEdit.setVisibility(View.GONE);
            button2.setEnabled(true);
        }
        blankView.setVisibility(View.GONE);
    }

    private static void dismissDialog(Dialog dialog, View v) {
        if (PatchProxy.isSupport(new Object[]{dialog, v}, null, quickRedirect, true, "826a8ced46da9924506e65f0004d7119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, v}, null, quickRedirect, true, "826a8ced46da9924506e65f0004d7119");
            return;
        }
        dialog.dismiss();
    }

    /**
     * The dialog stays open here. It is closed through actionDialog when the operate request ends.
     * The refuse event is logged before the reason is read, so it is logged even if the request
     * later fails.
     */
    private void onRefuseSubmit(NiceSpinner spinner, boolean isSpecRoomOrder, EditText etRefuseReason, OrderInfo orderInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{spinner, new Byte(isSpecRoomOrder ? (byte) 1 : (byte) 0), etRefuseReason, orderInfo, v}, this, quickRedirect, false, "46f27151b1064c7b2420b503842542d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spinner, new Byte(isSpecRoomOrder ? (byte) 1 : (byte) 0), etRefuseReason, orderInfo, v}, this, quickRedirect, false, "46f27151b1064c7b2420b503842542d6");
            return;
        }
        logRefuseEvent();
        String refuseReason;
        // This index must match the index in updateSpinnerVisibility and onSpinnerItemSelected: 3
        // for the special room list and 4 for the normal list. If one of the reason arrays is
        // reordered, all three places must change together, or a typed reason will be dropped in
        // favour of the spinner label.
        if (spinner.getSelectedIndex() == (isSpecRoomOrder ? 3 : 4)) {// 其他原因
            refuseReason = etRefuseReason.getText().toString();
        } else {
            refuseReason = spinner.getText().toString();
        }

        operateOrder(orderInfo, "REFUSE", refuseReason);
    }

    private void openResaleConfirm(OrderInfo orderInfo, boolean showConfirmBtn) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, new Byte(showConfirmBtn ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "5ffcaac812e43a0eb32750a1b11933c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, new Byte(showConfirmBtn ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "5ffcaac812e43a0eb32750a1b11933c6");
            return;
        }
        OrderResaleConfirmDialog dialogFragment = OrderResaleConfirmDialog.newInstance(orderInfo, showConfirmBtn);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(dialogFragment, "");
        ft.commitAllowingStateLoss();
    }

    /**
     * Resale confirmation uses its own endpoint and result type. The success and failure toasts
     * come from onOperateResult.
     */
    private void confirmResale(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "1135e5e7f29baf4b27c89a6e096fac3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "1135e5e7f29baf4b27c89a6e096fac3d");
            return;
        }
        ApiClientHub.getInstance(getActivity())
                .confirmResaleOrder(orderInfo.getOrderId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOperateResult, this::onAcceptError, this::dismissLoading);
        // The loading dialog is created after the request is started. Both dismissLoading and
        // onAcceptError close it together with actionDialog.
        loadingDialog = DialogUtils.createProgressDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_order_operating), true, null);
        DialogUtils.show(loadingDialog);
    }

    private void onOperateResult(APIResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "a208ad2f61c047cbb1d3301c06a4baf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "a208ad2f61c047cbb1d3301c06a4baf3");
            return;
        }
        // This handler checks getStatus() == 0, while onOperateResult2 uses isOk(). The two
        // responses must keep those meanings.
        if (result.getStatus() == 0) {
            if (isAdded()) {
                ToastUtils.showToast("操作成功");
            }
            if (handler != null) {
                // The refresh runs 500 ms later through the inherited handler. If the handler is
                // null, there is no refresh at all.
                handler.postDelayed(this::onToggleRefresh, 500);
            }
        } else {
            ToastUtils.showToast("操作失败");
        }
    }

    private void onToggleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8251884d53a67941037bb4799e446681", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8251884d53a67941037bb4799e446681");
            return;
        }
        refreshList();
    }

    private void onAcceptError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "8791016257a4c674de8c7b234352e9c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "8791016257a4c674de8c7b234352e9c8");
            return;
        }
        // getActivity() must be non-null when this runs.
        if (!getActivity().isFinishing()) {
            DialogUtils.dismiss(actionDialog);
            DialogUtils.dismiss(loadingDialog);
        }
        ToastUtils.showToast("操作失败");
    }

    private void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "758aaa6d52442f947807b9a17437bc9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "758aaa6d52442f947807b9a17437bc9f");
            return;
        }
        if (!getActivity().isFinishing()) {
            DialogUtils.dismiss(actionDialog);
            DialogUtils.dismiss(loadingDialog);
        }
    }

    private void showCheckInConfirm(final OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "428459e3fbaff839d86d855494badc6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "428459e3fbaff839d86d855494badc6d");
            return;
        }
        actionDialog = DialogUtils.createTwoButtonDialog(getActivity(), (CharSequence) ResourceUtils.getString(R.string.mh_str_order_check_in_title),
                (CharSequence) "", "关闭", "确认", this::dismissCheckInDialog, v -> onCheckInClick(orderInfo, v));
        DialogUtils.show(actionDialog);
    }

    private void dismissCheckInDialog(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "8e44ceb02cef44fd9cf33494532a9761", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "8e44ceb02cef44fd9cf33494532a9761");
            return;
        }
        DialogUtils.dismiss(actionDialog);
    }

    private void onCheckInClick(final OrderInfo orderInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, v}, this, quickRedirect, false, "eb4fa637aae2470227ed4115f0494298", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, v}, this, quickRedirect, false, "eb4fa637aae2470227ed4115f0494298");
            return;
        }
        if (type == Type.MAIN.type()) {
            //主页确认入住按钮点击
            if (pos == 1) {
                AnalyticsUtils.logClick(getActivity(), "b_r2ovoobz");
            } else if (pos == 3) {
                AnalyticsUtils.logClick(getActivity(), "b_p0uf551r");
            }
        }
        if (type == Type.PHONE.type()) {
            AnalyticsUtils.logClick(getActivity(), "b_4n8b9jmf");
        }
        if (type == Type.FILTER.type()) {
            AnalyticsUtils.logClick(getActivity(), "b_7t0hnypk");
        }
        // 订单变更中时不可操作
        if (orderInfo.getOccupiedMark() == 1
                && orderInfo.getOccupiedTransSuc() == 0
                && orderInfo.getResaleMark() == 0
                && orderInfo.getResaleConfirmStatus() == 0
                ) {
            // The accept confirm dialog is closed first so that it doesn't stay behind the
            // blocking notice. This four-field check is repeated in verifyCheckOut, and the two
            // copies must stay identical.
            DialogUtils.dismiss(actionDialog);
            occupiedDialog = DialogUtils.createSingleButtonDialog(getActivity(), "", "该订单示例正在变更中，暂不可操作。", "确定", this::dismissOccupiedDialog);
            DialogUtils.show(occupiedDialog);
        } else {
            operateOrder(orderInfo, "CHECK_IN", null);
        }
    }

    private void dismissOccupiedDialog(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "e075762f9f7cd91a17de4f862d2762c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "e075762f9f7cd91a17de4f862d2762c9");
            return;
        }
        DialogUtils.dismiss(occupiedDialog);
    }

    /**
     * All order actions funnel through here: ACCEPT, REFUSE and CHECK_IN. Each one opens its own
     * loading dialog, which dismissLoading2 or onOperateError closes.
     */
    private void operateOrder(OrderInfo orderInfo, String op, String comment) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, op, comment}, this, quickRedirect, false, "6b405c1eba773ae660b5418c5458db9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, op, comment}, this, quickRedirect, false, "6b405c1eba773ae660b5418c5458db9b");
            return;
        }
        // An empty op returns before any request or loading dialog.
        if (TextUtils.isEmpty(op)) {
            return;
        }
        Map<String, String> statusBody = new HashMap<>();
        // When no POI is selected the partner id is sent as 0, matching the list query in
        // createLoader. The id values are sent as strings.
        statusBody.put("partnerId", String.valueOf(poiId == 0 ? 0 : partnerId));
        statusBody.put("poiId", String.valueOf(poiId));
        statusBody.put("userId", String.valueOf(orderInfo.getUserId()));
        statusBody.put("op", String.valueOf(op));
        // A comment is sent only for a non-empty reason. Accept and check-in never carry one.
        if (!TextUtils.isEmpty(comment)) {
            statusBody.put("comment", comment);
        }
        ApiClientHub.getInstance(getActivity()).operateOrder(String.valueOf(orderInfo.getOrderId()), statusBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOperateResult2, this::onOperateError, this::dismissLoading2);
        loadingDialog = DialogUtils.createProgressDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_order_operating), true, null);
        DialogUtils.show(loadingDialog);
    }

    /**
     * On success, the toast appears only while the fragment is added, and the list refresh is
     * posted 500 ms later.
     */
    private void onOperateResult2(OrderResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "1d85e27a47c610b3ba56d379ad5046a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "1d85e27a47c610b3ba56d379ad5046a6");
            return;
        }
        if (result != null && result.isOk()) {
            if (isAdded()) {
                ToastUtils.showToast(R.string.mh_str_order_operate_tip);
            }
            if (handler != null) {
                handler.postDelayed(this::onRefreshRequested, 500);
            }
        } else if (result != null && result.getStatus() == 572) {
            alertDialog = DialogUtils.createSingleButtonDialog(getActivity(), "", result.getMessage(), "确认", this::dismissRefuseDialogView);
            DialogUtils.show(alertDialog);
        } else {
            // A null result, or a message that is empty or only whitespace, falls back to the
            // fixed failure text. For example, a message of "  " shows "操作失败".
            String tips = (result == null || TextUtils.isEmpty(result.getMessage()) || TextUtils.isEmpty(result.getMessage().trim()))
                    ? "操作失败" : result.getMessage();
            ToastUtils.showToast(tips);
        }
    }

    private void onRefreshRequested() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e6d68e76d914e2244ad5ceeb0980f870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e6d68e76d914e2244ad5ceeb0980f870");
            return;
        }
        // 订单状态变了：留在 ViewPager 里的其他页签也要重新取，不然还显示旧状态
        if (getParentFragment() instanceof OrderManagerFragment) {
            ((OrderManagerFragment) getParentFragment()).refreshAllTabs();
        } else {
            refreshList();
        }
    }

    private void dismissRefuseDialogView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "5962103557378d13203f03735ab6fbcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "5962103557378d13203f03735ab6fbcc");
            return;
        }
        alertDialog.dismiss();
    }

    private void onOperateError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, "f5a769235ed6ca4325238ddaa1b46130", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, "f5a769235ed6ca4325238ddaa1b46130");
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogUtils.dismiss(actionDialog);
            DialogUtils.dismiss(loadingDialog);
        }
        ToastUtils.showToast("操作失败");
    }

    private void dismissLoading2() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "154cb1d40fa3b18ecf954b553fa15dd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "154cb1d40fa3b18ecf954b553fa15dd3");
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogUtils.dismiss(actionDialog);
            DialogUtils.dismiss(loadingDialog);
        }
    }

    private void showNoShowDialog(final OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "44290d062e052057e05e39a0086f6010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "44290d062e052057e05e39a0086f6010");
            return;
        }
        String title = ResourceUtils.getString(R.string.mh_str_order_no_show_title);
        actionDialog = DialogUtils.createAlertDialog(getActivity(), title, "", 0, ResourceUtils.getString
                (R.string.mh_str_order_dialog_confirm), ResourceUtils.getString(R.string.mh_str_order_dialog_close), v -> onNoShowClick(orderInfo, v), null);
        DialogUtils.show(actionDialog);
    }

    private void onNoShowClick(final OrderInfo orderInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, v}, this, quickRedirect, false, "0999fc7ccf03676cbd08061fa4230c90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, v}, this, quickRedirect, false, "0999fc7ccf03676cbd08061fa4230c90");
            return;
        }
        // This sends action code 5 with no room number or ext.
        verifyOrder(orderInfo, null, null, 5);
    }

    private void showNotCorrespondDialog(final OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "67449724a0336a5ed8f5719ea2cff207", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "67449724a0336a5ed8f5719ea2cff207");
            return;
        }
        String title = ResourceUtils.getString(R.string.mh_str_order_not_correspond_title);
        actionDialog = DialogUtils.createAlertDialog(getActivity(), title, "", 0, ResourceUtils.getString
                (R.string.mh_str_order_dialog_confirm), ResourceUtils.getString(R.string.mh_str_order_dialog_close), v -> onNotCorrespondClick(orderInfo, v), null);
        DialogUtils.show(actionDialog);
    }

    private void onNotCorrespondClick(final OrderInfo orderInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, v}, this, quickRedirect, false, "90fd9759c4145d29124548bd6c821ce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, v}, this, quickRedirect, false, "90fd9759c4145d29124548bd6c821ce1");
            return;
        }
        // This sends action code 6 with no room number or ext.
        verifyOrder(orderInfo, null, null, 6);
    }

    private void showVerifyCheckIn(final OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "c5841db51cbf28d7036f0bc2fd3fd700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "c5841db51cbf28d7036f0bc2fd3fd700");
            return;
        }
        // The verify dialog returns the room number and ext to this lambda, which sends action
        // code 3.
        OrderVerifyDialogFragment.OnConfirmListener listener = (roomNo, exts) -> verifyCheckIn(orderInfo, roomNo, exts);
        showVerifyDialog(orderInfo, listener);
    }

    private void verifyCheckIn(final OrderInfo orderInfo, String roomNo, String exts) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, roomNo, exts}, this, quickRedirect, false, "010c8bdbef1accc39d807f95c9ed40d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, roomNo, exts}, this, quickRedirect, false, "010c8bdbef1accc39d807f95c9ed40d6");
            return;
        }
        verifyOrder(orderInfo, roomNo, exts, 3);
    }

    private void showVerifyCheckOut(final OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "0474ac4c7d7ebfb804eceba6fda5cb83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "0474ac4c7d7ebfb804eceba6fda5cb83");
            return;
        }
        OrderVerifyDialogFragment.OnConfirmListener listener = (roomNo, exts) -> verifyCheckOut(orderInfo, roomNo, exts);
        showVerifyDialog(orderInfo, listener);
    }

    private void verifyCheckOut(final OrderInfo orderInfo, String roomNo, String exts) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, roomNo, exts}, this, quickRedirect, false, "f0830eecaf75b013e3cf74aaef05dd01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, roomNo, exts}, this, quickRedirect, false, "f0830eecaf75b013e3cf74aaef05dd01");
            return;
        }
        // 订单变更中时不可操作
        if (orderInfo.getOccupiedMark() == 1
                && orderInfo.getOccupiedTransSuc() == 0
                && orderInfo.getResaleMark() == 0
                && orderInfo.getResaleConfirmStatus() == 0
                ) {
            // This is the same blocked-order check as in onCheckInClick. Here no actionDialog is
            // open, so there is nothing to dismiss before the notice.
            occupiedDialog = DialogUtils.createSingleButtonDialog(getActivity(), "", "该订单示例正在变更中，暂不可操作。", "确定", this::dismissOccupiedDialog2);
            DialogUtils.show(occupiedDialog);
        } else {
            verifyOrder(orderInfo, roomNo, exts, 2);
        }
    }

    private void dismissOccupiedDialog2(View v) {
        // This has the same effect as dismissOccupiedDialog. It is kept separate for the
        // verify-checkout path.
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "8a1b00a0db94123f27a09c50a0f0afda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "8a1b00a0db94123f27a09c50a0f0afda");
            return;
        }
        DialogUtils.dismiss(occupiedDialog);
    }

    private void showVerifyDialog(final OrderInfo orderInfo, OrderVerifyDialogFragment.OnConfirmListener listener) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, listener}, this, quickRedirect, false, "eff4a37f4ad69963c4aa62c962843a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, listener}, this, quickRedirect, false, "eff4a37f4ad69963c4aa62c962843a05");
            return;
        }
        // Only the room number and source order id reach the dialog. The confirm listener decides
        // which verify action code is sent.
        OrderVerifyDialogFragment dialogFragment = OrderVerifyDialogFragment.newInstance(orderInfo.getRoomNo(),
                orderInfo.getSourceOrderId(), listener);
        addDialogFragment(dialogFragment);
    }

    private void addDialogFragment(final Fragment dialogFragment) {
        if (PatchProxy.isSupport(new Object[]{dialogFragment}, this, quickRedirect, false, "1eafec76d7e438b0e35973d29bdd4b10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogFragment}, this, quickRedirect, false, "1eafec76d7e438b0e35973d29bdd4b10");
            return;
        }
        // This uses the activity's fragment manager, unlike the other dialogs, which go through
        // the child fragment manager. The dialog therefore outlives this fragment's child stack.
        // getActivity() must be non-null here.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(dialogFragment, "")
                .commitAllowingStateLoss();
    }

    private void fetchSensitiveData(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "ee13045e2e80191f5cdc8943cdb264a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "ee13045e2e80191f5cdc8943cdb264a6");
            return;
        }
        // A null order does nothing.
        if (orderInfo == null) {
            return;
        }
        // The literal "1" and the current user's id go with the order id. Failures are ignored,
        // and the row keeps its masked contact.
        ApiClientHub.getInstance(getActivity()).getSensitiveData(String.valueOf(orderInfo.getOrderId()),
                "1", userCenter.getUserId()).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(data -> applySensitiveData(orderInfo, data), throwable -> { });
    }

    private void applySensitiveData(OrderInfo orderInfo, SensitiveData data) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, data}, this, quickRedirect, false, "b9f94d5ffe6ed75e6d7aaad9b1120aa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, data}, this, quickRedirect, false, "b9f94d5ffe6ed75e6d7aaad9b1120aa8");
            return;
        }
        List<SensitiveData.SensitiveDataResult> results = data.getData();
        if (!CollectionUtils.isEmpty(results)) {
            for (SensitiveData.SensitiveDataResult result : results) {
                // Only a link_guest entry with a non-empty name updates the list. Every row with
                // the same order id gets the name, and its sensitive flag is cleared.
                if ("link_guest".equals(result.getGuestType())
                        && !TextUtils.isEmpty(result.getName())) {
                    List<OrderInfo> orderInfos = adapter.getItems();
                    for (OrderInfo entry : orderInfos) {
                        if (entry.getOrderId() == orderInfo.getOrderId()) {
                            entry.setContactString(result.getName());
                            entry.setLookSensitive(false);
                        }
                    }

                    // The data is pushed back to the adapter once for each matching result, so
                    // duplicate link_guest entries each trigger an update and the last name wins.
                    adapter.setItems(orderInfos);
                }
            }
        }
    }

    /**
     * The parameter named type hides the field of the same name, so inside this method type is the
     * action code, not the page type. verifyCheckOut passes 2, verifyCheckIn passes 3,
     * onNoShowClick passes 5 and onNotCorrespondClick passes 6. A null order returns before any
     * request is made or loading dialog is shown.
     */
    private void verifyOrder(OrderInfo orderInfo, String roomNo, String exts, int type) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, roomNo, exts, new Integer(type)}, this, quickRedirect, false, "5da033268a5aa9e0cd34e921ea7a40a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, roomNo, exts, new Integer(type)}, this, quickRedirect, false, "5da033268a5aa9e0cd34e921ea7a40a8");
            return;
        }
        if (orderInfo == null) {
            return;
        }
        ApiClientHub.getInstance(getActivity())
                .verifyOrder(orderInfo.getOrderId(), roomNo, exts, orderInfo.getVerifyStatus(), type)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerifyResult, this::onVerifyError);
        loadingDialog = DialogUtils.createProgressDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_order_operating), true, null);
        DialogUtils.show(loadingDialog);
    }

    private void onVerifyResult(VerifyOrderResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "fc506afbc21bc353d84400eb4a12c9f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "fc506afbc21bc353d84400eb4a12c9f7");
            return;
        }
        // Both dialogs are closed before the result is checked, so success and failure leave no
        // dialog open.
        DialogUtils.dismiss(actionDialog);
        DialogUtils.dismiss(loadingDialog);
        if (result != null && result.getStatus() == 0) {
            ToastUtils.showToast(R.string.mh_str_order_verify_success);
            if (handler != null) {
                handler.postDelayed(this::onRefreshRequested2, 500);
            }
        } else {
            String failMsg = ResourceUtils.getString(R.string.mh_str_order_verify_fail);
            // Same fallback rule as onOperateResult2, but the default text comes from the verify
            // failure resource.
            String tips = (result == null || TextUtils.isEmpty(result.getMessage()) || TextUtils.isEmpty(result.getMessage().trim()))
                    ? failMsg : result.getMessage();
            ToastUtils.showToast(tips);
        }
    }

    private void onRefreshRequested2() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "53b425eb68d05c75b1ce5377c28673ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "53b425eb68d05c75b1ce5377c28673ea");
            return;
        }
        refreshList();
    }

    private void onVerifyError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, "b6f70764bf608a7e7676bebb6e850c77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, "b6f70764bf608a7e7676bebb6e850c77");
            return;
        }
        DialogUtils.dismiss(actionDialog);
        DialogUtils.dismiss(loadingDialog);
        ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_order_verify_fail));
    }

    /**
     * Changing the user flips toggleState, stores the id for the next query and refreshes straight
     * away.
     */
    @Override
    public void onUserSelected(long userCode) {
        if (PatchProxy.isSupport(new Object[]{new Long(userCode)}, this, quickRedirect, false, "85606e176456419feebed1891401beab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userCode)}, this, quickRedirect, false, "85606e176456419feebed1891401beab");
            return;
        }
        // Starting from 1, this alternates between 0 and 1 on each user change.
        toggleState = 1 - toggleState;
        selectedUserId = userCode;
        refreshList();
    }

    @Override
    public void onStatusFilterChanged(String[] filters) {
        if (PatchProxy.isSupport(new Object[]{filters}, this, quickRedirect, false, "9e3e2f553bce98623efa51e4afcf96f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filters}, this, quickRedirect, false, "9e3e2f553bce98623efa51e4afcf96f1");
            return;
        }
        // A null array clears the status filter on the next query.
        this.selectedFilters = filters;
        refreshList();
    }

    @Override
    public void onPoiChanged(long poiId, long userCode, boolean onsite) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(userCode), new Byte(onsite ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "e982606cf2ff61b9f3dbf87257a12d29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(userCode), new Byte(onsite ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "e982606cf2ff61b9f3dbf87257a12d29");
            return;
        }
        // The three fields must be updated before initStatusFilter and initEmptyTip, because both
        // read onsite and pos to pick their arrays. The userCode value becomes partnerId here.
        this.poiId = poiId;
        this.partnerId = userCode;
        this.onsite = onsite;
        BaseListAdapter<OrderInfo> adapter = getAdapter();
        // The cast holds because onViewCreated always installs an OrderListAdapter. Before the
        // view exists, the adapter is null and only the fields change.
        if (adapter != null) {
            ((OrderListAdapter) adapter).setOnsite(onsite);
        }
        initStatusFilter();
        initEmptyTip();
        refreshList();
    }

    @Override
    public void onSearch(String keyword, String startDate, String endDate, boolean filter, String orderNo) {
        if (PatchProxy.isSupport(new Object[]{keyword, startDate, endDate, new Byte(filter ? (byte) 1 : (byte) 0), orderNo}, this, quickRedirect, false, "233505d659048bf0064df385bb5636b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyword, startDate, endDate, new Byte(filter ? (byte) 1 : (byte) 0), orderNo}, this, quickRedirect, false, "233505d659048bf0064df385bb5636b1");
            return;
        }
        // When filter is false, the search fields are left untouched and the list is emptied. The
        // top holder then shows orderNo instead of a result.
        if (!filter) {
            clearAndShowEmpty();
            setHeaderText(orderNo);
        } else {
            this.keyword = keyword;
            this.startDate = startDate;
            this.endDate = endDate;
            refreshList();
        }
    }

    /**
     * Empties the adapter and sets load state 2, without fetching.
     */
    public void clearAndShowEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3c87460522ab9cdd9c1d0d3135753338", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3c87460522ab9cdd9c1d0d3135753338");
            return;
        }
        clearList();
        setState(2);
    }

    /**
     * Empties the adapter and sets load state -1, without fetching.
     */
    public void clearAndReset() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1c9189812a0e03b5b8a50b3db9f331e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1c9189812a0e03b5b8a50b3db9f331e6");
            return;
        }
        clearList();
        setState(-1);
    }

    private void clearList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "eb73471acaa6f05de266aa906afd45c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "eb73471acaa6f05de266aa906afd45c7");
            return;
        }
        // This does nothing while no adapter is installed.
        if (adapter != null) {
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRoomTypeFilterChanged(long[] ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, quickRedirect, false, "416b7867be2653cf2405f00bb2ee9dc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, quickRedirect, false, "416b7867be2653cf2405f00bb2ee9dc0");
            return;
        }
        // The ids are passed to the list query as they are.
        this.selectedIds = ids;
        refreshList();
    }

    @Override
    public void onFilterChanged(long userCode, String[] statusList, long[] roomTypes) {
        if (PatchProxy.isSupport(new Object[]{new Long(userCode), statusList, roomTypes}, this, quickRedirect, false, "d7977601716e521b6a4be106f7f6d71d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userCode), statusList, roomTypes}, this, quickRedirect, false, "d7977601716e521b6a4be106f7f6d71d");
            return;
        }
        this.selectedUserId = userCode;
        this.selectedFilters = statusList;
        this.selectedIds = roomTypes;
        // Unlike the other filter callbacks, this one only clears the list and resets the load
        // state. It does not call refreshList, so no fetch starts here.
        clearAndReset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, "89ef538e18b903703bc59ca6ebbf7922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, "89ef538e18b903703bc59ca6ebbf7922");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads after the detail page or the departure debit page returns, whatever the
        // result code, because either may have changed the order.
        if (requestCode == REQUEST_ACTIVITY_ORDER_DETAIL || requestCode == REQUEST_ACTIVITY_DEP_DEBIT) {
            reload();
        }
    }

    /**
     * This is intentionally empty. The call on grant is triggered by the AfterPermissionGranted
     * annotation on callPhone.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * On denial nothing happens, and the call is simply not placed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Forwarding to EasyPermissions is what drives the granted or denied callbacks and re-runs
     * callPhone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, quickRedirect, false, "0c9039c273897a3d9d6ec915a9bb8ce3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, quickRedirect, false, "0c9039c273897a3d9d6ec915a9bb8ce3");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * This field is set when the fragment is constructed, so it already exists when onViewCreated
     * hands it to the adapter.
     */
    private View.OnClickListener knownClickListener = this::handleItemClick;

    /**
     * Called by OrderRescheduleConfirmDialog. It takes the same accept path as the plain dialog,
     * minus the cancel-send step.
     */
    @Override
    public void onRescheduleConfirmed(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "05f5bd4dc26821fddd2f4134a65f3171", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "05f5bd4dc26821fddd2f4134a65f3171");
            return;
        }
        logAcceptEvent(orderInfo);
        operateOrder(orderInfo, "ACCEPT", null);
    }

    /**
     * Called by OrderResaleConfirmDialog when its confirm button is used.
     */
    @Override
    public void onResaleConfirmed(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "7544798c67d3685af7aae9e2f9a5b373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "7544798c67d3685af7aae9e2f9a5b373");
            return;
        }
        confirmResale(orderInfo);
    }
}
