/*
 * Shows one tab of a hotel task list in a pull-to-refresh list fragment whose rows are filled from
 * a TaskListPresenter. newInstance packs the poi id, partner id and tab ordinal into the
 * arguments, and onCreate unpacks them and subscribes to poi changes. Loaded data flows through
 * getItems into the adapter, where createItemView and bindItemView render each
 * TaskListDataItemModel into a TaskListItemView. Row clicks go through TaskItemClickListener to
 * the presenter, while a poi change stores the new ids and reloads. Most methods open with a
 * PatchProxy guard: when a redirect is installed in changeQuickRedirect, the call is dispatched
 * there and the body is skipped.
 */
package com.sankuai.mhotel.biz.task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.hotel.lisper.list.BasePullRefreshPagedListFragment;
import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.room.SelectOptionDialog;
import com.sankuai.mhotel.biz.task.model.TaskListDataItemModel;
import com.sankuai.mhotel.biz.task.model.TaskListDataModel;
import com.sankuai.mhotel.biz.task.type.TaskBtnType;
import com.sankuai.mhotel.biz.task.type.TaskStatusType;
import com.sankuai.mhotel.biz.task.type.TaskTabType;
import com.sankuai.mhotel.biz.task.type.TaskType;
import com.sankuai.mhotel.biz.task.view.TaskListItemView;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCell;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import com.meituan.hotel.lisper.list.imp.ListPresenter;

import java.util.List;
import com.meituan.hotel.lisper.list.imp.PagedListPresenter;

public class TaskListFragment extends BasePullRefreshPagedListFragment<TaskListDataModel, TaskListDataItemModel, Object> implements PoiChangeListener, SelectOptionDialog.OnItemSelectedListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the arguments in onCreate, replaced by onPoiChanged, and re-broadcast from
     * onActivityResult; it stays 0 if no arguments were given.
     */
    private long poiId;
    private long partnerId;
    /**
     * Chooses the loader id through its ordinal; it is read from the "modelType" argument.
     */
    private TaskTabType tabType;

    public TaskListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb4e857b2d54d918f505d430e1809bf6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb4e857b2d54d918f505d430e1809bf6", new Class[0], Void.TYPE);
        } else {
            this.tabType = TaskTabType.TODO;
        }
    }

    public static TaskListFragment newInstance(long poiId, long partnerId, TaskTabType tabType) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId), tabType}, null, changeQuickRedirect, true, "3de682a3da431b943e8cc78dd7af2180", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, TaskTabType.class}, TaskListFragment.class)) {
            return (TaskListFragment) PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId), tabType}, null, changeQuickRedirect, true, "3de682a3da431b943e8cc78dd7af2180", new Class[]{Long.TYPE, Long.TYPE, TaskTabType.class}, TaskListFragment.class);
        }
        TaskListFragment fragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("poiId", poiId);
        bundle.putLong("partnerId", partnerId);
        // The tab travels as an ordinal, so reordering TaskTabType changes which tab any stored
        // argument maps back to in onCreate.
        bundle.putInt("modelType", tabType.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "aeea444fd4a9eff725e5b1ce7b5b99a9", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "aeea444fd4a9eff725e5b1ce7b5b99a9", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.poiId = arguments.getLong("poiId");
            this.partnerId = arguments.getLong("partnerId");
            this.tabType = TaskTabType.values()[arguments.getInt("modelType", TaskTabType.TODO.ordinal())];
        }
        // Registers with PoiChangeManager on every onCreate, before any data is loaded.
        PoiChangeManager.getInstance().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d5d11a686a2588ba9310ab762407f305", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d5d11a686a2588ba9310ab762407f305", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getPriority() {
        // 列表在任务页之后收到换门店的通知
        return -1;
    }

    @Override
    public void onPoiChanged(long poiId, long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId)}, this, changeQuickRedirect, false, "22d4f31023f45fb710def5919cc4b752", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId)}, this, changeQuickRedirect, false, "22d4f31023f45fb710def5919cc4b752", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Both ids are stored before reload() so the presenter's next request uses the new poi and
        // partner.
        this.poiId = poiId;
        this.partnerId = partnerId;
        reload();
    }

    @Override
    public PagedListPresenter<TaskListDataModel, TaskListDataItemModel> createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4119802453ccebaa1d8c48184cc5a8b5", 4611686018427387904L, new Class[0], PagedListPresenter.class)) {
            return (PagedListPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4119802453ccebaa1d8c48184cc5a8b5", new Class[0], ListPresenter.class);
        }
        // A new presenter is built on each call; the rest of this fragment reaches it only through
        // getPresenter().
        return new TaskListPresenter();
    }

    public ListPresenter getListPresenter() {
        // Returns getPresenter(), the presenter the base made lazily (createEmptyLayout).
        return getPresenter();
    }

    public boolean isPagingEnabled() {
        // Paging is off, so each load yields the whole list in one page.
        return false;
    }

    public int getLoaderId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a286fc35293ad5707099a0dda08840e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a286fc35293ad5707099a0dda08840e", new Class[0], Integer.TYPE)).intValue();
        }
        // Each tab's ordinal gives it its own loader id, so tabs shown side by side do not share
        // loaded data.
        return this.tabType.ordinal();
    }

    @Override
    public List<TaskListDataItemModel> getItems(TaskListDataModel data) {
        // A null response maps to a null item list instead of failing on getTaskList().
        return data == null ? null : data.getTaskList();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "84ad73d3f2653f735621e46a1b39a972", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "84ad73d3f2653f735621e46a1b39a972", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (position == getAdapter().getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "54fc231de74156273528b40ca69873b2", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "54fc231de74156273528b40ca69873b2", new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
        }
        TaskListItemView taskItemView = TaskListItemView.obtain(parent);
        // Padding is set once per created view, so it depends on the view type and not on later
        // binds; type 1, the last row, gets a 12 dp bottom gap.
        if (viewType == 0) {
            taskItemView.setPadding(0, 0, 0, 0);
        } else {
            taskItemView.setPadding(0, 0, 0, AppInfo2.dp2px(12));
        }
        return taskItemView;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, TaskListDataItemModel item, int position) {
        final TaskListDataItemModel task = item;
        if (PatchProxy.isSupport(new Object[]{holder, task, new Integer(position)}, this, changeQuickRedirect, false, "7c60a8ab05f20b811e5f4ae70a01ebf4", 4611686018427387904L, new Class[]{ItemViewHolder.class, TaskListDataItemModel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, task, new Integer(position)}, this, changeQuickRedirect, false, "7c60a8ab05f20b811e5f4ae70a01ebf4", new Class[]{ItemViewHolder.class, TaskListDataItemModel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final TaskListItemView taskListItemView = (TaskListItemView) holder.getItemView();
        taskListItemView.setTaskType(task.getTaskType());
        long taskTime = task.getTaskTime();
        int validateTime = task.getValidateTime();
        // The third argument is true only when the task's status value equals PENDING's type
        // value.
        taskListItemView.setTaskTime(taskTime, validateTime, task.getTaskStatus() == TaskStatusType.PENDING.getTypeValue());
        taskListItemView.setPoiName(task.getPoiName());
        taskListItemView.setTaskStatus(task.getTaskStatus());
        // Room-status tasks show the room name, and every other task type shows the goods name in
        // the same slot.
        if (task.getTaskType() == TaskType.OPEN_ROOM_STATUS.getTaskTypeValue()) {
            taskListItemView.setRoomName(task.getRoomName());
        } else {
            taskListItemView.setRoomName(task.getGoodsName());
        }
        taskListItemView.setCheckInDate(task.getCheckInDate());
        taskListItemView.setAdjustSuggestView(task.getTaskType(), task.getCurrentPrice(), task.getTargetPrice());
        taskListItemView.setBenefit(task.getBenefitRoomNight(), task.getBenefitLottery(), task.getBenefitPoint(), task.isShowDraw());
        taskListItemView.setBtn(task.getTaskType(), task.getTaskStatus(), task.isShowAcceptButton());
        // A new listener is made on each bind so that clicks on a recycled view act on the task
        // bound most recently, not on an earlier one.
        taskListItemView.setOnClickBtnListener(new TaskItemClickListener(this, task));
    }

    @Override
    public void onDataLoaded(TaskListDataModel data, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "863b64bf7eab36a39a16e5238525039f", 4611686018427387904L, new Class[]{TaskListDataModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "863b64bf7eab36a39a16e5238525039f", new Class[]{TaskListDataModel.class}, Void.TYPE);
            return;
        }
        // Pull-to-refresh is switched off after every load, so after that the list refreshes only
        // through reload(), for example from onPoiChanged.
        super.onDataLoaded(data, error);
        this.swipeRefreshLayout.setEnabled(false);
    }

    public void onResult(Object data) {
        // Casts the untyped result, so anything other than a TaskListDataModel throws
        // ClassCastException here.
        onDataLoaded((TaskListDataModel) data, null);
    }

    @Override
    public CharSequence getEmptyText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e6c24391fbc40b0156186af82745c27", 4611686018427387904L, new Class[0], CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e6c24391fbc40b0156186af82745c27", new Class[0], CharSequence.class);
        }
        // The same empty text is shown whatever the tab.
        return ResourceUtils.getString(R.string.mh_str_task_no_todo_empty_text);
    }

    @Override
    public void onRoomOperate(String roomId, RoomGoodsCell goodsCell) {
        if (PatchProxy.isSupport(new Object[]{roomId, goodsCell}, this, changeQuickRedirect, false, "3d604e26105463bd822cf7205a27ad75", 4611686018427387904L, new Class[]{String.class, RoomGoodsCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{roomId, goodsCell}, this, changeQuickRedirect, false, "3d604e26105463bd822cf7205a27ad75", new Class[]{String.class, RoomGoodsCell.class}, Void.TYPE);
        } else {
            // goodsCell must be non-null, since its limit type is read before the presenter call.
            getPresenter().updateGoods(goodsCell, roomId, goodsCell.getLimitType(), 0);
        }
    }

    @Override
    public void onInventoryEdit(RoomGoodsCell goodsCell) {
        if (PatchProxy.isSupport(new Object[]{goodsCell}, this, changeQuickRedirect, false, "150f55674215f6bed853219095882e5e", 4611686018427387904L, new Class[]{RoomGoodsCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsCell}, this, changeQuickRedirect, false, "150f55674215f6bed853219095882e5e", new Class[]{RoomGoodsCell.class}, Void.TYPE);
        } else {
            // Forwards the cell straight to the presenter's selectGoods.
            getPresenter().selectGoods(goodsCell);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "5aecb9c67702a08639931f1fc137fdbb", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "5aecb9c67702a08639931f1fc137fdbb", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 140 and 1001, the current poiId and partnerId are announced again
        // through PoiChangeManager, the manager this fragment registered with in onCreate;
        // onPoiChanged shows that a listener receiving it stores the ids and calls reload().
        if (requestCode == 140 || requestCode == 1001) {
            PoiChangeManager.getInstance().notifyPoiChanged(this.poiId, this.partnerId);
        }
    }

    public static String getPageCid() {
        // This constant page id is passed to every click event sent from TaskItemClickListener.
        return "c_dzi3odj1";
    }

    public final TaskListPresenter getPresenter() {
        // The presenter is the base's createEmptyLayout() result cast to TaskListPresenter, so
        // that result has to be the TaskListPresenter that createPresenter returns.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68e5d9f3e4752c1bf00b5178f105cd77", 4611686018427387904L, new Class[0], TaskListPresenter.class) ? (TaskListPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68e5d9f3e4752c1bf00b5178f105cd77", new Class[0], TaskListPresenter.class) : (TaskListPresenter) createEmptyLayout();
    }

    public final long getPartnerId() {
        return this.partnerId;
    }

    public final long getPoiId() {
        return this.poiId;
    }

    public final TaskTabType getTabType() {
        return this.tabType;
    }

    /**
     * Binds one row's callbacks to the fragment and the task it showed when bound; each callback
     * fetches the presenter again from the fragment at click time and does not keep it.
     */
    private static final class TaskItemClickListener implements TaskListItemView.OnTaskItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TaskListFragment fragment;
        private final TaskListDataItemModel task;

        TaskItemClickListener(TaskListFragment fragment, TaskListDataItemModel task) {
            this.fragment = fragment;
            this.task = task;
        }

        @Override // com.sankuai.mhotel.biz.task.view.TaskListItemView.OnTaskItemClickListener
        public void onTaskFlowClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "30ff15c0fdf4f5d06080878cd8b97b1e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "30ff15c0fdf4f5d06080878cd8b97b1e", new Class[]{View.class}, Void.TYPE);
            } else {
                TaskListPresenter presenter = fragment.getPresenter();
                TaskListDataItemModel model = task;
                // Runs the presenter's own PatchProxy guard inline, so an installed redirect on
                // TaskListPresenter takes over this click before the default routing below.
                if (PatchProxy.isSupport(new Object[]{v, model}, presenter, TaskListPresenter.changeQuickRedirect, false, "1a2265c3c1c7b4a11a7892186f72ac56", 4611686018427387904L, new Class[]{View.class, TaskListDataItemModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, model}, presenter, TaskListPresenter.changeQuickRedirect, false, "1a2265c3c1c7b4a11a7892186f72ac56", new Class[]{View.class, TaskListDataItemModel.class}, Void.TYPE);
                } else {
                    // Opens the task's operation URL through UrlRouter, using the clicked view's
                    // context.
                    UrlRouter.openUrl(v.getContext(), model.getTaskOpUrl());
                }
            }
        }

        @Override // com.sankuai.mhotel.biz.task.view.TaskListItemView.OnTaskItemClickListener
        public void onTaskBtnClick(View v, TaskType taskType, TaskStatusType taskStatusType, TaskBtnType btnType) {
            if (PatchProxy.isSupport(new Object[]{v, taskType, taskStatusType, btnType}, this, changeQuickRedirect, false, "ef34928d7f92078fb56e27d038f9c5c3", 4611686018427387904L, new Class[]{View.class, TaskType.class, TaskStatusType.class, TaskBtnType.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v, taskType, taskStatusType, btnType}, this, changeQuickRedirect, false, "ef34928d7f92078fb56e27d038f9c5c3", new Class[]{View.class, TaskType.class, TaskStatusType.class, TaskBtnType.class}, Void.TYPE);
            } else {
                TaskListPresenter presenter = fragment.getPresenter();
                TaskListDataItemModel model = task;
                if (PatchProxy.isSupport(new Object[]{v, taskType, taskStatusType, btnType, model}, presenter, TaskListPresenter.changeQuickRedirect, false, "5a05cec7941a7466b9b917af3418ef48", 4611686018427387904L, new Class[]{View.class, TaskType.class, TaskStatusType.class, TaskBtnType.class, TaskListDataItemModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, taskType, taskStatusType, btnType, model}, presenter, TaskListPresenter.changeQuickRedirect, false, "5a05cec7941a7466b9b917af3418ef48", new Class[]{View.class, TaskType.class, TaskStatusType.class, TaskBtnType.class, TaskListDataItemModel.class}, Void.TYPE);
                } else {
                    // checkInDate is the start of a range that ends 86399 later, inclusive; a
                    // checkInDate of 1000 gives an endDate of 87399. Both bounds go to modifyPrice
                    // and openRoom.
                    long checkInDate = model.getCheckInDate();
                    // last second of the check-in day
                    long endDate = 86400L + checkInDate - 1L;
                    // Only btnType chooses the action; taskType and taskStatusType are not read
                    // here, and any button type not listed below does nothing.
                    if (btnType == TaskBtnType.MODIFY_PRICE) {
                        // Price changes use the task's suggested price for its goods over the
                        // check-in day range.
                        presenter.modifyPrice(model.getTaskId(), model.getGoodsId(), model.getSuggestPrice(), checkInDate, endDate);
                        // Each branch runs the presenter action before tracking, so the click
                        // event is sent after the action call returns without throwing. The key is
                        // built from the presenter's host.
                        String pageInfoKey = AppUtil.generatePageInfoKey(presenter.getHost());
                        presenter.getHost();
                        EventTracker.trackClick(pageInfoKey, "b_b2paszi6", null, TaskListFragment.getPageCid());
                    } else if (btnType == TaskBtnType.OPEN_ROOM) {
                        // Opening a room sends the task, poi, partner and room ids along with the
                        // same day range.
                        presenter.openRoom(model.getTaskId(), model.getPoiId(), model.getPartnerId(), model.getRoomId(), checkInDate, endDate);
                        String pageInfoKey = AppUtil.generatePageInfoKey(presenter.getHost());
                        presenter.getHost();
                        EventTracker.trackClick(pageInfoKey, "b_u6gv0gdp", null, TaskListFragment.getPageCid());
                    } else if (btnType == TaskBtnType.FULL_ROOM) {
                        // Full-room, award and other-channel-price actions get the whole task
                        // model and not chosen fields.
                        presenter.fullRoom(model);
                        String pageInfoKey = AppUtil.generatePageInfoKey(presenter.getHost());
                        presenter.getHost();
                        EventTracker.trackClick(pageInfoKey, "b_52043380", null, TaskListFragment.getPageCid());
                    } else if (btnType == TaskBtnType.RECEIVE_AWARD) {
                        presenter.receiveAward(model);
                        String pageInfoKey = AppUtil.generatePageInfoKey(presenter.getHost());
                        presenter.getHost();
                        EventTracker.trackClick(pageInfoKey, "b_87crmerk", null, TaskListFragment.getPageCid());
                    } else if (btnType == TaskBtnType.MODIFY_OTHER_CHANNEL_PRICE) {
                        presenter.modifyOtherChannelPrice(model);
                        String pageInfoKey = AppUtil.generatePageInfoKey(presenter.getHost());
                        presenter.getHost();
                        EventTracker.trackClick(pageInfoKey, "b_4i0b1dqk", null, TaskListFragment.getPageCid());
                    }
                }
            }
        }

        @Override // com.sankuai.mhotel.biz.task.view.TaskListItemView.OnTaskItemClickListener
        public void onDataErrorTipClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9aff8f8618fa3ab416767e28f5369ab2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9aff8f8618fa3ab416767e28f5369ab2", new Class[]{View.class}, Void.TYPE);
            } else {
                // The clicked view and the bound task are both handed to the presenter, which
                // decides how to show the tip.
                fragment.getPresenter().handleDataErrorTip(v, task);
            }
        }
    }
}
