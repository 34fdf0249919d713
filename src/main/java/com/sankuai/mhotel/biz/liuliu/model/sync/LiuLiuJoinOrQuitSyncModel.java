/*
 * Sends a join or quit request for a set of stores and publishes the server's integer reply to the
 * shared data block. The status given to the constructor is copied into each JoinOrQuitBody.
 * startRequestData reads the checked stores and reasons from the bundle, shows a cancelable
 * loading dialog, and calls joinOrQuit on an IO thread with callbacks on the main thread. On
 * success the result goes to notifyData and the completion callback, hideLoading, closes the
 * dialog later. On error notifyData gets -1 and the dialog is closed straight away. The
 * loadingDialog field is shared by the show, dismiss and dismiss-listener paths.
 */
package com.sankuai.mhotel.biz.liuliu.model.sync;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.sankuai.mhotel.biz.liuliu.model.CheckableItem;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LiuLiuJoinOrQuitSyncModel extends com.meituan.hotel.lisper.detail.RequestBlock<Integer> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Dialog loadingDialog;
    /**
     * Fixed at construction and sent as JoinOrQuitBody.status; 0 is the only value that lets quit
     * reasons be attached.
     */
    private int status;

    public LiuLiuJoinOrQuitSyncModel(String key, com.meituan.hotel.lisper.detail.RipperDetailBlock dataCenter, int status) {
        super(key, dataCenter);
        if (PatchProxy.isSupport(new Object[]{key, dataCenter, new Integer(status)}, this, changeQuickRedirect, false, "e4c044074400fe401e6db6c2ccbfd3d3", 4611686018427387904L, new Class[]{String.class, com.meituan.hotel.lisper.detail.RipperDetailBlock.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, dataCenter, new Integer(status)}, this, changeQuickRedirect, false, "e4c044074400fe401e6db6c2ccbfd3d3", new Class[]{String.class, com.meituan.hotel.lisper.detail.RipperDetailBlock.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.status = status;
        }
    }

    @Override // com.meituan.hotel.lisper.detail.RequestBlock
    public void startRequestData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "d122f7962038e56cc4aa36745079b409", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "d122f7962038e56cc4aa36745079b409", new Class[]{Bundle.class}, Void.TYPE);
        } else if (bundle != null) {
            // Unlike the can-quit flow, the dialog appears as soon as the bundle is non-null,
            // before the lists are read. The request goes out even when the store list is null or
            // empty.
            showLoadingDialog();
            List reasonList = (List) bundle.getSerializable("checked_reason_list");
            List storeList = (List) bundle.getSerializable("checked_store_list");
            JoinOrQuitBody joinOrQuitBody = new JoinOrQuitBody();
            joinOrQuitBody.status = this.status;
            joinOrQuitBody.vpoiParamList = storeList;
            // quit reasons are only sent when the status is 0
            if (!CollectionUtils.isEmpty(reasonList) && this.status == 0) {
                // For example, with status 0 and two checked reasons, quitReasons becomes a list
                // of those two items' getContent() strings, in list order. With any other status,
                // or with no reasons, it stays null.
                joinOrQuitBody.quitReasons = new ArrayList();
                Iterator it = reasonList.iterator();
                while (it.hasNext()) {
                    // Each element is cast to CheckableItem, so any other element type throws
                    // ClassCastException here, before the request is sent and while the dialog is
                    // already showing.
                    joinOrQuitBody.quitReasons.add(((CheckableItem) it.next()).getContent());
                }
            }
            // Three callbacks are wired: onNext notifies, onError notifies -1 and closes the
            // dialog, and onCompleted closes it. RxJava never calls onCompleted after onError, so
            // the error path has to close the dialog itself.
            ApiClientHub.getInstance(getActivity()).joinOrQuit(joinOrQuitBody).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onJoinOrQuitSuccess(this, result), throwable -> onJoinOrQuitError(this, throwable), () -> hideLoading(this));
        }
    }

    public static void onLoadingDismissed(LiuLiuJoinOrQuitSyncModel liuLiuJoinOrQuitSyncModel, DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, liuLiuJoinOrQuitSyncModel, changeQuickRedirect, false, "bcb5c5f5354ab783f60e586b687c12c8", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, liuLiuJoinOrQuitSyncModel, changeQuickRedirect, false, "bcb5c5f5354ab783f60e586b687c12c8", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            // Clearing the field records that no loading dialog is showing; this runs on a user
            // cancel as well as on a programmatic dismissal.
            liuLiuJoinOrQuitSyncModel.loadingDialog = null;
        }
    }

    public static void onJoinOrQuitSuccess(LiuLiuJoinOrQuitSyncModel liuLiuJoinOrQuitSyncModel, Integer result) {
        if (PatchProxy.isSupport(new Object[]{result}, liuLiuJoinOrQuitSyncModel, changeQuickRedirect, false, "18847579c6f11afec74f8bede299025e", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, liuLiuJoinOrQuitSyncModel, changeQuickRedirect, false, "18847579c6f11afec74f8bede299025e", new Class[]{Integer.class}, Void.TYPE);
        } else {
            // The dialog is left open here; hideLoading closes it when the stream completes.
            liuLiuJoinOrQuitSyncModel.notifyData(result);
        }
    }

    public static void onJoinOrQuitError(LiuLiuJoinOrQuitSyncModel liuLiuJoinOrQuitSyncModel, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, liuLiuJoinOrQuitSyncModel, changeQuickRedirect, false, "a23b051d66094b64fa67003f4768e921", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, liuLiuJoinOrQuitSyncModel, changeQuickRedirect, false, "a23b051d66094b64fa67003f4768e921", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // -1 is the failure marker listeners see in place of a server reply, and the dialog is
        // closed only after they have been notified.
        liuLiuJoinOrQuitSyncModel.notifyData(-1);
        liuLiuJoinOrQuitSyncModel.dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46245b73f799380729d7526a6798ece4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46245b73f799380729d7526a6798ece4", new Class[0], Void.TYPE);
            return;
        }
        // If createLoadingDialog yields null, no dismiss listener is attached and the null goes
        // straight to showDialog.
        this.loadingDialog = DialogUtils2.createLoadingDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_template_loading));
        if (this.loadingDialog != null) {
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setOnDismissListener(dialog -> onLoadingDismissed(this, dialog));
        }
        DialogUtils2.showDialog(this.loadingDialog);
    }

    private void dismissLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a21f33fbacf92caa225c4ba2c02afcdc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a21f33fbacf92caa225c4ba2c02afcdc", new Class[0], Void.TYPE);
        } else {
            DialogUtils2.dismissDialog(this.loadingDialog);
        }
    }

    /**
     * Completion callback of the joinOrQuit stream; it closes the dialog that the success path
     * leaves open.
     */
    public static void hideLoading(LiuLiuJoinOrQuitSyncModel liuLiuJoinOrQuitSyncModel) {
        if (PatchProxy.isSupport(new Object[0], liuLiuJoinOrQuitSyncModel, changeQuickRedirect, false, "aee25b1e8c790a107c44b66279582a85", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], liuLiuJoinOrQuitSyncModel, changeQuickRedirect, false, "aee25b1e8c790a107c44b66279582a85", new Class[0], Void.TYPE);
        } else {
            liuLiuJoinOrQuitSyncModel.dismissLoadingDialog();
        }
    }

    @NoProguard
    public static class JoinOrQuitBody {
        /**
         * Left null unless status is 0 and at least one reason was checked.
         */
        public List<String> quitReasons;
        public int status;
        public List<LiuLiuSimpleVpoiModel> vpoiParamList;

        public JoinOrQuitBody() {
        }
    }
}
