/*
 * Looks up one coupon by its code and shows it as a card that opens the full coupon screen when
 * tapped. The code comes from the "code" argument read in onCreate, or from setCouponCode, which
 * stores it and calls the base class's loadData. The loader from createLoader builds a request
 * from that code, the fixed operation "search" and the signed-in user's id. It runs the request on
 * an IO thread and hands the result to its callback on the main thread. onResult keeps each
 * non-null detail, fills the card and refreshes the placeholder tip through updateTips, while
 * setLoading, showTip, showMessage and showEmptyState map the base class's states onto TipsHelper
 * views.
 */
package com.sankuai.mhotel.biz.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.LoadCallback;
import com.meituan.hotel.shutter.NormalBaseDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.dao.CouponDetail;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shows the detail of one coupon found by its code. CouponDetailLoader loads it, the coupon card
 * is filled in onResult, and TipsHelper shows the empty, error, retry and loading states.
 */
public class CouponHistorySearchFragment extends NormalBaseDetailFragment {
    /**
     * The redirect handle that every fragment method passes to PatchProxy: when
     * PatchProxy.isSupport reports a replacement, the method hands its arguments to
     * PatchProxy.accessDispatch and skips the rest of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Loader电子单详情数据
     */
    private final class CouponDetailLoader implements Loader<CouponDetail> {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set by setCallback; both subscribers in start read it through getCallback at delivery
         * time and drop the result silently while it is null.
         */
        private LoadCallback<CouponDetail> callback;

        /**
         * Created by createLoader; it reads the fragment's private state only through the static
         * accessors getCouponCode, getAccountService and buildCacheOrigin.
         */
        private CouponDetailLoader() {
            if (PatchProxy.isSupport(new Object[]{CouponHistorySearchFragment.this}, this, changeQuickRedirect, false, "3e35af4d2af466f6bd10c3e84d01e3ab", 4611686018427387904L, new Class[]{CouponHistorySearchFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CouponHistorySearchFragment.this}, this, changeQuickRedirect, false, "3e35af4d2af466f6bd10c3e84d01e3ab", new Class[]{CouponHistorySearchFragment.class}, Void.TYPE);
            }
        }

        @Override
        public final void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edc20a947a9924a90c849f35415841bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edc20a947a9924a90c849f35415841bc", new Class[0], Void.TYPE);
                return;
            }
            // The code may still be null here if neither the argument nor setCouponCode supplied
            // one, and HashMap stores that null as is.
            Map<String, String> params = new HashMap<>();
            params.put("code", CouponHistorySearchFragment.getCouponCode(CouponHistorySearchFragment.this));
            params.put("operate", "search");
            // accountService is assigned in onCreate, so start must run after onCreate or this
            // dereference fails.
            params.put("bizacctId", String.valueOf(CouponHistorySearchFragment.getAccountService(CouponHistorySearchFragment.this).getUserId()));
            // Uses the cache policy from buildCacheOrigin; compose applies the fragment's
            // lifecycle binding, the request runs on Schedulers.io(), and both subscribers run on
            // the Android main thread, where onResult may touch views.
            ApiClientHub.getInstance(getActivity()).getCouponDetail(params, CouponHistorySearchFragment.buildCacheOrigin(CouponHistorySearchFragment.this))
                    .compose(CouponHistorySearchFragment.this.<CouponDetail>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void call(Object o) {
                            // The raw Action1 receives an Object, so this cast relies on the
                            // stream emitting CouponDetail.
                            CouponDetail detail = (CouponDetail) o;
                            if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, "6bc0f17272f8629ceb74f368c2e76c69", 4611686018427387904L, new Class[]{CouponDetail.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, "6bc0f17272f8629ceb74f368c2e76c69", new Class[]{CouponDetail.class}, Void.TYPE);
                            } else if (CouponDetailLoader.this.getCallback() != null) {
                                CouponDetailLoader.this.getCallback().onResult(detail, null);
                            }
                        }
                    }, new Action1() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void call(Object o) {
                            // Failure path: the callback gets a null detail and the error. The
                            // fragment's onResult acts only on a non-null detail, so a failure
                            // leaves the card as it was.
                            Throwable error = (Throwable) o;
                            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "8bd1a8ebbcb13cd55004c48633bbde10", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "8bd1a8ebbcb13cd55004c48633bbde10", new Class[]{Throwable.class}, Void.TYPE);
                            } else if (CouponDetailLoader.this.getCallback() != null) {
                                CouponDetailLoader.this.getCallback().onResult(null, error);
                            }
                        }
                    });
        }

        @Override
        public final void setCallback(LoadCallback<CouponDetail> callback) {
            // Replaces any earlier callback; only the latest one receives later results.
            this.callback = callback;
        }

        @Override
        public final void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43e9c651ae4446ded88dff704b3913b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43e9c651ae4446ded88dff704b3913b9", new Class[0], Void.TYPE);
            } else {
                start();
            }
        }

        public final LoadCallback<CouponDetail> getCallback() {
            return this.callback;
        }
    }

    /**
     * showEmptyState checks for this type to pick the invalid-code message instead of the generic
     * empty message.
     */
    public class InvalidCodeException extends IOException {
    }

    /**
     * Filled from the "code" argument in onCreate or by setCouponCode; the loader sends it as
     * "code" and openCouponDetail passes it on as "arg_code".
     */
    private String couponCode;
    /**
     * null means nothing to show (see isLoadingRequired). It is only ever assigned a non-null detail,
     * so once loaded it is never cleared.
     */
    private CouponDetail couponDetail;
    /**
     * Looked up in onCreate; the loader takes the user id from it for the "bizacctId" parameter.
     */
    private UserCenter2 accountService;
    /**
     * The tappable coupon card found in initContent; it stays null if the layout has no
     * coupon_layout, and onResult then skips filling it.
     */
    private View couponLayout;

    public CouponHistorySearchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c306808913b42c0f9e9eeb028f38b9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c306808913b42c0f9e9eeb028f38b9d", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * The code goes into the arguments under "code" so onCreate can read it back, and the
     * framework keeps arguments when it recreates the fragment.
     */
    public static CouponHistorySearchFragment newInstance(String code) {
        if (PatchProxy.isSupport(new Object[]{null}, null, changeQuickRedirect, true, "82ca703ac882ab54fcd98a07e326f6f6", 4611686018427387904L, new Class[]{String.class}, CouponHistorySearchFragment.class)) {
            return (CouponHistorySearchFragment) PatchProxy.accessDispatch(new Object[]{null}, null, changeQuickRedirect, true, "82ca703ac882ab54fcd98a07e326f6f6", new Class[]{String.class}, CouponHistorySearchFragment.class);
        }
        CouponHistorySearchFragment fragment = new CouponHistorySearchFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessor that lets the inner loader read couponCode; getAccountService,
     * buildCacheOrigin and retryLoad follow the same fragment-as-argument pattern.
     */
    public static String getCouponCode(CouponHistorySearchFragment fragment) {
        return fragment.couponCode;
    }

    /**
     * Click handler for the card, wired in initContent: opens CouponDetailActivity with the
     * current code under "arg_code".
     */
    public static void openCouponDetail(CouponHistorySearchFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, changeQuickRedirect, false, "8b08f69d213639fbe9af0d221c122cb7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, changeQuickRedirect, false, "8b08f69d213639fbe9af0d221c122cb7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        Intent i = new Intent(fragment.getActivity(), CouponDetailActivity.class);
        i.putExtra("arg_code", fragment.couponCode);
        fragment.startActivity(i);
    }

    public static UserCenter2 getAccountService(CouponHistorySearchFragment fragment) {
        return fragment.accountService;
    }

    /**
     * Clears existing tips, then shows the SPACE placeholder while no detail is held and hides it
     * once one is. Example: before any result couponDetail is null, so SPACE shows; after onResult
     * stores a detail, the same call hides it.
     */
    private void updateTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4a4e0b7c97f4b27d457aac4a9fdfed1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4a4e0b7c97f4b27d457aac4a9fdfed1", new Class[0], Void.TYPE);
            return;
        }
        TipsHelper.clear(contentView);
        if (isLoadingRequired()) {
            TipsHelper.show(contentView, TipsType.SPACE);
        } else {
            TipsHelper.hide(contentView, new TipsType[]{TipsType.SPACE});
        }
    }

    @Override
    public final boolean isLoadingRequired() {
        return couponDetail == null;
    }

    public static CacheOrigin buildCacheOrigin(CouponHistorySearchFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "579d0ad3d869cd889bf64e8c45c25ee1", 4611686018427387904L, new Class[0], CacheOrigin.class)) {
            return (CacheOrigin) PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "579d0ad3d869cd889bf64e8c45c25ee1", new Class[0], CacheOrigin.class);
        }
        // Local-preferred mode with network responses saved and a validity of 1800000 ms, which is
        // 30 minutes (1800000 / 60000).
        CacheOrigin.Builder builder = new CacheOrigin.Builder();
        builder.mode(CacheOrigin.Mode.LOCAL_PREFERRED);
        builder.saveNet(true);
        builder.validMillis(1800000L);
        return builder.build();
    }

    public static void retryLoad(CouponHistorySearchFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "f2d5b9415d8f84dcf31a571f0cbd95c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "f2d5b9415d8f84dcf31a571f0cbd95c0", new Class[0], Void.TYPE);
            return;
        }
        // Used by the retry tip; it reloads through the base class's loadData.
        fragment.loadData();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mh_fragment_verify_coupon_history_search;
    }

    @Override
    public final void initContent(View rootView, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, "5ee8cfeba62c52dc1401857cbdd07df6", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, "5ee8cfeba62c52dc1401857cbdd07df6", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // contentView is the base class's field; the null check lets a layout without
        // coupon_layout skip the click wiring and the verify_time change.
        couponLayout = contentView.findViewById(R.id.coupon_layout);
        if (couponLayout != null) {
            couponLayout.setOnClickListener(v -> openCouponDetail(this, v));
            // INVISIBLE rather than GONE keeps the space of verify_time, so the card keeps its
            // size while this screen never shows a verify time.
            couponLayout.findViewById(R.id.verify_time).setVisibility(View.INVISIBLE);
        }
    }

    public final void onRetry() {
    }

    public final void setCouponCode(String couponCode) {
        if (PatchProxy.isSupport(new Object[]{couponCode}, this, changeQuickRedirect, false, "d05d1d8704cf8213f3c4e2d3d22fd932", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{couponCode}, this, changeQuickRedirect, false, "d05d1d8704cf8213f3c4e2d3d22fd932", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The code is stored before loadData(), because the loader reads couponCode when the
        // request is built.
        this.couponCode = couponCode;
        loadData();
    }

    @Override
    public final void showError(Throwable th, Object obj) {
        // Every error from the base class ends in the empty state; obj is cast to CouponDetail, so
        // it must be null or a CouponDetail.
        showEmptyState(th, (CouponDetail) obj);
    }

    @Override
    public final void onResult(Object data, Throwable error) {
        // A null detail, as on the loader's failure path, changes nothing; a non-null one replaces
        // couponDetail even when the card cannot be filled yet.
        CouponDetail detail = (CouponDetail) data;
        if (PatchProxy.isSupport(new Object[]{detail, error}, this, changeQuickRedirect, false, "7f2516b1ddd257c013b390c7804ef7ec", 4611686018427387904L, new Class[]{CouponDetail.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail, error}, this, changeQuickRedirect, false, "7f2516b1ddd257c013b390c7804ef7ec", new Class[]{CouponDetail.class, Throwable.class}, Void.TYPE);
        } else if (detail != null) {
            this.couponDetail = detail;
            // Filling needs an attached activity, a live view and the card; if any is missing the
            // detail stays stored but the card is left as it was. The price is divided by 100.0
            // before formatPrice, e.g. 12850 becomes 128.5.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "861d2329bba04af0e1277775df5465db", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "861d2329bba04af0e1277775df5465db", new Class[0], Void.TYPE);
            } else if (getActivity() != null && getView() != null && this.couponLayout != null && this.couponDetail != null) {
                // fill the coupon card with the loaded detail
                ((TextView) couponLayout.findViewById(R.id.code)).setText(ResourceUtils.formatCode(couponDetail.getCode(), 4));
                ((TextView) couponLayout.findViewById(R.id.deal_title)).setText(couponDetail.getDealTitle());
                ((TextView) couponLayout.findViewById(R.id.type)).setText(ResourceUtils.getString(R.string.mh_str_coupon_price_type,
                        new Object[]{ResourceUtils.formatPrice(couponDetail.getPrice().intValue() / 100.0), couponDetail.getCheckType()}));
                // Runs after couponDetail is set, so isLoadingRequired is false and the SPACE
                // placeholder is hidden.
                updateTips();
            }
        }
    }

    @Override
    public final void showTip(String errorTip, boolean showTitleBar) {
        if (PatchProxy.isSupport(new Object[]{errorTip, new Byte((byte) 1)}, this, changeQuickRedirect, false, "dc5ba46e5c8553482ca75f1b71e3add1", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorTip, new Byte((byte) 1)}, this, changeQuickRedirect, false, "dc5ba46e5c8553482ca75f1b71e3add1", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Shows the error text without a retry action; showMessage below is the variant that
        // offers retry.
        TipsHelper.showError(getContentView(), errorTip);
    }

    @Override
    public final void showMessage(String errorTip, boolean showTitleBar) {
        if (PatchProxy.isSupport(new Object[]{errorTip, new Byte((byte) 1)}, this, changeQuickRedirect, false, "5645e7650014b5cb60cabd1e70092a42", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorTip, new Byte((byte) 1)}, this, changeQuickRedirect, false, "5645e7650014b5cb60cabd1e70092a42", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The retry button reloads through retryLoad, i.e. loadData().
        TipsHelper.showRetry(getContentView(), errorTip, v -> retryLoad(this));
    }

    /**
     * Both branches use the same image and differ only in text: an InvalidCodeException selects
     * the invalid-code message, and any other throwable, null included, selects the generic empty
     * message. The detail argument is not read.
     */
    public final void showEmptyState(Throwable throwable, CouponDetail detail) {
        if (PatchProxy.isSupport(new Object[]{throwable, detail}, this, changeQuickRedirect, false, "a51cd50bfd3f918dbbfc4df33ad3dcca", 4611686018427387904L, new Class[]{Throwable.class, CouponDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable, detail}, this, changeQuickRedirect, false, "a51cd50bfd3f918dbbfc4df33ad3dcca", new Class[]{Throwable.class, CouponDetail.class}, Void.TYPE);
        } else if (throwable instanceof InvalidCodeException) {
            TipsHelper.showEmpty(contentView, R.drawable.mh_ic_review_nothing_image, R.string.mh_str_coupon_history_search_invalid_code, null);
        } else {
            TipsHelper.showEmpty(contentView, R.drawable.mh_ic_review_nothing_image, R.string.mh_str_coupon_history_search_empty, null);
        }
    }

    @Override
    public final void setLoading(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1440f4f4138f10408b632b42e7a08822", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1440f4f4138f10408b632b42e7a08822", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (animate) {
            TipsHelper.show(getContentView(), TipsType.LOADING);
        } else {
            // Hiding touches LOADING only, so a SPACE, error or empty tip shown meanwhile stays
            // visible.
            TipsHelper.hide(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    @Override
    public final Loader<CouponDetail> createLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a869d84637c4fee154ec13b302890b7d", 4611686018427387904L, new Class[0], Loader.class)) {
            return (Loader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a869d84637c4fee154ec13b302890b7d", new Class[0], Loader.class);
        }
        // Each call returns a new loader with no callback; its results are dropped until
        // setCallback is called on it.
        return new CouponDetailLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8405233dd1859747a2bf3ffed069203d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8405233dd1859747a2bf3ffed069203d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Fetched before super.onCreate, so it is already in place for any load the base class
        // starts during onCreate.
        this.accountService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read after super.onCreate; without arguments couponCode stays null until
            // setCouponCode supplies one.
            this.couponCode = getArguments().getString("code");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "e08fcdeeb642f11ffaead6a2bc2dd526", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "e08fcdeeb642f11ffaead6a2bc2dd526", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Drops any LOADING tip, then updateTips shows SPACE if no detail is held, or hides it if
        // a detail from an earlier view is still kept in the field.
        TipsHelper.hide(contentView, new TipsType[]{TipsType.LOADING});
        updateTips();
    }
}
