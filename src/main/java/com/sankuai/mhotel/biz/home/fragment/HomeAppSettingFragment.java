/*
 * Shows the home-screen modules that the current business account can add or remove, in a
 * pull-to-refresh list whose pull gesture is kept off. Tapping a module in ModuleAdapter calls
 * toggleModule, which sets pending, shows a loading dialog that cannot be cancelled and sends the
 * add or remove request. On success the model's operation type is flipped and onRetry reloads the
 * list through the Loader from createDataSource; that Loader's success or error handler then
 * restores the scroll position that the scroll listener saved and dismisses the dialog. The
 * dialog's dismiss listener shows a toast chosen from the operationSuccess and operationType
 * fields, so those fields must be set before the dialog is hidden.
 */
package com.sankuai.mhotel.biz.home.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.epassport.base.datastore.User;
import com.meituan.hotel.shutter.LoadCallback;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.PullToRefreshRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.adapter.ModuleAdapter;
import com.sankuai.mhotel.biz.home.model.HomeModuleConvertModel;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页应用设置
 */
public class HomeAppSettingFragment extends PullToRefreshRecyclerViewFragment<List<HomeModuleModel>, HomeModuleModel, Object> {

    public static ChangeQuickRedirect changeQuickRedirect;
    // 滚动到当前位置的position offset
    private int scrollOffset;
    // 滚动到当前位置的position 序号
    private int scrollPosition;
    // 点击模块后，列表重新加载完成时需要恢复滚动位置并关闭对话框
    private boolean pending;
    /**
     * Created anew by each showLoadingDialog call and set back to null by the dismiss listener, so
     * hideLoadingDialog always acts on the dialog of the latest operation.
     */
    private Dialog loadingDialog;

    // 操作结果
    private boolean operationSuccess;

    // 操作类型：1 为移除模块，否则为添加模块
    private int operationType;

    /**
     * Returns the loaded list unchanged, so a null result from the Loader reaches the superclass
     * as null.
     */
    @Nullable
    @Override
    public List<HomeModuleModel> getItems(List<HomeModuleModel> models) {
        return models;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each method first asks PatchProxy.isSupport whether a replacement is registered on
        // changeQuickRedirect; if so, the call goes through accessDispatch and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "10715efe35848f30bc3a50c160983e4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "10715efe35848f30bc3a50c160983e4b");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The pull gesture is turned off here, and setState turns it off again after every state
        // change, so the list reloads only through onRetry.
        swipeRefreshLayout.setEnabled(false);
        setAdapter(createAdapter());
        setState(0);
    }

    // 记录列表的滚动位置
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b53284dc9bbd963e9977f7229639f049", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b53284dc9bbd963e9977f7229639f049");
            return;
        }

        super.onActivityCreated(savedInstanceState);

        // Added here rather than in onViewCreated; the listener saves the first visible child's
        // position whenever the scroll state changes, so toggleModule needs no extra work to know
        // where to return.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "5893ae50c64c7d4153090be4221042a7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "5893ae50c64c7d4153090be4221042a7");
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                // 保存当前滚动条位置
                LinearLayoutManager linearLayoutManager = findLinearLayoutManager();
                // With no children laid out, the earlier saved values are kept rather than
                // overwritten.
                if (linearLayoutManager == null || linearLayoutManager.getChildCount() <= 0) {
                    return;
                }

                View firstChild = linearLayoutManager.getChildAt(0);
                if (firstChild == null) {
                    return;
                }

                // The top edge of the first visible child relative to the list, which is negative
                // when the child is partly scrolled off; for example, item 3 with 40 pixels hidden
                // gives offset -40 and position 3, and scrollToPositionWithOffset(3, -40) later
                // puts it back exactly.
                scrollOffset = firstChild.getTop();
                scrollPosition = linearLayoutManager.getPosition(firstChild);
            }
        });
    }

    /**
     * Called only from the Loader's handlers while pending is set, after the reloaded list has
     * been handed to the callback.
     */
    private void scrollToSavedPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f94a3a3b946a5456bbf7e67b48ebcbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f94a3a3b946a5456bbf7e67b48ebcbf");
            return;
        }

        LinearLayoutManager linearLayoutManager = findLinearLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }

        // A negative position is skipped; before any scroll event both fields keep their default
        // of 0, which scrolls to the top.
        if (scrollPosition >= 0) {
            linearLayoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    @Override
    public boolean setState(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "b5daaee7e0316f33fde5c53dcf5aab55", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "b5daaee7e0316f33fde5c53dcf5aab55");
        }

        // The superclass result is returned unchanged; only the pull gesture is forced off after
        // it.
        boolean ret = super.setState(status);
        swipeRefreshLayout.setEnabled(false);
        return ret;
    }

    @Override
    public Loader<List<HomeModuleModel>> createDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "066dbaf32afc14fb7759e2c4380f18ba", 4611686018427387904L)) {
            return (Loader<List<HomeModuleModel>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "066dbaf32afc14fb7759e2c4380f18ba");
        }

        // The Loader keeps the callback given through setCallback and reports each fetch to it
        // through onConverted or onConvertError, both of which also finish a pending module
        // operation.
        return new Loader<List<HomeModuleModel>>() {
            public ChangeQuickRedirect changeQuickRedirect;
            private LoadCallback<List<HomeModuleModel>> callback;

            @Override
            public void setCallback(LoadCallback<List<HomeModuleModel>> callback) {
                this.callback = callback;
            }

            @Override
            public void start() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c1ff6012c5d3028a8687b0ccbc6b1a4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c1ff6012c5d3028a8687b0ccbc6b1a4");
                    return;
                }

                // Fetches all icons for the current business account on the io scheduler, delivers
                // the result on the main thread and is bound to the fragment lifecycle so no
                // result arrives after teardown.
                ApiClientHub.getInstance(HomeAppSettingFragment.this.getActivity())
                        .getAllIcons(HomeAppSettingFragment.this.getBizAcctId())
                        .compose(HomeAppSettingFragment.this.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onConverted, this::onConvertError);
            }

            public final void onConverted(HomeModuleConvertModel convertModel) {
                if (PatchProxy.isSupport(new Object[]{convertModel}, this, changeQuickRedirect, false, "c22504fdbfd6be46c2ae36f0e8b636f4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{convertModel}, this, changeQuickRedirect, false, "c22504fdbfd6be46c2ae36f0e8b636f4");
                    return;
                }

                // A null response is reported as a null list with no error.
                if (callback != null) {
                    callback.onResult(convertModel == null ? null : convertModel.getModuleList(), null);
                }

                // 这里需要重置一下状态，表示已经不需要保持在当前页面，等待被刷新状态
                if (pending) {
                    // The callback is invoked before this step, so the reloaded list is bound
                    // before the scroll position is restored.
                    pending = false;

                    // 滚动回之前保存的位置
                    scrollToSavedPosition();

                    // 关闭对话框
                    hideLoadingDialog();
                }
            }

            public final void onConvertError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ee863542a63138403fe397897bd4a27b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ee863542a63138403fe397897bd4a27b");
                    return;
                }

                if (callback != null) {
                    // While an operation is pending, a failed reload reports the list already in
                    // the adapter instead of the error, so the screen keeps its items and the
                    // dialog is still closed below.
                    if (pending) {
                        callback.onResult(getModuleList(), null);
                    } else {
                        callback.onResult(null, e);
                    }
                }

                // 这里需要重置一下状态，表示已经不需要保持在当前页面，等待被刷新状态
                if (pending) {
                    pending = false;

                    // 滚动回之前保存的位置
                    scrollToSavedPosition();

                    // 关闭对话框
                    hideLoadingDialog();
                }
            }

            @Override
            public void cancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37167a6174d1a410f2b1dd4e873c15cb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37167a6174d1a410f2b1dd4e873c15cb");
                    return;
                }

                start();
            }
        };
    }

    /**
     * Each module tap goes to toggleModule with the tapped model and the operation type chosen by
     * the adapter.
     */
    private ModuleAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b5cea0b184fb5a3e043d9b5c9f81c52", 4611686018427387904L)) {
            return (ModuleAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b5cea0b184fb5a3e043d9b5c9f81c52");
        }
        ModuleAdapter adapter = new ModuleAdapter();

        // 点击模块时添加或移除该模块
        adapter.setListener(this::toggleModule);
        return adapter;
    }

    // 点击添加或移除模块
    public final void toggleModule(HomeModuleModel model, int operateType) {
        // operateType is passed through to the request and later stored in operationType; the
        // field comment says 1 means removal and any other value means adding.
        if (PatchProxy.isSupport(new Object[]{model, new Integer(operateType)}, this, changeQuickRedirect, false, "3ad00034b3e419a1b77acb53f299becc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model, new Integer(operateType)}, this, changeQuickRedirect, false, "3ad00034b3e419a1b77acb53f299becc");
            return;
        }

        // 操作完成并重新加载后，需要恢复滚动位置
        pending = true;

        // 取消图标和开启图标
        updateModuleIcon(model, operateType);
    }

    /**
     * Sends the request for one module, identified by model.getType(), after the loading dialog is
     * shown, so the dialog is on screen until a result or error handler hides it.
     */
    private void updateModuleIcon(HomeModuleModel model, int operateType) {
        if (PatchProxy.isSupport(new Object[]{model, new Integer(operateType)}, this, changeQuickRedirect, false, "76a67d7e6d3336394f96ba20054c6f1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model, new Integer(operateType)}, this, changeQuickRedirect, false, "76a67d7e6d3336394f96ba20054c6f1a");
            return;
        }

        showLoadingDialog();

        // Both handlers run on the main thread; the lambdas capture operateType and model so the
        // handlers know which module and action this response belongs to.
        ApiClientHub.getInstance(getActivity())
                .operateUserIcon(getBizAcctId(), model.getType(), operateType)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onOperationResult(operateType, model, result),
                        e -> onOperationError(operateType, e));
    }

    private void showLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b88f06a54b4c56de960736b4f04bee3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b88f06a54b4c56de960736b4f04bee3d");
            return;
        }

        // If DialogUtils returns null, no listener is attached, so no toast follows the operation.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "正在加载……");

        if (loadingDialog != null) {
            // Not cancelable, so it closes only through hideLoadingDialog after the result is
            // stored, and the dismiss listener shows that result's toast.
            loadingDialog.setCancelable(false);
            loadingDialog.setOnDismissListener(this::onLoadingDialogDismiss);
        }

        // 显示加载对话框
        DialogUtils.showDialog(loadingDialog);
    }

    /**
     * Runs when the dialog closes and reads the fields that the result handlers set before hiding
     * it; for example, operationSuccess true and operationType 1 shows the removal message, while
     * false with type 2 shows the add error.
     */
    public final void onLoadingDialogDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "3415c6c4a198589f7ab7afefa84af52c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "3415c6c4a198589f7ab7afefa84af52c");
            return;
        }

        // 显示成功或者错误信息
        if (operationSuccess) {
            ToastUtils.showToast(operationType == 1 ? R.string.mh_str_home_remove_modular : R.string.mh_str_home_add_modular);
        } else {
            ToastUtils.showToast(operationType == 1 ? R.string.mh_str_home_remove_modular_error : R.string.mh_str_home_add_modular_error);
        }

        // Cleared so the finished dialog is not reused by a later hideLoadingDialog call.
        loadingDialog = null;
    }

    /**
     * Only dismisses; the toast comes from the dismiss listener set in showLoadingDialog.
     */
    private void hideLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c04fabaa1b34e159d53293e06d71f16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c04fabaa1b34e159d53293e06d71f16");
            return;
        }

        DialogUtils.dismissDialog(loadingDialog);
    }

    /**
     * A null or not-ok result counts as failure: pending is cleared and the dialog hidden at once,
     * so no later reload restores scrolling. On success pending stays set, and the reload started
     * by onRetry closes the dialog through the Loader.
     */
    public final void onOperationResult(final int actionType, HomeModuleModel model, APIResult result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), model, result}, this, changeQuickRedirect, false, "4fabee98eb63eb3c8f3716bf795f5104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), model, result}, this, changeQuickRedirect, false, "4fabee98eb63eb3c8f3716bf795f5104");
            return;
        }

        this.operationType = actionType;
        // 处理操作结果
        if (result == null || !result.isOk()) {
            operationSuccess = false;
            pending = false;
            hideLoadingDialog();
        } else {
            operationSuccess = true;
            // Flips the model's operation type: after action 1 it becomes 2, after any other
            // action it becomes 1, so the next tap on the same module does the opposite action.
            model.setOpeType(this.operationType == 1 ? 2 : 1);
            // 重新加载列表，加载完成后滚动回原来的位置
            onRetry();
        }
    }

    /**
     * A failed request takes the same path as a not-ok result: pending and operationSuccess are
     * cleared and operationType is stored before the dialog is hidden, so the dismiss listener
     * shows the matching error toast.
     */
    public final void onOperationError(final int actionType, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), e}, this, changeQuickRedirect, false, "a9536bedd2c12dcb02db69dc77f5c648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), e}, this, changeQuickRedirect, false, "a9536bedd2c12dcb02db69dc77f5c648");
            return;
        }

        pending = false;
        operationSuccess = false;

        this.operationType = actionType;

        // 隐藏掉对话框
        hideLoadingDialog();
    }

    /**
     * Never returns null: with no adapter or no items it returns a new empty list, which the
     * Loader hands on when a pending reload fails.
     */
    private List<HomeModuleModel> getModuleList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c875810b1bcc03ab61c0b5046a921b0", 4611686018427387904L)) {
            return (List<HomeModuleModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c875810b1bcc03ab61c0b5046a921b0");
        }

        if (adapter == null) {
            return new ArrayList<>();
        }
        List<HomeModuleModel> moduleList = adapter.getItems();
        if (moduleList == null) {
            return new ArrayList<>();
        }
        return moduleList;
    }

    /**
     * Returns 0 when the user center module or its current user is missing, and that 0 is sent as
     * the account id in both requests.
     */
    public int getBizAcctId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf28607af818565e83bc375020c1e0d3", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf28607af818565e83bc375020c1e0d3");
        }
        UserCenter2 mUserCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (mUserCenter == null) {
            return 0;
        }

        User currentUser = mUserCenter.getUser();
        if (currentUser == null) {
            return 0;
        }
        return currentUser.getBizAcctId();
    }

    /**
     * Returns null when the list view is not yet created or its layout manager is not a
     * LinearLayoutManager, and both callers then do nothing.
     */
    private LinearLayoutManager findLinearLayoutManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95adcdc52dcb7d8ad8c97a0d5c097fce", 4611686018427387904L)) {
            return (LinearLayoutManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95adcdc52dcb7d8ad8c97a0d5c097fce");
        }
        if (recyclerView == null) {
            return null;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            return (LinearLayoutManager) layoutManager;
        }

        return null;
    }
}
