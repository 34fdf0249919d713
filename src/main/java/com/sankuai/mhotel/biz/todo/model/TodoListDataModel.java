package com.sankuai.mhotel.biz.todo.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.bean.order.OrderList;

import java.io.Serializable;

@NoProguard
public class TodoListDataModel implements Serializable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private TodoListDadCommentModel badCommentModel;
  private TodoListExpandModel spreadAdModel;
  private OrderList unConfirmOrderModel;
  private OrderList unCheckOrderModel;

  public TodoListDataModel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba0edb75801cd72e8cb3ad284476bf6a", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba0edb75801cd72e8cb3ad284476bf6a", new Class[0], Void.TYPE);
    }
  }

  public TodoListDadCommentModel getBadCommentModel() {
    return badCommentModel;
  }

  public TodoListExpandModel getSpreadAdModel() {
    return spreadAdModel;
  }

  public OrderList getUnCheckOrderModel() {
    return unCheckOrderModel;
  }

  public OrderList getUnConfirmOrderModel() {
    return unConfirmOrderModel;

  }
}
