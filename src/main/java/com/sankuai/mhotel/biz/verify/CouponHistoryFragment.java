/*
 * Shows a list of coupon verification history for a poi, partner, deal and time range, fetched
 * from the network and rendered through HistoryAdapter. The five query values arrive through
 * newInstance's arguments and are copied into fields in onCreate. setQueryParams can replace them,
 * and HistoryLoader reads them each time it starts. onViewCreated shows the loading tip, creates
 * the loader, attaches a callback and then calls loadData(). Each response has its entries' dates
 * moved to local midnight, selects the cleared, empty or error view, and is then stored in
 * histories and pushed to the adapter. Most methods first ask PatchProxy.isSupport and, when it
 * answers true, hand the call to PatchProxy.accessDispatch instead of running their own body.
 */
package com.sankuai.mhotel.biz.verify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.hotel.shutter.BaseLifecycleFragment;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.LoadCallback;
import com.meituan.hotel.shutter.NormalBaseDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistory;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CouponHistoryFragment extends NormalBaseDetailFragment<List<VerifyHistory>> {
    /**
     * Consulted by each PatchProxy.isSupport call in this class; the static methods pass null in
     * place of the receiver.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private HistoryAdapter adapter;
    /**
     * Last non-null list delivered to onResult. It stays null until the first successful load, and
     * while null it makes isLoadingRequired report true.
     */
    private List<VerifyHistory> histories;

    /**
     * These five values are read by HistoryLoader.start each time it runs, not captured when the
     * loader is built, so the current field values decide every request, including retries.
     */
    private long poiId;
    private long partnerId;
    private long dealId;
    private long startTime;
    private long endTime;

    public CouponHistoryFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bae75c3f260f9fb67d6c1c684c1cd84b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bae75c3f260f9fb67d6c1c684c1cd84b", new Class[0], Void.TYPE);
        }
    }

    /**
     * Truncates a millisecond timestamp to 00:00:00.000 of the same calendar day in the device's
     * default time zone. Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
     */
    public static long startOfDay(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, null, changeQuickRedirect, true, "a6c2459b24c54c12ba28cbdc1cc9d409", 4611686018427387904L, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(time)}, null, changeQuickRedirect, true, "a6c2459b24c54c12ba28cbdc1cc9d409", new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        // clear() wipes the hour, minute, second and millisecond so that set(year, month, day)
        // leaves them at zero; for a time of 14:30 the result is 52,200,000 ms earlier, on a day
        // without a clock shift.
        instance.clear();
        instance.set(year, month, day);
        return instance.getTimeInMillis();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mh_fragment_verify_coupon_history;
    }

    /**
     * Finds the list view in the inflated layout and builds the adapter. Its item-click listener
     * only records a click event with EventTracker; the position goes no further than the redirect
     * check. The scroll listener is attached before the adapter is set, and row dividers are
     * removed.
     */
    @Override
    public final void initContent(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "94af1a669c8841dffd12e34ed89701a1", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "94af1a669c8841dffd12e34ed89701a1", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        this.listView = (ListView) view.findViewById(R.id.coupon_history_list_view);
        this.adapter = new HistoryAdapter(getActivity(), position -> {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "31e98719acdfaf03803de66d5c22f154", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "31e98719acdfaf03803de66d5c22f154", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                EventTracker.trackClick(getActivity(), "b_91rjhrpf");
            }
        });
        new ListViewOnScrollerListener().setOnScrollerListener(this.listView);
        this.listView.setAdapter(this.adapter);
        this.listView.setDividerHeight(0);
    }

    /**
     * Shows the message as a text tip over the content view.
     */
    @Override
    public final void showMessage(String message, boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte((byte) 1)}, this, changeQuickRedirect, false, "c6918b6c9958fecaa2c36dd80e22c720", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte((byte) 1)}, this, changeQuickRedirect, false, "c6918b6c9958fecaa2c36dd80e22c720", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            TipsHelper.showMessage(getContentView(), message);
        }
    }

    /**
     * Shows the tip text the same way as showMessage, through TipsHelper on the content view.
     */
    @Override
    public final void showTip(String tip, boolean visible) {
        TipsHelper.showMessage(getContentView(), tip);
    }

    /**
     * Final step of each response, reached from the loader callback after the tips have been
     * updated. A null list, which every error delivers, leaves histories and the adapter holding
     * the previous rows; a non-null list, even an empty one, replaces both.
     */
    @Override
    public final void onResult(List<VerifyHistory> list, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{list, error}, this, changeQuickRedirect, false, "8ebe658cac301dcbba4f4bd5caccfa13", 4611686018427387904L, new Class[]{List.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, error}, this, changeQuickRedirect, false, "8ebe658cac301dcbba4f4bd5caccfa13", new Class[]{List.class, Throwable.class}, Void.TYPE);
        } else if (list != null) {
            this.histories = list;
            this.adapter.setData(this.histories);
        }
    }

    /**
     * Shows the loading tip when loading is true and hides only that tip type when it is false.
     */
    @Override
    public final void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9cb314875b22d4fc8f256fc2719e3c89", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9cb314875b22d4fc8f256fc2719e3c89", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (loading) {
            TipsHelper.show(getContentView(), TipsType.LOADING);
        } else {
            TipsHelper.hide(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    /**
     * Replaces all five query values and then calls loadData(), so the list reflects the new range.
     */
    public final void setQueryParams(long poiId, long partnerId, long dealId, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId), new Long(dealId), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "f7a4e102a64bd35a378661a3dc0edefd", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId), new Long(dealId), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "f7a4e102a64bd35a378661a3dc0edefd", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId), new Long(dealId), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "99ad76826ae41dc1cd1081f8fdc5e8c7", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId), new Long(dealId), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "99ad76826ae41dc1cd1081f8fdc5e8c7", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            this.poiId = poiId;
            this.partnerId = partnerId;
            this.dealId = dealId;
            this.startTime = startTime;
            this.endTime = endTime;
        }
        loadData();
    }

    /**
     * Shows the error text with a retry action. Tapping retry calls loadData() again, so the
     * request uses whatever query fields are current at that moment.
     */
    public final void showError(String message, boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte((byte) 1)}, this, changeQuickRedirect, false, "886c4fa0f6b95d17dbe963f15ff96fc0", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte((byte) 1)}, this, changeQuickRedirect, false, "886c4fa0f6b95d17dbe963f15ff96fc0", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            TipsHelper.showError(getContentView(), message, () -> {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d10c273691a736fa72be6b7ee44bc03", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d10c273691a736fa72be6b7ee44bc03", new Class[0], Void.TYPE);
                } else {
                    loadData();
                }
            });
        }
    }

    /**
     * Inflates the dedicated empty layout and shows it as a custom view over the content; the
     * success branch in the loader callback removes it again with removeCustomView.
     */
    @Override
    public final void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f833f093d5b948d68fbcfe0af41c3509", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f833f093d5b948d68fbcfe0af41c3509", new Class[0], Void.TYPE);
        } else {
            TipsHelper.showCustomView(getContentView(), LayoutInflateUtils.inflate(getActivity(), R.layout.mh_verify_coupon_history_empty_view));
        }
    }

    /**
     * True before the first successful load and whenever the stored list has no coupons in any
     * entry, as decided by hasNoCoupons.
     */
    @Override
    public final boolean isLoadingRequired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2636f2f306eb82665af2f50cd21658cb", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2636f2f306eb82665af2f50cd21658cb", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return hasNoCoupons(this.histories);
    }

    /**
     * Returns a new HistoryLoader on each call; onViewCreated keeps the one it creates in the
     * loader field.
     */
    @Override
    public final Loader<List<VerifyHistory>> createLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0efef65fbde385c7f0f3e899ebb14ca6", 4611686018427387904L, new Class[0], Loader.class)) {
            return (Loader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0efef65fbde385c7f0f3e899ebb14ca6", new Class[0], Loader.class);
        }
        return new HistoryLoader();
    }

    // True when the list is missing or none of its entries carries any coupon.
    private boolean hasNoCoupons(List<VerifyHistory> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "cffaf65a1e78e3a38373315109b17e99", 4611686018427387904L, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "cffaf65a1e78e3a38373315109b17e99", new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        if (list == null) {
            return true;
        }
        // Starts true and is ANDed with each entry's test, so a single entry with a coupon makes
        // the result false, while an empty list skips the loop and returns true. Example: entries
        // with 0, 2 and null coupons give true, false and true, so the result is false. The loop
        // does not stop early.
        boolean z2 = true;
        for (VerifyHistory verifyHistory : list) {
            z2 = (verifyHistory.getCoupons() == null || verifyHistory.getCoupons().size() == 0) && z2;
        }
        return z2;
    }

    /**
     * Stores the five query values as longs under fixed keys that onCreate reads back; the key
     * strings here and in onCreate must stay identical.
     */
    public static CouponHistoryFragment newInstance(long poiId, long partnerId, long dealId, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId), new Long(dealId), new Long(startTime), new Long(endTime)}, null, changeQuickRedirect, true, "3ebb0f18636df01eb00487ad24798955", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, CouponHistoryFragment.class)) {
            return (CouponHistoryFragment) PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId), new Long(dealId), new Long(startTime), new Long(endTime)}, null, changeQuickRedirect, true, "3ebb0f18636df01eb00487ad24798955", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, CouponHistoryFragment.class);
        }
        CouponHistoryFragment couponHistoryFragment = new CouponHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("poiId", poiId);
        bundle.putLong("partnerId", partnerId);
        bundle.putLong("dealId", dealId);
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        couponHistoryFragment.setArguments(bundle);
        return couponHistoryFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e9e877daa2353686245b2318010ffb52", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e9e877daa2353686245b2318010ffb52", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Without arguments, as when the fragment is built with the public constructor alone, the
        // fields keep zero until setQueryParams assigns them.
        if (getArguments() != null) {
            this.poiId = getArguments().getLong("poiId");
            this.partnerId = getArguments().getLong("partnerId");
            this.dealId = getArguments().getLong("dealId");
            this.startTime = getArguments().getLong("startTime");
            this.endTime = getArguments().getLong("endTime");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "0bf3ad2ceead63bef3cfcb7590c5d19e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "0bf3ad2ceead63bef3cfcb7590c5d19e", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // The loading tip is shown directly here, before any request has started.
        TipsHelper.show(getContentView(), TipsType.LOADING);
        // The callback is attached before loadData() below, because the loader discards
        // responses while its callback is null.
        this.loader = createLoader();
        this.loader.setCallback(new LoadCallback<List<VerifyHistory>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onResult(List<VerifyHistory> list, Throwable error) {
                if (PatchProxy.isSupport(new Object[]{list, error}, this, changeQuickRedirect, false, "d2d3d0677fe960b5f798f4b95d07c98c", 4611686018427387904L, new Class[]{List.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list, error}, this, changeQuickRedirect, false, "d2d3d0677fe960b5f798f4b95d07c98c", new Class[]{List.class, Throwable.class}, Void.TYPE);
                } else if (CouponHistoryFragment.this.lifecycleState.compareTo(BaseLifecycleFragment.LifecycleState.DESTROY) < 0) {
                    // Success with at least one coupon clears the tips and any empty view left
                    // from an earlier load. Success without coupons, including a null list, shows
                    // the empty view, and an error shows the error view.
                    if (error == null) {
                        if (!hasNoCoupons(list)) {
                            TipsHelper.hideTips(CouponHistoryFragment.this.getContentView());
                            TipsHelper.removeCustomView(CouponHistoryFragment.this.getContentView());
                        } else {
                            CouponHistoryFragment.this.showEmpty();
                        }
                    } else {
                        CouponHistoryFragment.this.showError(error, list);
                    }
                    // Runs for success and error alike, after the view state has been chosen
                    // above.
                    CouponHistoryFragment.this.onResult(list, error);
                }
            }
        });
        loadData();
    }

    /**
     * Fetches the history for the enclosing fragment's current query fields each time start() runs.
     * Nothing is cached between calls.
     */
    private final class HistoryLoader implements Loader<List<VerifyHistory>> {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Assigned by setCallback from onViewCreated; both response handlers read it at delivery
         * time and do nothing while it is null.
         */
        private LoadCallback<List<VerifyHistory>> callback;

        private HistoryLoader() {
            if (PatchProxy.isSupport(new Object[]{CouponHistoryFragment.this}, this, changeQuickRedirect, false, "75780af90b743a7cfb99c5d0cde6e298", 4611686018427387904L, new Class[]{CouponHistoryFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CouponHistoryFragment.this}, this, changeQuickRedirect, false, "75780af90b743a7cfb99c5d0cde6e298", new Class[]{CouponHistoryFragment.class}, Void.TYPE);
            }
        }

        @Override
        public final void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e8f20ceac230fd076a04de2ac434188", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e8f20ceac230fd076a04de2ac434188", new Class[0], Void.TYPE);
                return;
            }
            // Days covered by the range, both ends included
            int dayCount = ((int) DateFormatUtils.daysBetween(CouponHistoryFragment.this.startTime, CouponHistoryFragment.this.endTime)) + 1;
            // The request is subscribed on the IO scheduler and observed on the Android main
            // thread, so both handlers below can touch views; bindToLifecycle() ties the
            // subscription to the fragment. After endTime come the values 0 and dayCount, so if
            // daysBetween returns 6, dayCount is 7.
            ApiClientHub.getInstance(CouponHistoryFragment.this.getActivity()).getVerifyHistoryList(CouponHistoryFragment.this.poiId, CouponHistoryFragment.this.partnerId, CouponHistoryFragment.this.dealId, CouponHistoryFragment.this.startTime, CouponHistoryFragment.this.endTime, 0, dayCount).compose(CouponHistoryFragment.this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void call(Object obj) {
                    // The raw Action1 receives Object, so the cast to List happens before the
                    // redirect check can use it.
                    List list = (List) obj;
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "457673e402279627254a316e09d12f84", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "457673e402279627254a316e09d12f84", new Class[]{List.class}, Void.TYPE);
                    } else if (HistoryLoader.this.getCallback() != null) {
                        if (list != null) {
                            // Each entry's date is replaced in place by the start of its day, so
                            // all entries from one day carry the same timestamp. A null list skips
                            // this and is passed on unchanged, and the fragment callback treats it
                            // as empty.
                            for (VerifyHistory verifyHistory : (List<VerifyHistory>) list) {
                                verifyHistory.setDate(CouponHistoryFragment.startOfDay(verifyHistory.getDate()));
                            }
                        }
                        // The null error makes the fragment callback take its success branch.
                        HistoryLoader.this.getCallback().onResult(list, null);
                    }
                }
            }, new Action1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void call(Object obj) {
                    Throwable error = (Throwable) obj;
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "a6c42d9ac2042a1d204c5b8533e751b0", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "a6c42d9ac2042a1d204c5b8533e751b0", new Class[]{Throwable.class}, Void.TYPE);
                    } else if (HistoryLoader.this.getCallback() != null) {
                        // Errors arrive with a null list, so onResult keeps the rows from the
                        // previous load while the error view is shown.
                        HistoryLoader.this.getCallback().onResult(null, error);
                    }
                }
            });
        }

        public final LoadCallback<List<VerifyHistory>> getCallback() {
            return this.callback;
        }

        @Override
        public final void setCallback(LoadCallback<List<VerifyHistory>> callback) {
            this.callback = callback;
        }

        @Override
        public final void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8666605491b464ff9863e0b85a7ee07", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8666605491b464ff9863e0b85a7ee07", new Class[0], Void.TYPE);
            } else {
                start();
            }
        }
    }
}
