/*
 * Wraps a to-do list response: a status, a message and a nested data section, plus an on-site flag
 * and animation positions that are set locally. convert parses a JSON element into a new instance
 * through the shared Gson provider and does not fill this one. The section getters reach through
 * data and collapse missing levels to null, zero or an empty list, so callers need not check each
 * level. isEmptyData decides whether the whole response has nothing to show, and
 * getItemRemovedCount counts animation positions that fall in a fixed range.
 */
package com.sankuai.mhotel.biz.todo.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.bean.order.OrderList;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class TodoListModel extends DetailViewModel
    implements ConvertData<TodoListModel>, Serializable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private int status;

  private String message;

  private TodoListDataModel data;

  private boolean isPoiOnsite;

  /**
   * Set only through setAnimationPositions. Reads go through getAnimationPositions, which replaces
   * null or empty with a new list.
   */
  private List<Integer> animationPositions;

  public TodoListModel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc2d6d12dff4aa97626ddcd87ea2637e", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc2d6d12dff4aa97626ddcd87ea2637e", new Class[0], Void.TYPE);
    }
  }

  @Override
  public TodoListModel convert(JsonElement element) throws IOException {
    return PatchProxy.isSupport(new Object[]{element}, this, changeQuickRedirect, false, "f39bee220e9bfb2adbae54e036e381c6", 4611686018427387904L,
        new Class[]{JsonElement.class}, TodoListModel.class) ? (TodoListModel) PatchProxy
        .accessDispatch(new Object[]{element}, this, changeQuickRedirect, false, "f39bee220e9bfb2adbae54e036e381c6", new Class[]{JsonElement.class},
            TodoListModel.class) : MHotelGsonProvider.getInstance().get().fromJson(element, TodoListModel.class);
  }

  /**
   * Null and empty both return a fresh empty ArrayList, so adding to that result does not change
   * this model. A non-empty list is returned as the same instance, so any change to it is seen
   * here and by getItemRemovedCount.
   */
  public List<Integer> getAnimationPositions() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdf0ba26996ab4d07376a99f3e501e89", 4611686018427387904L, new Class[0],
        List.class) ? (List) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdf0ba26996ab4d07376a99f3e501e89", new Class[0], List.class)
        : CollectionUtils.isEmpty(animationPositions) ? new ArrayList<>() : animationPositions;
  }

  /**
   * Null when data is null. Otherwise it returns whatever data holds, which can itself be null.
   */
  public TodoListDadCommentModel getBadCommentModel() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9fe5a64ec218d883bb209c26c01313d", 4611686018427387904L, new Class[0],
        TodoListDadCommentModel.class) ? (TodoListDadCommentModel) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9fe5a64ec218d883bb209c26c01313d", new Class[0], TodoListDadCommentModel.class)
        : data == null ? null : data.getBadCommentModel();
  }

  public String getBadCommentTaskIds() {
    // As in the other guarded methods, a registered patch replaces the body, and its result is
    // cast to the declared return type.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a8c71d741872c5c52694eb26c7596d5", 4611686018427387904L, new Class[0],
        String.class)) {
      return (String) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a8c71d741872c5c52694eb26c7596d5", new Class[0], String.class);
    }
    // Goes through getBadCommentModel, so a missing data section and a missing bad-comment section
    // both give null here rather than an exception.
    TodoListDadCommentModel badCommentModel = getBadCommentModel();
    return badCommentModel == null ? null : badCommentModel.getTaskIds();
  }

  public int getBadCommentTotalCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0988c68011469f206eb781be30f870ab", 4611686018427387904L, new Class[0],
        Integer.TYPE)) {
      return (int) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, "0988c68011469f206eb781be30f870ab", new Class[0], Integer.TYPE);
    }
    TodoListDadCommentModel badCommentModel = getBadCommentModel();
    // Zero when either level is missing. Otherwise it returns the raw total, which may itself be
    // zero or negative.
    return badCommentModel == null ? 0 : badCommentModel.getTotal();
  }

  public TodoListDataModel getData() {
    return data;
  }

  public int getItemRemovedCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e49d83e24e113898482506cd55f843a", 4611686018427387904L, new Class[0],
        Integer.TYPE)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e49d83e24e113898482506cd55f843a", new Class[0], Integer.TYPE);
    }
    // Counts entries from 0 to 1 inclusive. For positions [0, 1, -1, 2] it counts the 0 and the 1
    // and returns 2, and an empty list gives 0. A null entry throws NullPointerException when it
    // is unboxed for the comparison.
    int count = 0;
    for (Integer integer : getAnimationPositions()) {
      if (integer != -1 && integer >= 0 && integer <= 1) {
        count++;
      }
    }
    return count;
  }

  public String getMessage() {
    return message;
  }

  public TodoListExpandModel getSpreadAdModel() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f64ff764a1a316ef425d9fd36503323c", 4611686018427387904L, new Class[0],
        TodoListExpandModel.class) ? (TodoListExpandModel) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "f64ff764a1a316ef425d9fd36503323c", new Class[0], TodoListExpandModel.class)
        : data == null ? null : data.getSpreadAdModel();
  }

  public int getStatus() {
    return status;
  }

  public OrderList getUnCheckOrderModel() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f60cc880d9d065dd66ad76ef54924196", 4611686018427387904L, new Class[0],
        OrderList.class) ? (OrderList) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "f60cc880d9d065dd66ad76ef54924196", new Class[0], OrderList.class)
        : data == null ? null : data.getUnCheckOrderModel();
  }

  /**
   * Never returns null. A missing data or unchecked section gives a new empty list, and a null or
   * empty results list is also replaced by a new one. Only a non-empty list is returned as
   * getResults gave it.
   */
  public List<OrderInfo> getUnCheckOrderResults() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8826e566ebbb453a2a58447805540ba6", 4611686018427387904L, new Class[0],
        List.class)) {
      return (List<OrderInfo>) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, "8826e566ebbb453a2a58447805540ba6", new Class[0], List.class);
    }
    OrderList orderList = getUnCheckOrderModel();
    if (orderList == null) {
      return new ArrayList<>();
    }
    List<OrderInfo> list = orderList.getResults();
    if (CollectionUtils.isEmpty(list)) {
      list = new ArrayList<>();
    }
    return list;
  }

  public int getUnCheckOrderTotalCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d13394b687d5dd51323af65a7e3be277", 4611686018427387904L, new Class[0],
        Integer.TYPE)) {
      return (int) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, "d13394b687d5dd51323af65a7e3be277", new Class[0], Integer.TYPE);
    }
    // Zero when data or the unchecked section is missing. Otherwise it returns the total reported
    // by that OrderList.
    OrderList unCheckOrderModel = getUnCheckOrderModel();
    return unCheckOrderModel == null ? 0 : unCheckOrderModel.getTotal();
  }

  public OrderList getUnConfirmOrderModel() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51c0a8a0640db6ddef36973cd0700833", 4611686018427387904L, new Class[0],
        OrderList.class) ? (OrderList) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "51c0a8a0640db6ddef36973cd0700833", new Class[0], OrderList.class)
        : data == null ? null : data.getUnConfirmOrderModel();
  }

  /**
   * Mirrors getUnCheckOrderResults for the unconfirmed section, with the same empty-list
   * fallbacks.
   */
  public List<OrderInfo> getUnConfirmOrderResults() {

    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0057ef91271b71bc76e149057908a64", 4611686018427387904L, new Class[0],
        List.class)) {
      return (List<OrderInfo>) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0057ef91271b71bc76e149057908a64", new Class[0], List.class);
    }
    OrderList orderList = getUnConfirmOrderModel();
    if (orderList == null) {
      return new ArrayList<>();
    }
    List<OrderInfo> list = orderList.getResults();
    if (CollectionUtils.isEmpty(list)) {
      list = new ArrayList<>();
    }
    return list;
  }

  public int getUnConfirmOrderTotalCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1dabe710149d7f6de8b2d69ec96e34fc", 4611686018427387904L, new Class[0],
        Integer.TYPE)) {
      return (int) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, "1dabe710149d7f6de8b2d69ec96e34fc", new Class[0], Integer.TYPE);
    }
    // Zero when data or the unconfirmed section is missing. Otherwise it returns that list's own
    // total.
    OrderList unConfirmOrderModel = getUnConfirmOrderModel();
    return unConfirmOrderModel == null ? 0 : unConfirmOrderModel.getTotal();
  }

  /**
   * True when data is null, or when all four sections are empty. That means bad comments are null
   * or isEmpty, the spread ad is null, and each order list is null or isEmpty. The spread ad has
   * no emptiness check, so any non-null ad model makes the response non-empty even if all its
   * fields are blank. For example, no bad comments, no ad, an empty unchecked list and a non-empty
   * unconfirmed list give false.
   */
  public boolean isEmptyData() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5748e67ab071b171c4b542564e46aa0b", 4611686018427387904L, new Class[0],
        Boolean.TYPE) ? (boolean) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "5748e67ab071b171c4b542564e46aa0b", new Class[0], Boolean.TYPE)
        : data == null
            || ((data.getBadCommentModel() == null || data.getBadCommentModel().isEmpty()) && data.getSpreadAdModel() == null && (
                (data.getUnCheckOrderModel() == null || data.getUnCheckOrderModel().isEmpty()) && (
                    data.getUnConfirmOrderModel() == null || data.getUnConfirmOrderModel().isEmpty())));
  }

  public boolean isPoiOnsite() {
    return isPoiOnsite;
  }

  /**
   * Stores the caller's list itself, so later changes the caller makes to it show up in
   * getAnimationPositions and getItemRemovedCount.
   */
  public void setAnimationPositions(List<Integer> animationPositions) {
    this.animationPositions = animationPositions;
  }

  /**
   * Replaces every section at once. Passing null makes each section getter fall back to null, zero
   * or an empty list, and makes isEmptyData return true.
   */
  public void setData(TodoListDataModel data) {
    this.data = data;
  }

  public void setPoiOnsite(boolean poiOnsite) {
    isPoiOnsite = poiOnsite;
  }
}
