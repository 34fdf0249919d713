package com.sankuai.mhotel.biz.todo.fragment;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;
import com.sankuai.mhotel.egg.global.UriRoutes;

/**
 * 待确认订单：每单一行，“去确认”进订单管理。
 */
public class TodoHeaderRipper extends TodoSectionRipper {

    public TodoHeaderRipper(RipperModel model) {
        super(model);
    }

    @Override
    public boolean bind(SectionView view, TodoListModel todoList) {
        if (todoList.getUnConfirmOrderTotalCount() <= 0) {
            return false;
        }
        view.setTitle("待确认订单（" + todoList.getUnConfirmOrderTotalCount() + "）");
        for (OrderInfo order : todoList.getUnConfirmOrderResults()) {
            view.addRow(orderLine(order));
        }
        view.setAction("去确认", v -> v.getContext().startActivity(new UriRoutes.ImhotelUriBuilder("manager/order").toIntent()));
        return true;
    }
}
