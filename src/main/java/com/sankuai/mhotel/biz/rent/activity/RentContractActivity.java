/*
 * Shows a rental contract fetched from the server and lets the user accept or refuse the order it
 * belongs to. Callers start it through launch or launchForResult, which put the contract id, order
 * id, order status and list-type ordinal into the intent. onCreate reads these back, builds the
 * action buttons for that status and calls requestContractTask. That method checks the
 * external-storage write permission through EasyPermissions; once the permission is held,
 * startShowContract requests the contract URL off the main thread and opens it in a web view.
 * Accepting or refusing goes through a confirmation dialog and a network call, then the buttons
 * are rebuilt for the resulting status.
 */
package com.sankuai.mhotel.biz.rent.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderOperateType;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;
import com.sankuai.mhotel.biz.rent.view.RentOrderBtnContainerView;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.biz.rent.OrderListRefresher;

public class RentContractActivity extends BaseToolbarActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code that links requestPermissions to the annotation on requestContractTask; both
     * must use the same value or the re-entry on grant will not happen.
     */
    private static final int RC_FILE_PERM = 101;
    /**
     * Read by each PatchProxy.isSupport check in this class. When a check returns true, the method
     * body is skipped and the call goes to PatchProxy.accessDispatch instead, which also supplies
     * the return value for methods that have one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty and is replaced in onCreate from the rent_contract_id extra. It is sent to
     * showRentContract and appended to fileName.
     */
    private String contractId = "";
    /**
     * Read from the orderId extra, defaulting to 0. It is passed to the accept/refuse request.
     */
    private long rentOrderId;
    /**
     * Area where TipsHelper draws the loading and error states.
     */
    private FrameLayout mContentView;
    /**
     * Holds at most one RentOrderBtnContainerView. It is cleared before each rebuild in onCreate
     * and onOperateSuccess.
     */
    private LinearLayout mBtnContainerView;
    /**
     * Shown when the storage permission is denied; its single button finishes the activity.
     */
    private Dialog mDialog = null;
    /**
     * Accept/refuse confirmation dialog, reassigned on each showTipsDialog call so that close and
     * confirm dismiss the latest one.
     */
    private Dialog mTipsDialog;
    /**
     * Set by showProgressDialog and dismissed by dismissProgressDialog when the order request
     * ends, whether it succeeds or fails.
     */
    private Dialog mProgressDialog;
    /**
     * filePath is the Download folder under external storage; together with fileName it only
     * builds the path text in the download toast.
     */
    private String filePath;
    private String fileName;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_rent_contract;
    }

    @Override
    public String getCid() {
        // Page id, also passed to EventTracker.trackEvent when the download button is clicked.
        return "c_zfuj90v8";
    }

    /**
     * Does not start the screen when contractId is null or empty, and shows a toast instead. A
     * null listType is stored as the ORDER_NO ordinal, so getListType always has a value to read
     * back.
     */
    public static void launch(Context context, String contractId, long rentOrderId, int orderStatus, RentOrderListType listType) {
        if (PatchProxy.isSupport(new Object[]{context, contractId, new Long(rentOrderId), new Integer(orderStatus), listType}, null, changeQuickRedirect, true, "aef9faef73d02284f0cab0ff34dd0f78", 4611686018427387904L, new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE, RentOrderListType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, contractId, new Long(rentOrderId), new Integer(orderStatus), listType}, null, changeQuickRedirect, true, "aef9faef73d02284f0cab0ff34dd0f78", new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE, RentOrderListType.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(contractId)) {
            ToastUtils.showToast(R.string.mh_str_rent_order_contract_not_null);
        } else {
            Intent intent = new Intent(context, RentContractActivity.class);
            intent.putExtra("rent_contract_id", contractId);
            intent.putExtra("orderId", rentOrderId);
            intent.putExtra("rent_order_status_type", orderStatus);
            intent.putExtra("rent_order_list_type", listType == null ? RentOrderListType.ORDER_NO.ordinal() : listType.ordinal());
            // A non-activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Same extras and empty check as launch, but started for a result so the caller's
     * onActivityResult receives requestCode; onBackPressed sets RESULT_OK. An Activity is required
     * here, so no new-task flag is needed.
     */
    public static void launchForResult(Activity context, String contractId, long rentOrderId, int orderStatus, RentOrderListType listType, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, contractId, new Long(rentOrderId), new Integer(orderStatus), listType, new Integer(requestCode)}, null, changeQuickRedirect, true, "7c020990861ad01179a2017c64471272", 4611686018427387904L, new Class[]{Activity.class, String.class, Long.TYPE, Integer.TYPE, RentOrderListType.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, contractId, new Long(rentOrderId), new Integer(orderStatus), listType, new Integer(requestCode)}, null, changeQuickRedirect, true, "7c020990861ad01179a2017c64471272", new Class[]{Activity.class, String.class, Long.TYPE, Integer.TYPE, RentOrderListType.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(contractId)) {
            ToastUtils.showToast(R.string.mh_str_rent_order_contract_not_null);
        } else {
            Intent intent = new Intent(context, RentContractActivity.class);
            intent.putExtra("rent_contract_id", contractId);
            intent.putExtra("orderId", rentOrderId);
            intent.putExtra("rent_order_status_type", orderStatus);
            intent.putExtra("rent_order_list_type", listType == null ? RentOrderListType.ORDER_NO.ordinal() : listType.ordinal());
            context.startActivityForResult(intent, requestCode);
        }
    }


    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "96df8a5d53dd56d331778383fa9475f1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "96df8a5d53dd56d331778383fa9475f1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Stays 0 when there is no intent or no status extra. getBtnViews then compares 0 against
        // the status types like any other value.
        int statusType = 0;
        setToolbarTitle("查看合同");
        if (getIntent() != null) {
            contractId = getIntent().getStringExtra("rent_contract_id");
            rentOrderId = getIntent().getLongExtra("orderId", 0);
            statusType = getIntent().getIntExtra("rent_order_status_type", 0);
        }

        mContentView = (FrameLayout) findViewById(R.id.content);
        mBtnContainerView = (LinearLayout) findViewById(R.id.btn_container);

        // Empties the container so it holds only the row built next.
        mBtnContainerView.removeAllViews();
        RentOrderBtnContainerView containerView = getBtnViews(statusType);
        // getBtnViews returns null for refused or cancelled orders, which leaves the container
        // empty.
        if (containerView != null) {
            mBtnContainerView.addView(containerView);
        }

        // Built before requestContractTask so the download toast can report a path. fileName is
        // the fixed prefix followed by the contract id; .pdf is appended only in the toast.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";
        fileName = "公寓使用合同" + contractId;
        // Must run after mContentView is found, because startShowContract draws the loading tips
        // into it.
        requestContractTask();
    }

    // Called again by EasyPermissions once the storage permission has been granted
    @AfterPermissionGranted(RC_FILE_PERM)
    public void requestContractTask() {
        // If the permission is already held, the contract loads at once. Otherwise EasyPermissions
        // shows the rationale and asks. The answer arrives through onRequestPermissionsResult,
        // which returns here on grant or reaches onPermissionsDenied on denial.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb447f73c9e1f2b64bc2c1db0796894f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb447f73c9e1f2b64bc2c1db0796894f", new Class[0], Void.TYPE);
            return;
        }
        String writePerm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(this, writePerm)) {
            startShowContract();
        } else {

            EasyPermissions.requestPermissions(this, "示例应用需要获取您手机的写内部存储权限来浏览合同文件", RC_FILE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Forwards the system result to EasyPermissions, which dispatches it to the
     * PermissionCallbacks methods and to the method annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "4864c2e61654254145fdfd071ceb482d", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "4864c2e61654254145fdfd071ceb482d", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is done here on grant; the contract load starts from requestContractTask through its
     * annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    /**
     * Without the permission the contract is not loaded. A one-button dialog explains why, and its
     * button closes the screen through onDeniedDialogConfirm.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "7ca30863d472fe263ec9b2ddf67b7f44", 4611686018427387904L, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "7ca30863d472fe263ec9b2ddf67b7f44", new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        mDialog = DialogUtils2.createOneButtonDialog(this, "", ResourceUtils.getString(R.string.mh_str_storage_permission_tip), ResourceUtils.getString(R.string.mh_str_permission_know), this::onDeniedDialogConfirm);
        DialogUtils2.showDialog(mDialog);
    }

    /**
     * Dismisses the denial dialog and then finishes. No result is set on this path, so a
     * launchForResult caller gets the default RESULT_CANCELED.
     */
    final void onDeniedDialogConfirm(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ff8873d3c5ad4a15ec750d91c78b7cb4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ff8873d3c5ad4a15ec750d91c78b7cb4", new Class[]{View.class}, Void.TYPE);
            return;
        }
        DialogUtils2.dismissDialog(mDialog);
        finish();
    }


    /**
     * Receives the contract URL on the main thread, switches the tips area to LOADING and opens
     * the URL in WebViewActivity. This screen and its buttons stay underneath.
     */
    final void onContractLoaded(String contractUrl) {
        if (PatchProxy.isSupport(new Object[]{contractUrl}, this, changeQuickRedirect, false, "48e3a5d88d231820e73b6c5d09a16d75", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contractUrl}, this, changeQuickRedirect, false, "48e3a5d88d231820e73b6c5d09a16d75", new Class[]{String.class}, Void.TYPE);
            return;
        }
        TipsHelper.updateTips(mContentView, TipsType.LOADING);
        WebViewActivity.start(this, contractUrl);
    }

    /**
     * Shows an error state whose retry action calls startShowContract again. The retry reuses the
     * same contractId and skips the permission check.
     */
    final void onContractError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "658e0770880383ee64c19fb635258cf9", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "658e0770880383ee64c19fb635258cf9", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            TipsHelper.showError(mContentView, "合同加载失败", this::startShowContract);
        }
    }


    /**
     * Maps an order status to its button row. A new order gets download, refuse and sign. Refused
     * or cancelled orders get no row, and null is returned. Any other status value gets download
     * only. Each row is centred and sends its clicks to onButtonTypeClick.
     */
    private RentOrderBtnContainerView getBtnViews(int statusType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusType)}, this, changeQuickRedirect, false, "9cb696696f59a96e2acdd77c24c06b4c", 4611686018427387904L, new Class[]{Integer.TYPE}, RentOrderBtnContainerView.class)) {
            return (RentOrderBtnContainerView) PatchProxy.accessDispatch(new Object[]{new Integer(statusType)}, this, changeQuickRedirect, false, "9cb696696f59a96e2acdd77c24c06b4c", new Class[]{Integer.TYPE}, RentOrderBtnContainerView.class);
        }
        RentOrderBtnContainerView view;
        if (statusType == RentOrderStatusType.NEW_ORDER.getTypeValue()) {
            view = RentOrderBtnContainerView.obtain(mBtnContainerView, RentOrderOperateType.DOWNLOAD_PDF, RentOrderOperateType.REFUSE_ORDER, RentOrderOperateType.SIGN_CONTRACT);
        } else if (statusType == RentOrderStatusType.REFUSED.getTypeValue() || statusType == RentOrderStatusType.CANCEL.getTypeValue()) {
            return null;
        } else {
            view = RentOrderBtnContainerView.obtain(mBtnContainerView, RentOrderOperateType.DOWNLOAD_PDF);
        }
        view.setGravity(Gravity.CENTER);
        view.setOnClickTypeBtnListener(this::onButtonTypeClick);
        return view;
    }

    /**
     * Accept and refuse first ask for confirmation through showTipsDialog with the code ACCEPT or
     * REFUSE; the same string is later sent to the server. Download records a tracking event and
     * shows a toast built from filePath, fileName and .pdf.
     */
    final void onButtonTypeClick(TextView view, RentOrderOperateType type) {
        if (PatchProxy.isSupport(new Object[]{view, type}, this, changeQuickRedirect, false, "42877b50274f667120aceaf55830af7f", 4611686018427387904L, new Class[]{TextView.class, RentOrderOperateType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, type}, this, changeQuickRedirect, false, "42877b50274f667120aceaf55830af7f", new Class[]{TextView.class, RentOrderOperateType.class}, Void.TYPE);
            return;
        }
        if (type == RentOrderOperateType.SIGN_CONTRACT) {
            showTipsDialog(rentOrderId, "ACCEPT");
        } else if (type == RentOrderOperateType.REFUSE_ORDER) {
            showTipsDialog(rentOrderId, "REFUSE");
        } else if (type == RentOrderOperateType.DOWNLOAD_PDF) {
            EventTracker.trackEvent("b_dpfmjmv8", getCid());
            ToastUtils.showToast("保存成功，位置为" + filePath + File.separator + fileName + ".pdf");
        }
    }

    /**
     * Turns the operation code into the verb used in dialog titles, buttons and toasts. Any other
     * code, including null, gives an empty string, because TextUtils.equals accepts null.
     */
    private String getOperateTips(String operateType) {
        if (PatchProxy.isSupport(new Object[]{operateType}, this, changeQuickRedirect, false, "8dd800b7597738dd8cc57a67d2b5e7a1", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{operateType}, this, changeQuickRedirect, false, "8dd800b7597738dd8cc57a67d2b5e7a1", new Class[]{String.class}, String.class);
        }
        return TextUtils.equals(operateType, "REFUSE") ? "拒绝" : TextUtils.equals(operateType, "ACCEPT") ? "确认" : "";
    }


    private void showProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc54361a078c44f4ed6068492bd62a26", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc54361a078c44f4ed6068492bd62a26", new Class[0], Void.TYPE);
            return;
        }
        // Replaces mProgressDialog on each call, so only the newest dialog can be dismissed.
        mProgressDialog = DialogUtils2.createProgressDialog(this, "正在加载……");
        DialogUtils2.showDialog(mProgressDialog);
    }

    private void showTipsDialog(final long rentOrderId, final String operateType) {
        if (PatchProxy.isSupport(new Object[]{new Long(rentOrderId), operateType}, this, changeQuickRedirect, false, "fe30b7b2d7b634a5d62595c008e7d713", 4611686018427387904L, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(rentOrderId), operateType}, this, changeQuickRedirect, false, "fe30b7b2d7b634a5d62595c008e7d713", new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The title is 确认 + verb + 该订单？, so ACCEPT gives 确认确认该订单？ and REFUSE gives 确认拒绝该订单？. The
        // confirm lambda captures rentOrderId and operateType, so the confirmed operation is the
        // one that was clicked.
        mTipsDialog = DialogUtils2.createTwoButtonDialog(this, "确认" + getOperateTips(operateType) + "该订单？", "", "关闭", getOperateTips(operateType), this::onTipsDialogClose, v -> onTipsDialogConfirm(rentOrderId, operateType, v));
        DialogUtils2.showDialog(mTipsDialog);
    }

    final void onTipsDialogClose(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6edcc687ff6fcb2174ba854b548520ca", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6edcc687ff6fcb2174ba854b548520ca", new Class[]{View.class}, Void.TYPE);
        } else {
            DialogUtils2.dismissDialog(mTipsDialog);
        }
    }

    final void onTipsDialogConfirm(long rentOrderId, String operateType, View v) {
        if (PatchProxy.isSupport(new Object[]{new Long(rentOrderId), operateType, v}, this, changeQuickRedirect, false, "522f823252970449bae7f46370963836", 4611686018427387904L, new Class[]{Long.TYPE, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(rentOrderId), operateType, v}, this, changeQuickRedirect, false, "522f823252970449bae7f46370963836", new Class[]{Long.TYPE, String.class, View.class}, Void.TYPE);
            return;
        }
        // Starts the request before dismissing, so the progress dialog from startOperateRentOrder
        // appears as the confirmation closes.
        startOperateRentOrder(rentOrderId, operateType);
        DialogUtils2.dismissDialog(mTipsDialog);

    }

    private void startOperateRentOrder(long rentOrderId, final String operateType) {
        if (PatchProxy.isSupport(new Object[]{new Long(rentOrderId), operateType}, this, changeQuickRedirect, false, "76eafd535e6a8f200f9faf7bc477dd2d", 4611686018427387904L, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(rentOrderId), operateType}, this, changeQuickRedirect, false, "76eafd535e6a8f200f9faf7bc477dd2d", new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Runs the status change on the io scheduler and delivers both outcomes on the main
        // thread, where the UI is changed. avoidStateLoss from the base activity is composed in
        // before scheduling. Both outcome handlers close this progress dialog.
        showProgressDialog();
        ApiClientHub.getInstance(this).operationRentOrderStatus(rentOrderId, operateType)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onOperateSuccess(operateType, result), throwable -> onOperateError(operateType, throwable));
    }

    final void onOperateSuccess(String operateType, APIResult result) {
        if (PatchProxy.isSupport(new Object[]{operateType, result}, this, changeQuickRedirect, false, "c9b3a2e2d1bbaa239648cfe61b39c7e4", 4611686018427387904L, new Class[]{String.class, APIResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{operateType, result}, this, changeQuickRedirect, false, "c9b3a2e2d1bbaa239648cfe61b39c7e4", new Class[]{String.class, APIResult.class}, Void.TYPE);
            return;
        }
        dismissProgressDialog();
        // A delivered result that is null or not ok counts as a failure and leaves the buttons
        // unchanged.
        if (result == null || !result.isOk()) {
            ToastUtils.showToast(getOperateTips(operateType) + "失败");
        } else {
            ToastUtils.showToast(getOperateTips(operateType) + "成功");

            // On success the row is rebuilt as if the order had the new status. ACCEPT maps to
            // SIGNED_CONTRACT, and anything else maps to REFUSED. Refusing therefore yields a null
            // row and an empty container, while accepting goes through getBtnViews' other-status
            // branch.
            mBtnContainerView.removeAllViews();
            int status = "ACCEPT".equals(operateType) ? RentOrderStatusType.SIGNED_CONTRACT.getTypeValue() : RentOrderStatusType.REFUSED.getTypeValue();
            RentOrderBtnContainerView containerView = getBtnViews(status);
            if (containerView != null) {
                mBtnContainerView.addView(containerView);
            }
        }
    }

    /**
     * Stream errors end the same way as a not-ok result: the progress dialog closes, the buttons
     * stay and a failure toast is shown.
     */
    final void onOperateError(String operateType, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{operateType, e}, this, changeQuickRedirect, false, "161d715d052aa71c9d62640cb54b16d7", 4611686018427387904L, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{operateType, e}, this, changeQuickRedirect, false, "161d715d052aa71c9d62640cb54b16d7", new Class[]{String.class, Throwable.class}, Void.TYPE);
            return;
        }
        dismissProgressDialog();
        ToastUtils.showToast(getOperateTips(operateType) + "失败");
    }

    private void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45f1e1d4f4c331f6bd0c3432a3ffff75", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45f1e1d4f4c331f6bd0c3432a3ffff75", new Class[0], Void.TYPE);
        } else {
            DialogUtils2.dismissDialog(mProgressDialog);
        }
    }

    /**
     * Used for the first load and for retries from onContractError. It resets the tips area to
     * LOADING before each request, and the result goes to onContractLoaded or onContractError on
     * the main thread.
     */
    private void startShowContract() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3575dddb9bab199da946802bf96baa5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3575dddb9bab199da946802bf96baa5", new Class[0], Void.TYPE);
            return;
        }
        TipsHelper.updateTips(mContentView, TipsType.LOADING);
        ApiClientHub.getInstance(this).showRentContract(contractId)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContractLoaded, this::onContractError);

    }

    /**
     * Recovers the list type from the ordinal stored by launch or launchForResult. The stored
     * value must be a valid index into values(). ORDER_NO is used when there is no intent or no
     * extra.
     */
    public RentOrderListType getListType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f652df995f24243a1498a9adc9b5cba", 4611686018427387904L, new Class[0], RentOrderListType.class)) {
            return (RentOrderListType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f652df995f24243a1498a9adc9b5cba", new Class[0], RentOrderListType.class);
        }
        Intent intent = getIntent();
        return intent != null ? RentOrderListType.values()[intent.getIntExtra("rent_order_list_type", RentOrderListType.ORDER_NO.ordinal())] : RentOrderListType.ORDER_NO;

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd3481f56d3f2c8a87ffbc6767267e24", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd3481f56d3f2c8a87ffbc6767267e24", new Class[0], Void.TYPE);
            return;
        }
        // Sets RESULT_OK before the default back handling finishes the screen, so a
        // launchForResult caller receives it on back press. This screen's list type is then passed
        // with false to OrderListRefresher.
        setResult(RESULT_OK);
        OrderListRefresher.getInstance().setNeedRefresh(getListType(), false);
        super.onBackPressed();
    }


}
