/*
 * Loads one coupon's detail by its code and shows it. The code arrives in the fragment arguments,
 * and onCreate stores it with the user service. createLoader returns a CouponDetailDataSource that
 * sends the code and user id to ApiClientHub and passes the (data, error) outcome to whatever
 * LoadCallback it was given. onResult keeps a non-null result in couponDetail, and updateInfo
 * copies its fields into the layout's text views. Loading, error and retry states are drawn with
 * TipsHelper over the content view, and retry goes through reloadData to loadData. Most methods
 * first offer the call to PatchProxy and skip their body when a patch handles it.
 */
package com.sankuai.mhotel.biz.verify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.hotel.shutter.LoadCallback;
import com.meituan.hotel.shutter.Loader;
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

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
/**
 * The type argument CouponDetail is the data type that flows from the loader to onResult.
 */
public class CouponDetailFragment extends NormalBaseDetailFragment<CouponDetail> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the "code" argument in onCreate and sent unchanged as the request's "code"
     * parameter; it stays null if there are no arguments.
     */
    private String couponCode;
    /**
     * Null until the first non-null result arrives; isLoadingRequired and updateInfo both test it.
     */
    private CouponDetail couponDetail;
    private LayoutInflater layoutInflater;
    /**
     * Looked up before super.onCreate so that start can read the user id on any load triggered
     * from there.
     */
    private UserCenter2 userService;

    public CouponDetailFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0729cc27d3a2168c86d2ce1a2729ad96", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0729cc27d3a2168c86d2ce1a2729ad96", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "2e9a7573ac10f1d4832548a6881b5fd3", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "2e9a7573ac10f1d4832548a6881b5fd3", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, bundle);
        }
    }

    @Override
    public Loader<CouponDetail> createLoader(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8348e2c5448bc1e4dd3f094972bfaa0c", 4611686018427387904L, new Class[0], Loader.class)) {
            return (Loader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8348e2c5448bc1e4dd3f094972bfaa0c", new Class[0], Loader.class);
        }
        // Each call builds a new data source with no callback set; results reach a callback only
        // after setCallback.
        return new CouponDetailDataSource();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_fragment_verify_coupon_detail;
    }

    /**
     * Nothing is bound here; the views are filled later by updateInfo once data is present.
     */
    @Override
    public void initContent(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResult(CouponDetail data, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{data, error}, this, changeQuickRedirect, false, "2edee9c0dd00fae2dbea9b4a6947e1bc", 4611686018427387904L, new Class[]{CouponDetail.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, error}, this, changeQuickRedirect, false, "2edee9c0dd00fae2dbea9b4a6947e1bc", new Class[]{CouponDetail.class, Throwable.class}, Void.TYPE);
        } else if (data != null) {
            this.couponDetail = data;
            updateInfo();
        }
    }

    @Override
    public void showTip(String errorMsg, boolean showRetry) {
        if (PatchProxy.isSupport(new Object[]{errorMsg, (byte) 1}, this, changeQuickRedirect, false, "b9ed64d1f1b2054ab46e72d9956cfd0f", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg, (byte) 1}, this, changeQuickRedirect, false, "b9ed64d1f1b2054ab46e72d9956cfd0f", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Shows errorMsg as a message over the content view.
            TipsHelper.showMessage(getContentView(), errorMsg);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e040a711d8a24bb12afaef54ba85ad36", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e040a711d8a24bb12afaef54ba85ad36", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isLoading) {
            TipsHelper.show(getContentView(), TipsType.LOADING);
        } else {
            // Removes only the LOADING tip and leaves any other tip on the content view.
            TipsHelper.hide(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    @Override
    public void showMessage(String retryText, boolean retryEnabled) {
        if (PatchProxy.isSupport(new Object[]{retryText, (byte) 1}, this, changeQuickRedirect, false, "4cee9e1bce254589c2c0d9b925b04b64", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{retryText, (byte) 1}, this, changeQuickRedirect, false, "4cee9e1bce254589c2c0d9b925b04b64", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Tapping retry calls reloadData, which starts a new load through loadData.
            TipsHelper.showRetry(getContentView(), retryText, v -> reloadData());
        }
    }

    @Override
    public boolean isLoadingRequired() {
        // True until a non-null detail has been stored, so a screen that already has data does not
        // ask for loading again.
        return this.couponDetail == null;
    }

    public static CouponDetailFragment newInstance(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, true, "e6818fd0f939b922187f49f46b935b2a", 4611686018427387904L, new Class[]{String.class}, CouponDetailFragment.class)) {
            return (CouponDetailFragment) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, true, "e6818fd0f939b922187f49f46b935b2a", new Class[]{String.class}, CouponDetailFragment.class);
        }
        CouponDetailFragment fragment = new CouponDetailFragment();
        Bundle args = new Bundle();
        // The key "code" matches the one onCreate reads; it differs from the activity's
        // "arg_code".
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6a755229f12adb15611f6356a563d927", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6a755229f12adb15611f6356a563d927", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // start reads userService and couponCode, so both have to be set before any load runs.
        this.userService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(savedInstanceState);
        // "layout_inflater" is the system service name for a LayoutInflater on the host activity,
        // so getActivity must be non-null here.
        this.layoutInflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        if (getArguments() != null) {
            this.couponCode = getArguments().getString("code");
        }
    }

    /**
     * Builds a new cache policy on every request: the LOCAL_PREFERRED mode, network responses
     * saved, and a validity of 1800000 ms, which is 1,800,000 / 60,000 = 30 minutes.
     */
    public CacheOrigin getCacheOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12935820d5247ab65e37c7d0ad3553f9", 4611686018427387904L, new Class[0], CacheOrigin.class)) {
            return (CacheOrigin) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12935820d5247ab65e37c7d0ad3553f9", new Class[0], CacheOrigin.class);
        }
        CacheOrigin.Builder builder = new CacheOrigin.Builder();
        builder.mode(CacheOrigin.Mode.LOCAL_PREFERRED);
        builder.saveNet(true);
        builder.validMillis(1800000);
        return builder.build();
    }

    /**
     * Writes the stored detail into the content view; it does nothing unless both the detail and
     * the view exist, so a result that arrives without a view is dropped from the screen.
     */
    public void updateInfo() {
        View rootView = getContentView();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b1f2b2573a55941880e354c753e79f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b1f2b2573a55941880e354c753e79f6", new Class[0], Void.TYPE);
        } else if (this.couponDetail != null && rootView != null) {
             ((TextView) rootView.findViewById(R.id
                 .code)).setText(ResourceUtils.formatGroups(this.couponDetail.getCode(), 4));
             ((TextView) rootView.findViewById(R.id.deal_title)).setText(this.couponDetail.getDealTitle());
            // When the price is null, check_type keeps whatever the layout already shows.
            if (this.couponDetail.getPrice() != null) {
                 // price is stored in cents
                 ((TextView) rootView.findViewById(R.id.check_type)).setText(ResourceUtils.getString(R.string.mh_str_coupon_price_type,
                         new Object[]{ResourceUtils.formatNumber(((double) this.couponDetail.getPrice().intValue()) / 100.0), TextUtils.isEmpty(this.couponDetail.getCheckType()) ? "" : this.couponDetail.getCheckType()}));
            }
             ((TextView) rootView.findViewById(R.id.user_name)).setText(this.couponDetail.getLogin());
             ((TextView) rootView.findViewById(R.id.point_name)).setText(this.couponDetail.getPointName());
            // A null use time leaves verify_time untouched.
            if (this.couponDetail.getUseTime() != null) {
                // The pattern pads the day and the hours to two digits but not the month, so a
                // time on the 5th of March at 9:07 prints its month as 3, its day as 05 and its
                // time as 09:07.
                SimpleDateFormat format = new SimpleDateFormat("yyyy年M月dd日 HH:mm", Locale.CHINA);
                ((TextView) rootView.findViewById(R.id.verify_time)).setText(format.format(this.couponDetail.getUseTime()));
            }
             ((TextView) rootView.findViewById(R.id.verify_type)).setText(this.couponDetail.getVerifyType());
             // The "verify from" row is visible only when thirdPartFrom is exactly 1, and it is
             // hidden for any other value.
             rootView.findViewById(R.id.layout_verify_from).setVisibility(this.couponDetail.getThirdPartFrom().intValue() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void reloadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d675fa7811ee52a8073df3bbcae0a3f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d675fa7811ee52a8073df3bbcae0a3f0", new Class[0], Void.TYPE);
        } else {
            // Runs the load through the base class again, which reuses the code and user id stored
            // in onCreate.
            loadData();
        }
    }

    /**
     * An inner, non-static class, so it reads couponCode, userService and the host activity
     * straight from the enclosing fragment at the moment start runs.
     */
    private class CouponDetailDataSource implements Loader<CouponDetail> {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set through setCallback; while it is null, both outcomes of a request are dropped.
         */
        private LoadCallback<CouponDetail> callback;

        private CouponDetailDataSource() {
            if (PatchProxy.isSupport(new Object[]{CouponDetailFragment.this}, this, changeQuickRedirect, false, "77ac4d583e9815bb5ffe9b20db1614a4", 4611686018427387904L, new Class[]{CouponDetailFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CouponDetailFragment.this}, this, changeQuickRedirect, false, "77ac4d583e9815bb5ffe9b20db1614a4", new Class[]{CouponDetailFragment.class}, Void.TYPE);
            }
        }

        @Override
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "200e7b4deddcac7fb10f70d53cff42e4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "200e7b4deddcac7fb10f70d53cff42e4", new Class[0], Void.TYPE);
                return;
            }
            Map<String, String> params = new HashMap<>();
            // A null couponCode is put into the map as it is.
            params.put("code", CouponDetailFragment.this.couponCode);
            // bizacctId is the id of the signed-in user, taken from UserCenter2.
            params.put("bizacctId", String.valueOf(CouponDetailFragment.this.userService.getUserId()));
            // The request is subscribed on the RxJava io scheduler, and its outcome is observed on
            // the Android main thread, so the callback and any view updates it causes run on the
            // UI thread; bindToLifecycle ties the subscription to the fragment.
            ApiClientHub.getInstance(CouponDetailFragment.this.getActivity()).getCouponDetail(params, CouponDetailFragment.this.getCacheOrigin()).compose(CouponDetailFragment.this.<CouponDetail>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void call(Object o) {
                    CouponDetail couponDetail2 = (CouponDetail) o;
                    if (PatchProxy.isSupport(new Object[]{couponDetail2}, this, changeQuickRedirect, false, "2f225d892192ab3fe83a302b6c6a08e0", 4611686018427387904L, new Class[]{CouponDetail.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{couponDetail2}, this, changeQuickRedirect, false, "2f225d892192ab3fe83a302b6c6a08e0", new Class[]{CouponDetail.class}, Void.TYPE);
                    } else if (CouponDetailDataSource.this.getCallback() != null) {
                        CouponDetailDataSource.this.getCallback().onResult(couponDetail2, null);
                    }
                }
            }, new Action1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void call(Object o) {
                    Throwable th2 = (Throwable) o;
                    if (PatchProxy.isSupport(new Object[]{th2}, this, changeQuickRedirect, false, "c8653acc132aa11ca1b668596446d965", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th2}, this, changeQuickRedirect, false, "c8653acc132aa11ca1b668596446d965", new Class[]{Throwable.class}, Void.TYPE);
                    } else if (CouponDetailDataSource.this.getCallback() != null) {
                        // Errors are delivered as a null detail together with the throwable.
                        CouponDetailDataSource.this.getCallback().onResult(null, th2);
                    }
                }
            });
        }

        @Override
        public void setCallback(LoadCallback<CouponDetail> callback) {
            // Must be called before start so that both outcomes of the request can reach the
            // caller.
            this.callback = callback;
        }

        @Override
        public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "191563498093b9db826d0f42e7ef91fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "191563498093b9db826d0f42e7ef91fd", new Class[0], Void.TYPE);
            } else {
                start();
            }
        }

        /**
         * Read by both subscriber actions in start each time they deliver.
         */
        public LoadCallback<CouponDetail> getCallback() {
            return this.callback;
        }
    }
}
