/*
 * Asks the server whether the stores in the incoming bundle may quit, and publishes the answer to
 * the shared data block. startRequestData builds a CanQuitBody from the "try_quit_poi" list, shows
 * a cancelable loading dialog, and issues the canQuit call on an IO thread, with results delivered
 * on the main thread. Both the success and the error callback close the dialog before calling
 * notifyData, so subscribers get a LiuLiuCanQuitModel on success and null on failure. The
 * loadingDialog field is shared by the show, dismiss and dismiss-listener paths.
 */
package com.sankuai.mhotel.biz.liuliu.model.sync;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuCanQuitModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LiuLiuCanQuitSyncModel extends com.meituan.hotel.lisper.detail.RequestBlock<LiuLiuCanQuitModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the dialog from the latest showLoadingDialog call. onLoadingDismissed sets it back to
     * null when the dialog is dismissed, whether the user closes it or dismissLoadingDialog does.
     */
    private Dialog loadingDialog;

    public LiuLiuCanQuitSyncModel(String key, com.meituan.hotel.lisper.detail.RipperDetailBlock dataCenter) {
        super(key, dataCenter);
        // Each method here starts with the same guard: when PatchProxy.isSupport returns true, the
        // call goes to PatchProxy.accessDispatch and the rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[]{key, dataCenter}, this, changeQuickRedirect, false, "3305779c130f67591ae672ddc03e9bbd", 4611686018427387904L, new Class[]{String.class, com.meituan.hotel.lisper.detail.RipperDetailBlock.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, dataCenter}, this, changeQuickRedirect, false, "3305779c130f67591ae672ddc03e9bbd", new Class[]{String.class, com.meituan.hotel.lisper.detail.RipperDetailBlock.class}, Void.TYPE);
        }
    }

    @Override // com.meituan.hotel.lisper.detail.RequestBlock
    public void startRequestData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "560c6659aadc9e4a6938867c98fb3ea8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "560c6659aadc9e4a6938867c98fb3ea8", new Class[]{Bundle.class}, Void.TYPE);
        } else if (bundle != null) {
            // The list is read as a raw List with no element checks, and its elements reach
            // vpoiParamList as given.
            List list = (List) bundle.getSerializable("try_quit_poi");
            // With a null or empty list, no dialog is shown, no request is made and notifyData is
            // never called, so listeners get no result at all for this call.
            if (!CollectionUtils.isEmpty(list)) {
                CanQuitBody canQuitBody = new CanQuitBody();
                canQuitBody.vpoiParamList = list;
                // The dialog is shown before subscribing so it stays on screen for the whole
                // request. It is cancelable, and closing it does not stop the request, whose
                // callbacks still run afterwards.
                showLoadingDialog();
                // subscribeOn(io) runs the network call off the main thread, and
                // observeOn(mainThread) lets the callbacks touch the dialog and notify listeners
                // on the UI thread.
                ApiClientHub.getInstance(getActivity()).canQuit(canQuitBody).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onCanQuitSuccess(this, result), throwable -> onCanQuitError(this, throwable));
            }
        }
    }

    /**
     * Registered as the dialog's dismiss listener; clearing the field records that no loading
     * dialog is showing.
     */
    public static void onLoadingDismissed(LiuLiuCanQuitSyncModel liuLiuCanQuitSyncModel, DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, liuLiuCanQuitSyncModel, changeQuickRedirect, false, "11a48363ba715b621a4083621b140d66", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, liuLiuCanQuitSyncModel, changeQuickRedirect, false, "11a48363ba715b621a4083621b140d66", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            liuLiuCanQuitSyncModel.loadingDialog = null;
        }
    }

    public static void onCanQuitSuccess(LiuLiuCanQuitSyncModel liuLiuCanQuitSyncModel, LiuLiuCanQuitModel liuLiuCanQuitModel) {
        if (PatchProxy.isSupport(new Object[]{liuLiuCanQuitModel}, liuLiuCanQuitSyncModel, changeQuickRedirect, false, "5464536800ece4c8b49f7baee1882129", 4611686018427387904L, new Class[]{LiuLiuCanQuitModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{liuLiuCanQuitModel}, liuLiuCanQuitSyncModel, changeQuickRedirect, false, "5464536800ece4c8b49f7baee1882129", new Class[]{LiuLiuCanQuitModel.class}, Void.TYPE);
            return;
        }
        // The dialog is closed first, and then the server model is handed to listeners.
        liuLiuCanQuitSyncModel.dismissLoadingDialog();
        liuLiuCanQuitSyncModel.notifyData(liuLiuCanQuitModel);
    }

    public static void onCanQuitError(LiuLiuCanQuitSyncModel liuLiuCanQuitSyncModel, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, liuLiuCanQuitSyncModel, changeQuickRedirect, false, "146636a027d27db54c105eafdbcee86d", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, liuLiuCanQuitSyncModel, changeQuickRedirect, false, "146636a027d27db54c105eafdbcee86d", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        liuLiuCanQuitSyncModel.dismissLoadingDialog();
        // A null payload is the only failure signal listeners receive; the throwable itself is not
        // passed on.
        liuLiuCanQuitSyncModel.notifyData(null);
    }

    private void showLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c1b51283b8d4a32013382d920382ea6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c1b51283b8d4a32013382d920382ea6", new Class[0], Void.TYPE);
            return;
        }
        // If createLoadingDialog yields null, no listener is attached and the null goes straight
        // to showDialog.
        this.loadingDialog = DialogUtils2.createLoadingDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_template_loading));
        if (this.loadingDialog != null) {
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setOnDismissListener(dialog -> onLoadingDismissed(this, dialog));
        }
        DialogUtils2.showDialog(this.loadingDialog);
    }

    private void dismissLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8278882b57bd7abbf8ea45131af623e9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8278882b57bd7abbf8ea45131af623e9", new Class[0], Void.TYPE);
        } else {
            DialogUtils2.dismissDialog(this.loadingDialog);
        }
    }

    @NoProguard
    public static class CanQuitBody {
        /**
         * Filled from the "try_quit_poi" bundle entry and sent as the canQuit request body.
         */
        public List<LiuLiuSimpleVpoiModel> vpoiParamList;

        public CanQuitBody() {
        }
    }
}
