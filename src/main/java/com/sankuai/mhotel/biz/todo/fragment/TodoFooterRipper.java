package com.sankuai.mhotel.biz.todo.fragment;

import android.text.TextUtils;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.biz.todo.model.TodoListExpandModel;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.MHLog;

import rx.schedulers.Schedulers;

/**
 * 推广位：点按钮打开它的链接，并上报这条推广已处理（之后不再出现在待办里）。
 */
public class TodoFooterRipper extends TodoSectionRipper {

    public TodoFooterRipper(RipperModel model) {
        super(model);
    }

    @Override
    public boolean bind(SectionView view, TodoListModel todoList) {
        TodoListExpandModel spreadAd = todoList.getSpreadAdModel();
        if (spreadAd == null) {
            return false;
        }
        view.setTitle(spreadAd.getPropaTitle());
        if (!TextUtils.isEmpty(spreadAd.getMainContent())) {
            view.addRow(spreadAd.getMainContent());
        }
        if (!TextUtils.isEmpty(spreadAd.getUrl())) {
            view.setAction(spreadAd.getButtonText(), v -> {
                UrlRouter.openUrl(v.getContext(), spreadAd.getUrl());
                ApiClientHub.getInstance(v.getContext()).getExpandDealTask(spreadAd.getId()).subscribeOn(Schedulers.io())
                        .subscribe(result -> { }, throwable -> MHLog.error("TodoFooterRipper", "extend ad report", throwable));
            });
        }
        return true;
    }
}
