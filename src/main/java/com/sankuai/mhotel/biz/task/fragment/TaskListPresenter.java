package com.sankuai.mhotel.biz.task.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedListPresenter;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.room.RoomEditInventoryGoodsActivity;
import com.sankuai.mhotel.biz.task.model.TaskAcceptPrizeParam;
import com.sankuai.mhotel.biz.task.model.TaskAcceptPrizeResult;
import com.sankuai.mhotel.biz.task.model.TaskListDataItemModel;
import com.sankuai.mhotel.biz.task.model.TaskListDataModel;
import com.sankuai.mhotel.biz.task.model.TaskListModel;
import com.sankuai.mhotel.biz.task.model.TaskOperateParamModel;
import com.sankuai.mhotel.biz.task.type.TaskOperateType;
import com.sankuai.mhotel.biz.task.type.TaskStatusType;
import com.sankuai.mhotel.biz.task.type.TaskTabType;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCell;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 任务列表的 presenter：按分页（待处理 / 已完成）拉取当前门店的任务，并处理列表里各按钮的操作。
 * 改价、开房、满房、其他渠道改价都提交“完成任务”，由服务端按房价房态核对；未做到时打开任务的操作页。
 */
public class TaskListPresenter implements PagedListPresenter<TaskListDataModel, TaskListDataItemModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int PAGE_SIZE = 50;

    private TaskListFragment host;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void bindView(PagedView listView) {
        this.host = (TaskListFragment) listView;
    }

    public TaskListFragment getHost() {
        return host;
    }

    @Override
    public void attach(Activity activity) {
    }

    @Override
    public void create(Bundle savedInstanceState) {
        // 列表在 onViewCreated 里启动这个 loader
        host.setPageLoader(new PageLoader<TaskListDataModel>(null, 1, PAGE_SIZE) {
            @Override
            public int getTotalCount(TaskListDataModel page) {
                return page.getTotalCount();
            }

            @Override
            public void loadPage(int page, int pageSize) {
                loadTasks(this, page, pageSize);
            }
        });
    }

    private void loadTasks(PageLoader<TaskListDataModel> loader, int page, int pageSize) {
        int taskStatus = host.getTabType() == TaskTabType.DONE ? TaskStatusType.FINISHED.getTypeValue() : TaskStatusType.PENDING.getTypeValue();
        subscriptions.add(ApiClientHub.getInstance(getContext()).fetchTaskListTest(taskStatus, host.getPoiId(), host.getPartnerId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((TaskListModel model) -> loader.onResult(model == null ? null : model.getData(), model == null || model.getData() == null ? new IllegalStateException(model == null ? null : model.getMessage()) : null),
                        (Throwable e) -> loader.onResult(null, e)));
    }

    public void modifyPrice(long taskId, long goodsId, float suggestPrice, long startDate, long endDate) {
        finishTask(taskId);
    }

    public void openRoom(long taskId, long poiId, long partnerId, long roomId, long startDate, long endDate) {
        finishTask(taskId);
    }

    public void fullRoom(TaskListDataItemModel model) {
        finishTask(model.getTaskId());
    }

    public void modifyOtherChannelPrice(TaskListDataItemModel model) {
        finishTask(model.getTaskId());
    }

    /**
     * 提交完成任务；服务端核对未通过时给出原因，并打开任务的操作页去处理。
     */
    private void finishTask(long taskId) {
        String id = String.valueOf(taskId);
        String opUrl = findOpUrl(taskId);
        subscriptions.add(ApiClientHub.getInstance(getContext()).operateTask(id, new TaskOperateParamModel(id, TaskOperateType.FINISH))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((APIResult result) -> onTaskFinished(result, opUrl), this::onActionError));
    }

    private void onTaskFinished(APIResult result, String opUrl) {
        if (result != null && result.isOk()) {
            ToastUtils.showToast(R.string.mh_str_task_done_msg);
            refresh();
            return;
        }
        ToastUtils.showToast(result == null || TextUtils.isEmpty(result.getMessage()) ? ResourceUtils.getString(R.string.mh_str_task_operate_failed) : result.getMessage());
        if (!TextUtils.isEmpty(opUrl) && host.getActivity() != null) {
            UrlRouter.openUrl(host.getActivity(), opUrl);
        }
    }

    public void receiveAward(TaskListDataItemModel model) {
        TaskAcceptPrizeParam param = new TaskAcceptPrizeParam();
        param.setTaskId(model.getTaskId());
        subscriptions.add(ApiClientHub.getInstance(getContext()).acceptPrize(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPrizeAccepted, this::onActionError));
    }

    private void onPrizeAccepted(TaskAcceptPrizeResult result) {
        if (result != null) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_task_prize_accepted, result.getLottery(), result.getPoint()));
        }
        refresh();
    }

    /**
     * 任务数据有误的提示：打开任务的操作页核对。
     */
    public void handleDataErrorTip(View v, TaskListDataItemModel task) {
        if (TextUtils.isEmpty(task.getTaskOpUrl())) {
            ToastUtils.showToast(R.string.mh_str_task_data_error_tip);
            return;
        }
        UrlRouter.openUrl(v.getContext(), task.getTaskOpUrl());
    }

    /**
     * 房态弹窗选择开 / 关房后，按所选操作修改当天该房型的房态。
     */
    public void updateGoods(RoomGoodsCell goodsCell, String operation, int limitType, int roomCategory) {
        Map<String, String> goods = new HashMap<>();
        goods.put(String.valueOf(goodsCell.getGoodsId()), String.valueOf(limitType));
        subscriptions.add(ApiClientHub.getInstance(getContext()).modifyStatus(String.valueOf(goodsCell.getContainerId()), goodsCell.getDateStr(), operation, String.valueOf(roomCategory), goods)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rooms -> refresh(), this::onActionError));
    }

    /**
     * 房态弹窗里选了改库存：打开该商品的库存编辑。
     */
    public void selectGoods(RoomGoodsCell goodsCell) {
        // 返回码 140：列表按当前门店刷新
        host.startActivityForResult(RoomEditInventoryGoodsActivity.buildIntent(0, host.getPoiId(), host.getPartnerId(), 0, goodsCell), 140);
    }

    private void onActionError(Throwable e) {
        ToastUtils.showToast(e == null || TextUtils.isEmpty(e.getMessage()) ? ResourceUtils.getString(R.string.mh_str_task_operate_failed) : e.getMessage());
    }

    private String findOpUrl(long taskId) {
        TaskListDataModel data = host.getPageLoader() == null ? null : host.getPageLoader().getData();
        if (data != null && data.getTaskList() != null) {
            for (TaskListDataItemModel item : data.getTaskList()) {
                if (item.getTaskId() == taskId) {
                    return item.getTaskOpUrl();
                }
            }
        }
        return null;
    }

    /** 任务状态变了：任务页与各分页一起按当前门店刷新 */
    private void refresh() {
        PoiChangeManager.getInstance().notifyPoiChanged(host.getPoiId(), host.getPartnerId());
    }

    private Context getContext() {
        return host.getActivity() != null ? host.getActivity() : host.getContext();
    }

    @Override
    public void start() {
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void activityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    @Override
    public void detach() {
    }
}
