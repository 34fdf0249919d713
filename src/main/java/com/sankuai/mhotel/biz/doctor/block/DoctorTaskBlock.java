package com.sankuai.mhotel.biz.doctor.block;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.doctor.fragment.DoctorFragment;
import com.sankuai.mhotel.biz.doctor.model.DoctorTaskListModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorTaskModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 经营诊断页的任务区：按目标列出要做的任务，分“待完成 / 已完成”两个标签（页面参数 tab 或点标签切换）。
 * 头部读到目标后才加载；加载完后告诉页面两个标签都好了，以便收起下拉刷新。
 */
public class DoctorTaskBlock extends RipperDetailBlock<DoctorTaskBlock.TaskPresenter, DoctorTaskBlock.TaskView> {

    /**
     * 切换任务标签，值为标签位置（0 待完成，1 已完成）
     */
    public static final String KEY_CHANGE_TAB = "chang_task_tab";

    public DoctorTaskBlock(RipperModel model) {
        super(model);
    }

    @Override
    public TaskPresenter createPresenter() {
        return new TaskPresenter();
    }

    @Override
    public TaskView createView() {
        return new TaskView();
    }

    public static class TaskPresenter extends DetailPresenter<TaskView> {

        @Override
        public void onInit() {
            getModel().observe(DoctorHeadBlock.KEY_AIM_LOADED, Long.class).subscribe(aimId -> load(aimId == null ? 0 : aimId));
            getModel().observe(KEY_CHANGE_TAB, Integer.class).subscribe(tab -> {
                if (tab != null && getView() != null) {
                    getView().selectTab(tab);
                }
            });
        }

        void load(long aimId) {
            DoctorFragment fragment = (DoctorFragment) getFragment();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            long poiId = fragment.getPoiId();
            ApiClientHub.getInstance(fragment.getActivity()).getDoctorTaskList(poiId, aimId)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> onLoaded(poiId, model), error -> onLoaded(poiId, null));
        }

        void onLoaded(long poiId, DoctorTaskListModel model) {
            DoctorFragment fragment = (DoctorFragment) getFragment();
            if (fragment == null || !fragment.isAdded() || fragment.getPoiId() != poiId) {
                return;
            }
            DoctorTaskListModel viewModel = getView().getViewModel();
            viewModel.setTaskDesc(model == null ? null : model.getTaskDesc());
            viewModel.setData(model == null ? null : model.getData());
            viewModel.setChangedFlag(model == null ? DetailViewModel.ERROR : DetailViewModel.UPDATE_ALL_FLAG);
            getView().refreshView();
            fragment.markTabLoaded(0, true);
        }
    }

    public static class TaskView extends DetailViewBlock<DoctorTaskListModel> {
        private TextView taskDesc;
        private TextView[] tabs;
        private LinearLayout taskList;
        private int selectedTab;

        @Override
        public DoctorTaskListModel createViewModel() {
            return new DoctorTaskListModel();
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            return LayoutInflateUtils.inflate(viewGroup, R.layout.mh_doctor_task_block);
        }

        @Override
        public void initView(View view) {
            taskDesc = (TextView) view.findViewById(R.id.doctor_task_desc);
            taskList = (LinearLayout) view.findViewById(R.id.doctor_task_list);
            tabs = new TextView[]{(TextView) view.findViewById(R.id.doctor_task_tab_todo), (TextView) view.findViewById(R.id.doctor_task_tab_done)};
            for (int i = 0; i < tabs.length; i++) {
                int position = i;
                tabs[i].setOnClickListener(v -> selectTab(position));
            }
            selectTab(selectedTab);
        }

        void selectTab(int position) {
            selectedTab = position == 1 ? 1 : 0;
            if (tabs == null) {
                return;
            }
            for (int i = 0; i < tabs.length; i++) {
                tabs[i].setTextColor(i == selectedTab ? Color.parseColor("#FFFF8C00") : Color.parseColor("#FF666666"));
            }
            showTasks();
        }

        @Override
        public void bindViewModel(DoctorTaskListModel model) {
            if (model == null || model.getChangedFlag() == DetailViewModel.NO_DATA_CHANGED_FLAG) {
                return;
            }
            taskDesc.setText(model.getChangedFlag() == DetailViewModel.ERROR ? "任务加载失败，下拉重试"
                    : TextUtils.isEmpty(model.getTaskDesc()) ? "" : model.getTaskDesc());
            showTasks();
            finishUpdate();
        }

        private void showTasks() {
            if (taskList == null) {
                return;
            }
            taskList.removeAllViews();
            DoctorTaskListModel model = getViewModel();
            if (model.getData() != null) {
                for (DoctorTaskModel task : model.getData()) {
                    if (task != null && task.isDone() == (selectedTab == 1)) {
                        TextView row = new TextView(taskList.getContext());
                        row.setPadding(0, 12, 0, 12);
                        row.setText(TextUtils.isEmpty(task.getTaskDesc()) ? task.getTaskName() : task.getTaskName() + "：" + task.getTaskDesc());
                        taskList.addView(row);
                    }
                }
            }
            if (taskList.getChildCount() == 0) {
                TextView empty = new TextView(taskList.getContext());
                empty.setPadding(0, 12, 0, 12);
                empty.setText(selectedTab == 1 ? "暂无已完成的任务" : "暂无待完成的任务");
                taskList.addView(empty);
            }
        }
    }
}
