package com.sankuai.mhotel.biz.todo.fragment;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;

/**
 * 今日待入住：已预订、今天入住还没办入住的订单。
 */
public class TodoStatsRipper extends TodoSectionRipper {

    public TodoStatsRipper(RipperModel model) {
        super(model);
    }

    @Override
    public boolean bind(SectionView view, TodoListModel todoList) {
        if (todoList.getUnCheckOrderTotalCount() <= 0) {
            return false;
        }
        view.setTitle("今日待入住（" + todoList.getUnCheckOrderTotalCount() + "）");
        for (OrderInfo order : todoList.getUnCheckOrderResults()) {
            view.addRow(orderLine(order));
        }
        return true;
    }
}
