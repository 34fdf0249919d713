package com.sankuai.mhotel.biz.todo.fragment;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 差评待处理：“标为已处理”按这批差评的 taskIds 处理掉，再刷新待办。
 */
public class TodoNoticeRipper extends TodoSectionRipper {

    public TodoNoticeRipper(RipperModel model) {
        super(model);
    }

    @Override
    public boolean bind(SectionView view, TodoListModel todoList) {
        if (todoList.getBadCommentModel() == null || todoList.getBadCommentModel().isEmpty()) {
            return false;
        }
        view.setTitle("差评待处理（" + todoList.getBadCommentTotalCount() + "）");
        view.addRow("有 " + todoList.getBadCommentTotalCount() + " 条差评还没有处理");
        String taskIds = todoList.getBadCommentTaskIds();
        view.setAction("标为已处理", v -> deal(taskIds));
        return true;
    }

    private void deal(String taskIds) {
        TodoFragment fragment = getTodoFragment();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        ApiClientHub.getInstance(fragment.getActivity()).getCommissionDealTask(taskIds).compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (fragment.isAdded()) {
                        fragment.refresh();
                    }
                }, throwable -> ToastUtils.showToast("处理失败，请重试"));
    }
}
