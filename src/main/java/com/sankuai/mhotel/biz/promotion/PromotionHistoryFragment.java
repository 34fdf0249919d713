/*
 * Shows a pull-to-refresh, paged list of promotion history records for one partner and POI,
 * filtered by a string picked from a resource array by the tab position, and lets the user cancel
 * a promotion from a row. Arguments written by newInstance are read back in onCreate;
 * onViewCreated then installs the adapter, a blank header and the loader from createLoader, which
 * turns offset and limit into a page number and sends network results back through onResult. A
 * cancel-button tap in a row opens a confirm dialog whose confirm button calls cancelPromotion;
 * its response closes both dialogs, shows a toast and, on success, reloads the list after a short
 * delay. Every method first asks PatchProxy.isSupport whether a redirect is registered for it and,
 * if so, hands the call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.sankuai.mhotel.biz.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistory;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistoryList;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistoryResult;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * Typed on the response page, the row item and a third parameter left as Object; getItems pulls
 * the rows out of each page for the base class.
 */
public class PromotionHistoryFragment extends PullToRefreshPagedRecyclerViewFragment<PromotionHistoryList, PromotionHistory, Object> {

    /**
     * Checked by every PatchProxy call in this class; each anonymous class declares its own field
     * of the same name, which hides this one inside that class.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Tab position: selects the filter string in onCreate and is passed to the adapter in
     * onViewCreated.
     */
    private int pos;
    /**
     * Sent, together with poiId, on both the list request and the cancel request.
     */
    private long partnerId;
    private long poiId;
    private UserCenter2 service;
    private String fromPagePath;
    private String currentFilter;                                           //过滤方式字符串
    /**
     * Decides in onViewCreated whether the first page loads at once; it is false until onCreate
     * reads the argument.
     */
    private boolean needInit;
    private Gson gson;
    /**
     * Shared with the cancel response callbacks, which dismiss it when the request finishes.
     */
    private Dialog operatingDialog;                                         //正在请求数据的dialog
    private Dialog cancelDialog;                                            //取消营销活动的dialog

    /**
     * Sets needInit to false and builds the row click listener here, so the listener already
     * exists when onViewCreated hands it to the adapter.
     */
    public PromotionHistoryFragment() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ba03a849d44c565e846ee168b1506875", 4611686018427387904L, new Class[0], Void.TYPE)) {
            this.needInit = false;
            this.cancelClickListener = new View.OnClickListener() {
                public ChangeQuickRedirect patchRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "7355639798247663e05e39d12ab585f9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        // Rows carry their adapter position as an Integer tag; a view with any
                        // other tag is ignored.
                        if (v.getTag() instanceof Integer) {
                            int pos = ((Integer) v.getTag()).intValue();
                            // A null item for the tagged position makes the click do nothing.
                            PromotionHistory data = getAdapter().getItem(pos);
                            if (data != null) {
                                // Only the cancel button's id acts; any other view id falls
                                // through to return.
                                switch (v.getId()) {
                                    case R.id.promotion_history_cancel_btn:
                                        // The tap is logged before the confirm dialog opens, so it
                                        // is counted even if the user backs out.
                                        EventTracker.mge(PromotionHistoryFragment.this.getActivity(), "b_37qhu0kc");
                                        PromotionHistoryFragment.this.showCancelDialog(data);
                                        return;
                                    default:
                                        return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "7355639798247663e05e39d12ab585f9", new Class[]{View.class}, Void.TYPE);
                }
            };
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ba03a849d44c565e846ee168b1506875", new Class[0], Void.TYPE);
    }

    /**
     * Packs the arguments into a Bundle under the same keys onCreate reads, so they survive when
     * the system recreates the fragment.
     */
    public static PromotionHistoryFragment newInstance(long partnerId, long poiId, int pos, boolean needInit, String fromPagePath) {
        PromotionHistoryFragment fragment;
        if (!PatchProxy.isSupport(new Object[]{new Long(partnerId), new Long(poiId), new Integer(pos), new Byte((byte) 1), fromPagePath}, null, patchRedirect, true, "c05813252c80852dd59b5931c572685d", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Boolean.TYPE, String.class}, PromotionHistoryFragment.class)) {
            PromotionHistoryFragment fragment2 = new PromotionHistoryFragment();
            Bundle args = new Bundle();
            args.putInt("pos", pos);
            args.putLong("partnerId", partnerId);
            args.putLong("poiId", poiId);
            args.putBoolean("needInit", true);
            args.putString("fromPagePath", fromPagePath);
            fragment2.setArguments(args);
            return fragment2;
        }
        fragment = (PromotionHistoryFragment) PatchProxy.accessDispatch(new Object[]{new Long(partnerId), new Long(poiId), new Integer(pos), new Byte((byte) 1), fromPagePath}, null, patchRedirect, true, "c05813252c80852dd59b5931c572685d", new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Boolean.TYPE, String.class}, PromotionHistoryFragment.class);
        return fragment;
    }

    @Override
    @Nullable
    public final List<PromotionHistory> getItems(PromotionHistoryList resp) {
        PromotionHistoryList response = resp;
        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, "3205607db05f425ed7d9b24e871a86bf", 4611686018427387904L, new Class[]{PromotionHistoryList.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, "3205607db05f425ed7d9b24e871a86bf", new Class[]{PromotionHistoryList.class}, List.class);
        }
        return response == null ? null : response.getData();
    }

    @Override
    public final PageLoader<PromotionHistoryList> onCreatePageLoader() {
        return null;
    }

    /**
     * Builds the PageLoader that fetches history pages using poiId, partnerId and currentFilter,
     * so it must be called after onCreate has set those fields.
     */
    private PageLoader<PromotionHistoryList> createLoader() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "228a003a7add8fcd8feac14a583aed3f", 4611686018427387904L, new Class[0], PageLoader.class)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "228a003a7add8fcd8feac14a583aed3f", new Class[0], PageLoader.class);
        }
        return new PageLoader<PromotionHistoryList>(null, 0, 10) {
            public ChangeQuickRedirect patchRedirect;

            @Override
            @SuppressWarnings("unchecked")
            public final void loadPage(int offset, final int limit) {
                final int pageNo;
                if (!PatchProxy.isSupport(new Object[]{new Integer(offset), new Integer(limit)}, this, patchRedirect, false, "c6d9a8b98b21c974c37af0175ff70aa8", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    // A limit of zero would divide by zero, so it falls back to page 1. Otherwise
                    // offset 20 with limit 10 gives 20 / 10 + 1 = 3, and integer division also
                    // maps offset 25 to page 3.
                    if (limit == 0) {
                        pageNo = 1;
                    } else {
                        pageNo = (offset / limit) + 1;
                    }

                    // The request runs on the IO scheduler and delivers on the main thread;
                    // bindToLifecycle ties the subscription to the fragment's lifecycle.
                    // currentFilter is read when each page is requested.
                    ApiClientHub.getInstance(getActivity()).getPromotionHistoryList(
                            PromotionHistoryFragment.this.poiId,
                            PromotionHistoryFragment.this.partnerId,
                            PromotionHistoryFragment.this.currentFilter,
                            pageNo,
                            limit).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PromotionHistoryList>() {
                        public ChangeQuickRedirect patchRedirect;

                        public void call( PromotionHistoryList phl) {
                            if (!PatchProxy.isSupport(new Object[]{phl}, this, patchRedirect, false, "5a27e5772756dc2f0d49a5fbdaed8c43", 4611686018427387904L, new Class[]{PromotionHistoryList.class}, Void.TYPE)) {
                                // The page is forwarded only while a callback is attached;
                                // otherwise the result is dropped.
                                if (getCallback() != null) {
                                    onResult(phl, null);
                                    return;
                                }
                                return;
                            }
                            PatchProxy.accessDispatch(new Object[]{phl}, this, patchRedirect, false, "5a27e5772756dc2f0d49a5fbdaed8c43", new Class[]{PromotionHistoryList.class}, Void.TYPE);
                        }
                    }, new Action1<Throwable>() {
                        public ChangeQuickRedirect patchRedirect;

                        public void call( Throwable throwable) {
                            if (!PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "ae8b6ff1e1acf3c47edf0db79ada5f1a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                                if (getCallback() != null) {
                                    // Errors go through the same onResult path, with a null page
                                    // and the throwable.
                                    onResult(null, throwable);
                                    return;
                                }
                                return;
                            }
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "ae8b6ff1e1acf3c47edf0db79ada5f1a", new Class[]{Throwable.class}, Void.TYPE);
                        }
                    });
                    return;
                }
                PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(limit)}, this, patchRedirect, false, "c6d9a8b98b21c974c37af0175ff70aa8", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            }

            @Override
            public final int getTotalCount(PromotionHistoryList pageInfo) {
                return Integer.MAX_VALUE;
            }

            @Override
            public final void cancel() {
                if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "73a8a739a3c612b2f34ab38e8cd2a4b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    data = null;
                    load();
                    return;
                }
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "73a8a739a3c612b2f34ab38e8cd2a4b3", new Class[0], Void.TYPE);
            }
        };
    }

    @Override
    public final View createDefaultEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ff91645d93a4b735def4ca8d50321b26", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ff91645d93a4b735def4ca8d50321b26", new Class[0], View.class);
        }
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.mh_promotion_history_empty_view, null, false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect patchRedirect;

            public void onClick(View v) {
                if (!PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "de33bb345b94f834089aa173a18b4273", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PromotionHistoryFragment.this.setState(0);
                    PromotionHistoryFragment.this.reload();
                    return;
                }
                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "de33bb345b94f834089aa173a18b4273", new Class[]{View.class}, Void.TYPE);
            }
        });
        return emptyView;
    }

    /**
     * Reloads the list; called after any activity result and, with a delay, after a successful
     * cancel.
     */
    public final void refresh() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "12eaebb0548e5b2add5fc63d57757a80", 4611686018427387904L, new Class[0], Void.TYPE)) {
            reload();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "12eaebb0548e5b2add5fc63d57757a80", new Class[0], Void.TYPE);
        }
    }

    /**
     * Reloads on every activity result, whatever the request or result code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "425ccee07eaa14e68d992f97adbe7013", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            super.onActivityResult(requestCode, resultCode, data);
            refresh();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "425ccee07eaa14e68d992f97adbe7013", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
    }

    /**
     * Looks up the user service and reads the arguments; with no arguments, pos and the ids keep
     * their defaults and currentFilter and gson stay null.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "2844f85c1cb0870cc9cd21e6cf91d295", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            this.service = DataModuleManager.getInstance().getByClass(UserCenter2.class);
            if (getArguments() != null) {
                this.pos = getArguments().getInt("pos");
                this.partnerId = getArguments().getLong("partnerId");
                this.poiId = getArguments().getLong("poiId");
                this.needInit = getArguments().getBoolean("needInit");
                this.fromPagePath = getArguments().getString("fromPagePath");
                String[] filters = ResourceUtils.getStringArray(R.array.mh_array_promotion_history_filters);
                // The modulo keeps the index inside the array: with three filters, pos 4 selects
                // index 1.
                this.currentFilter = filters[this.pos % filters.length];
                this.gson = MHotelGsonProvider.getInstance().get();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "2844f85c1cb0870cc9cd21e6cf91d295", new Class[]{Bundle.class}, Void.TYPE);
    }

    /**
     * Only forwards to the base class.
     */
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "73756fd46de23bc105157017a8993d09", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onDestroy();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "73756fd46de23bc105157017a8993d09", new Class[0], Void.TYPE);
        }
    }

    /**
     * Only forwards to the base class.
     */
    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "121cc1b1232001d3841ce28a877881ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onResume();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "121cc1b1232001d3841ce28a877881ad", new Class[0], Void.TYPE);
        }
    }

    /**
     * Order matters here: the adapter, header and loader are all set before load() runs, since
     * getPageLoader returns what setPageLoader installed just above.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "19547e0b095afaeb9162d22dfadbe23d", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            super.onViewCreated(view, savedInstanceState);
            PromotionHistoryAdapter adapter = new PromotionHistoryAdapter(getActivity(), this.pos);
            // Routes each row's cancel button to the listener built in the constructor.
            adapter.setOnClickListener(this.cancelClickListener);
            setAdapter(adapter);
            View header = new View(getActivity());
            // A blank header of fixed height spanning the full width sits above the first
            // row.
            header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.mh_dp_promotion_history_header_height)));
            getHeaderAdapter().addHeaderView(header);
            setPageLoader(createLoader());
            // With needInit, state 0 is set and the first page requested; otherwise state 2 is set
            // and nothing loads until a reload.
            if (this.needInit) {
                setState(0);
                getPageLoader().load();
                return;
            }
            setState(2);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "19547e0b095afaeb9162d22dfadbe23d", new Class[]{View.class, Bundle.class}, Void.TYPE);
    }

    /**
     * Sends the cancel request for one goods id and promotion id pair while a progress dialog is
     * showing, then reports the outcome with a toast.
     */
    private void cancelPromotion(final int goodsId, final int activeId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(goodsId), new Integer(activeId)}, this, patchRedirect, false, "1716fc330572be37b4ecb3f9bc0ecb2c", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(goodsId), new Integer(activeId)}, this, patchRedirect, false, "1716fc330572be37b4ecb3f9bc0ecb2c", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Kept in a field so both response callbacks can dismiss it.
        this.operatingDialog = DialogUtils2.createProgressDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_promotion_history_operating), true, null);
        DialogUtils2.show(this.operatingDialog);
        ApiClientHub.getInstance(getActivity()).cancelPromotion(this.poiId, this.partnerId, goodsId, activeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PromotionHistoryResult>() {
            public ChangeQuickRedirect patchRedirect;

            public void call( PromotionHistoryResult promotionHistoryResult) {
                if (!PatchProxy.isSupport(new Object[]{promotionHistoryResult}, this, patchRedirect, false, "ef47103515b7acb0cd7b8df6fac6c2b6", 4611686018427387904L, new Class[]{PromotionHistoryResult.class}, Void.TYPE)) {
                    // Both dialogs are dismissed only while the host activity exists and is not
                    // finishing.
                    if (!(PromotionHistoryFragment.this.getActivity() == null || PromotionHistoryFragment.this.getActivity().isFinishing())) {
                        DialogUtils2.dismiss(PromotionHistoryFragment.this.operatingDialog);
                        DialogUtils2.dismiss(PromotionHistoryFragment.this.cancelDialog);
                    }
                    // A null or not-ok result shows the server message when it has one, else the
                    // fixed failure text, and returns without refreshing.
                    if (promotionHistoryResult == null || !promotionHistoryResult.isOk()) {
                        ToastUtils.showToast((promotionHistoryResult != null && !TextUtils.isEmpty(promotionHistoryResult.getMessage())) ? promotionHistoryResult.getMessage() : "操作失败");
                        return;
                    }
                    // The success toast is shown only while the fragment is added.
                    if (PromotionHistoryFragment.this.isAdded()) {
                        ToastUtils.showToast(R.string.mh_str_promotion_history_operate_tip);
                    }
                    // The refresh is posted on the RecyclerView 500 ms later, and only when the
                    // fragment still has a view, since the RecyclerView belongs to that view.
                    if (PromotionHistoryFragment.this.getView() != null) {
                        PromotionHistoryFragment.this.getRecyclerView().postDelayed(new Runnable() {
                            public ChangeQuickRedirect patchRedirect;

                            public void run() {
                                if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b60c99106c6c9cdc09ec5ccff0897369", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PromotionHistoryFragment.this.refresh();
                                } else {
                                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b60c99106c6c9cdc09ec5ccff0897369", new Class[0], Void.TYPE);
                                }
                            }
                        }, 500);
                        return;
                    }
                    return;
                }
                PatchProxy.accessDispatch(new Object[]{promotionHistoryResult}, this, patchRedirect, false, "ef47103515b7acb0cd7b8df6fac6c2b6", new Class[]{PromotionHistoryResult.class}, Void.TYPE);
            }
        }, new Action1<Throwable>() {
            public ChangeQuickRedirect patchRedirect;

            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "0baf57afb77b3e745dc2fe046a82e2a0", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "0baf57afb77b3e745dc2fe046a82e2a0", new Class[]{Throwable.class}, Void.TYPE);
                } else if (PromotionHistoryFragment.this.getActivity() == null || PromotionHistoryFragment.this.getActivity().isFinishing()) {
                    ToastUtils.showToast(TextUtils.isEmpty(ThrowableUtils.getRootCauseMessage((Exception) throwable)) ? "操作失败" : throwable.getMessage());
                } else {
                    DialogUtils2.dismiss(PromotionHistoryFragment.this.operatingDialog);
                    DialogUtils2.dismiss(PromotionHistoryFragment.this.cancelDialog);
                    ToastUtils.showToast(TextUtils.isEmpty(ThrowableUtils.getRootCauseMessage((Exception) throwable)) ? "操作失败" : throwable.getMessage());
                }
            }
        });
    }

    /**
     * Builds a two-button confirm dialog for one row: the first button only closes it, the second
     * logs an event and calls cancelPromotion with the row's goods id and promotion id. The dialog
     * is stored in cancelDialog and stays open during the request, so the cancelPromotion
     * callbacks close it together with the progress dialog.
     */
    private void showCancelDialog(final PromotionHistory data) {
        if (!PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "cb8839cf9e97b99606d6e29e6a89b58a", 4611686018427387904L, new Class[]{PromotionHistory.class}, Void.TYPE)) {
            String title = ResourceUtils.getString(R.string.mh_str_promotion_history_cancel_title);
            String msg = ResourceUtils.getString(R.string.mh_str_promotion_history_cancel_message);
            String btn1 = ResourceUtils.getString(R.string.mh_str_promotion_history_cancel_btn1);
            String btn2 = ResourceUtils.getString(R.string.mh_str_promotion_history_cancel_btn2);
            // The field is assigned before show, so the dismiss listener below always finds this
            // dialog.
            this.cancelDialog = DialogUtils2.createConfirmDialog(getActivity(), title, msg, btn1, btn2, new View.OnClickListener() {
                public ChangeQuickRedirect patchRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "40b49cefac2f22991014ad25379fd659", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        DialogUtils2.dismiss(PromotionHistoryFragment.this.cancelDialog);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "40b49cefac2f22991014ad25379fd659", new Class[]{View.class}, Void.TYPE);
                    }
                }
            }, new View.OnClickListener() {
                public ChangeQuickRedirect patchRedirect;

                public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "c84a1f2fbadc40f1de70ffac989f603e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        EventTracker.mge(PromotionHistoryFragment.this.getActivity(), "b_0m5avyaz");
                        PromotionHistoryFragment.this.cancelPromotion(data.getGoodsId(), data.getPromotionId());
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "c84a1f2fbadc40f1de70ffac989f603e", new Class[]{View.class}, Void.TYPE);
                }
            });
            DialogUtils2.show(this.cancelDialog);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "cb8839cf9e97b99606d6e29e6a89b58a", new Class[]{PromotionHistory.class}, Void.TYPE);
    }

    /**
     * Declared without an initializer, so the value set in the constructor is the one
     * onViewCreated passes to the adapter.
     */
    private View.OnClickListener cancelClickListener;
}
