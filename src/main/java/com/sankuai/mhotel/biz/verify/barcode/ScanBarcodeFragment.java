/*
 * Scans a coupon code and verifies it with the server in two requests. A decoded code is first
 * sent with action 0 and num 1, and the reply drives a confirm dialog titled with the deal.
 * Confirming with a count above 1 opens a count picker whose onSubmit sends the second request; a
 * count of exactly 1 sends it at once, with action 1, the count and a comma-joined list of codes.
 * Success opens a detail page and sets a refresh flag for the coupon history list. The scanned
 * code waits in couponCode between the two requests, and both requests share loadingDialog.
 */
package com.sankuai.mhotel.biz.verify.barcode;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.verify.CouponNumberDialogFragment;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;
import com.sankuai.mhotel.egg.component.fragment.BaseScanCodeFragment;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanBarcodeFragment extends BaseScanCodeFragment implements CouponNumberDialogFragment.Callback2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * partnerId, poiId and from come from the argument bundle; the first two are sent with every
     * verify request.
     */
    private long partnerId;
    private String from;
    private long poiId;
    /**
     * Code from the latest decode, reused by the second request, so a newer scan replaces it.
     */
    private String couponCode;

    /**
     * Built by verifyCoupon2 for each scan; verifyCoupons shows this same dialog again instead of
     * building its own.
     */
    private Dialog loadingDialog;
    private Dialog confirmDialog;
    /**
     * Kept after dismissal so onVerifyFailure can retitle and show it again.
     */
    private Dialog errorDialog;

    /**
     * Looked up in onCreate; its user id is sent as bizacctId.
     */
    private UserCenter2 userService;

    public static ScanBarcodeFragment newInstance(long partnerId, long poiId, String from) {
        // Every method opens with this guard: when PatchProxy reports support, the dispatched call
        // replaces the body, and static methods pass null as the instance.
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId), new Long(poiId), from}, null, changeQuickRedirect, true, "8e4e505ea99a582c1784461390eb6ff5", 4611686018427387904L)) {
            return (ScanBarcodeFragment) PatchProxy.accessDispatch(new Object[]{new Long(partnerId), new Long(poiId), from}, null, changeQuickRedirect, true, "8e4e505ea99a582c1784461390eb6ff5");
        }
        ScanBarcodeFragment fragment = new ScanBarcodeFragment();
        Bundle args = new Bundle();
        // The keys here must match the ones onCreate reads; the argument bundle keeps the values
        // when the fragment is recreated.
        args.putLong("partnerId", partnerId);
        args.putLong("poiId", poiId);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "de6863a69ba1f1d3670604f631cdb766", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "de6863a69ba1f1d3670604f631cdb766");
            return;
        }
        userService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(savedInstanceState);
        // Without arguments, partnerId and poiId stay 0 and from stays null.
        if (getArguments() != null) {
            partnerId = getArguments().getLong("partnerId");
            poiId = getArguments().getLong("poiId");
            from = getArguments().getString("from");
        }
    }

    /**
     * 扫描后保存扫描结果并发起验证
     */
    @Override
    public String handleDecodeResult(Result result, Bundle scanBundle) {
        if (PatchProxy.isSupport(new Object[]{result, scanBundle}, this, changeQuickRedirect, false, "4bf887e2eb4831660491611f1792d59a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{result, scanBundle}, this, changeQuickRedirect, false, "4bf887e2eb4831660491611f1792d59a");
        }
        // Saved before verification starts, because the second request reads couponCode rather
        // than a parameter passed along.
        couponCode = super.handleDecodeResult(result, scanBundle);
        // Returns right after subscribing; the server's answer arrives later on the main thread.
        verifyCoupon2(couponCode);
        return couponCode;
    }

    public void verifyCoupon2(String couponCode) {
        if (PatchProxy.isSupport(new Object[]{couponCode}, this, changeQuickRedirect, false, "e19783a2728f9bce020baa9c80269440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{couponCode}, this, changeQuickRedirect, false, "e19783a2728f9bce020baa9c80269440");
            return;
        }
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), StringUtils2.getString(R.string.mh_str_coupon_verify_loading));
        DialogUtils.showDialog(loadingDialog);
        // Example: code C, partner 5, poi 7 and user 9 give action=0, num=1, code=C, partnerId=5,
        // poiId=7, verifySource=1, bizacctId=9, all as strings.
        Map<String, String> params = buildVerifyParams(0, 1, couponCode, partnerId, poiId, 1, userService.getUserId());
        // The request runs on the io scheduler and its callbacks on the main thread, so the dialog
        // work they do stays on the UI thread; success goes to CouponConfirmAction and errors go
        // to VerifyErrorAction.
        ApiClientHub.getInstance(getActivity()).verifyCoupon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CouponConfirmAction(this), new VerifyErrorAction(this));
    }

    /**
     * 展示二次确认框
     */
    public final void showConfirmDialog(CouponVerifyResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "610994f8b2edefc2e1ea3a936119828d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "610994f8b2edefc2e1ea3a936119828d");
            return;
        }
        // Dismissing before the isAdded check closes the loading dialog even when the fragment is
        // detached and nothing else can be shown.
        DialogUtils.dismissDialog(loadingDialog);
        if (!isAdded()) {
            return;
        }
        // The dialog title is the deal title and its message is empty; the verify button's
        // listener keeps the result so its count and codes reach onConfirmVerifyClick.
        confirmDialog = DialogUtils.createTwoButtonDialog(getActivity(), result.getDealTitle(), "", "取消", "验证", new ConfirmClickListener(this), new ConfirmVerifyClickListener(this, result));
        DialogUtils.showDialog(confirmDialog);
    }

    public final void onConfirmCancelClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0107b5f2d1108ba0cc38dc3138883ce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0107b5f2d1108ba0cc38dc3138883ce1");
            return;
        }
        StatisticsReporter.reportClickForActivity(getActivity(), "b_kn4exuo5");
        // captureHandler may be null, so scanning resumes only when it exists; a cancelled confirm
        // lets the next code be read.
        if (captureHandler != null) {
            captureHandler.resumeScan();
        }
        DialogUtils.dismissDialog(confirmDialog);
    }

    public final void onConfirmVerifyClick(CouponVerifyResult result, View v) {
        if (PatchProxy.isSupport(new Object[]{result, v}, this, changeQuickRedirect, false, "286c3b0dacf812df3967d3b0e3fc5923", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, v}, this, changeQuickRedirect, false, "286c3b0dacf812df3967d3b0e3fc5923");
            return;
        }
        StatisticsReporter.reportClickForActivity(getActivity(), "b_9ij9r0lu");
        // The codes list is joined with "," as separator, so a result with num 3 opens the count
        // picker, while num 1 sends the second request at once.
        dispatchVerify(result.getNum(), StringUtils2.join(result.getCodes(), ","));
        DialogUtils.dismissDialog(confirmDialog);
    }

    public final void showErrorDialog(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ba81765b95d4f1ba0159436c550197e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ba81765b95d4f1ba0159436c550197e2");
            return;
        }
        DialogUtils.dismissDialog(loadingDialog);
        // An InterruptedException or a detached fragment ends here silently once the loading
        // dialog is closed.
        if (throwable instanceof InterruptedException || !isAdded()) {
            return;
        }
        // A null throwable gives an empty title; otherwise the root cause message of the chain is
        // used.
        errorDialog = DialogUtils.createSimpleAlertDialog(getActivity(), throwable != null ? ThrowableUtils.getRootCauseMessage((Exception) throwable) : "", "",
                Gravity.NO_GRAVITY, "我知道了", new ErrorDialogClickListener(this));

        DialogUtils.showDialog(errorDialog);
    }

    public final void onErrorDialogClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "97755f34b376ca583782548f2e612287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "97755f34b376ca583782548f2e612287");
            return;
        }
        StatisticsReporter.reportClickForActivity(getActivity(), "b_jo3hn1ds");
        // Closing the error dialog resumes scanning so another code can be decoded.
        if (captureHandler != null) {
            captureHandler.resumeScan();
        }
        DialogUtils.dismissDialog(errorDialog);
    }

    /**
     * Chooses the second step by count: above 1 lets the user pick how many to use, exactly 1
     * verifies immediately with the stored couponCode, and 0 or less does nothing further.
     */
    private void dispatchVerify(int num, String sums) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num), sums}, this, changeQuickRedirect, false, "d5268c2f42e007bcffb06dd4ed57afea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(num), sums}, this, changeQuickRedirect, false, "d5268c2f42e007bcffb06dd4ed57afea");
            return;
        }
        if (num > 1) {
            CouponNumberDialogFragment fragment = CouponNumberDialogFragment.newInstance(num, sums);
            // This class takes the picker's outcome through its Callback2 methods onSubmit and
            // onCancel.
            fragment.show(getChildFragmentManager(), "");
            DialogUtils.dismissDialog(loadingDialog);
        } else if (num == 1) {
            verifyCoupons(couponCode, 1, sums);
        }
    }

    /**
     * Sends the second request with action 1, the chosen count and the codes string under
     * "coupons"; for example num 2 with "A,B" adds num=2 and coupons=A,B to the usual fields.
     */
    public void verifyCoupons(String couponCode, int num, String sums) {
        if (PatchProxy.isSupport(new Object[]{couponCode, new Integer(num), sums}, this, changeQuickRedirect, false, "286e57527efdf5132c0f7596e41e4e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{couponCode, new Integer(num), sums}, this, changeQuickRedirect, false, "286e57527efdf5132c0f7596e41e4e3a");
            return;
        }
        DialogUtils.showDialog(loadingDialog);
        Map<String, String> params = buildVerifyParams(1, num, couponCode, partnerId, poiId, 1, userService.getUserId());
        params.put("coupons", sums);

        // Success goes to VerifySuccessAction and errors go to VerifyFailureAction, both on the
        // main thread.
        ApiClientHub.getInstance(getActivity()).verifyCoupon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VerifySuccessAction(this), new VerifyFailureAction(this));
    }

    public final void onVerifySuccess(CouponVerifyResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "ca1e5a1b914225601b6d89fcb80ab22f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "ca1e5a1b914225601b6d89fcb80ab22f");
            return;
        }
        // Same order as showConfirmDialog: close the loading dialog first, then stop if detached.
        DialogUtils.dismissDialog(loadingDialog);
        if (!isAdded()) {
            return;
        }
        ToastUtils.showToast("验证成功");
        if (captureHandler != null) {
            captureHandler.resumeScan();
        }
        // The whole result is serialized with Gson into verifyResult, and from is always "native"
        // here, not the from field.
        startActivity(new UriRoutes.MrnUriBuilder().setEntry("mhotel-verifycoupon").setComponent("mhotel-coupondetail")
                .appendParam("verifyResult", new Gson().toJson(result)).appendParam("from", "native").toIntent());
        // A shared-preference flag tells the coupon history list to refresh; nothing in this class
        // clears it.
        SpUtils.putBoolean("couponHistoryListRefresh", true);

    }

    /**
     * Unlike showErrorDialog, this path does not filter out InterruptedException and has no null
     * check on the throwable.
     */
    public final void onVerifyFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1ce9fa9fa53919fdf76027c6cdd5ed81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1ce9fa9fa53919fdf76027c6cdd5ed81");
            return;
        }
        DialogUtils.dismissDialog(loadingDialog);
        if (!isAdded()) {
            return;
        }
        // Reuses a dialog already built by showErrorDialog; when none exists, one is built here.
        if (errorDialog != null) {
            // Only the title changes; the button listener set when the dialog was built stays.
            errorDialog.setTitle(ThrowableUtils.getRootCauseMessage(throwable));
            DialogUtils.showDialog(errorDialog);
        } else {
            errorDialog = DialogUtils.createSimpleAlertDialog(getActivity(), ThrowableUtils.getRootCauseMessage(throwable), "",
                    Gravity.NO_GRAVITY, "我知道了", new ErrorDialogClickListener(this));
            DialogUtils.showDialog(errorDialog);
        }

    }

    @Override
    public void onSubmit(int num, String sums) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num), sums}, this, changeQuickRedirect, false, "e5a968fa6035b4d3afabf3d3962e286f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(num), sums}, this, changeQuickRedirect, false, "e5a968fa6035b4d3afabf3d3962e286f");
            return;
        }
        verifyCoupons(couponCode, num, sums);
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e81fa80b484c1c05dea1b105d3a1245", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e81fa80b484c1c05dea1b105d3a1245");
            return;
        }
        if (captureHandler != null) {
            captureHandler.resumeScan();
        }
    }

    /**
     * 构造请求参数
     *
     * @param action        操作类型
     * @param num           消费张数
     * @param code          优惠码
     * @param partnerId     partnerId
     * @param poiId         门店id
     * @param verifySource  操作渠道
     * @param bizacctId     用户id
     */
    public static Map<String, String> buildVerifyParams(int action, int num, String code, long partnerId, long poiId, int
            verifySource, long bizacctId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(num), code, new Long(partnerId), new Long(poiId), new Integer(verifySource), new Long(bizacctId)}, null, changeQuickRedirect, true, "37a06d083c6b733b518416664d58d314", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(num), code, new Long(partnerId), new Long(poiId), new Integer(verifySource), new Long(bizacctId)}, null, changeQuickRedirect, true, "37a06d083c6b733b518416664d58d314");
        }
        // A new mutable HashMap is returned so verifyCoupons can add "coupons"; numbers become
        // strings, and code is stored as given, null included, which HashMap allows.
        Map<String, String> params = new HashMap<>();
        params.put("action", String.valueOf(action));
        params.put("num", String.valueOf(num));
        params.put("code", code);
        params.put("partnerId", String.valueOf(partnerId));
        params.put("poiId", String.valueOf(poiId));
        params.put("verifySource", String.valueOf(verifySource));
        params.put("bizacctId", String.valueOf(bizacctId));

        return params;
    }
}
