package com.sankuai.mhotel.biz.order.model;

import android.text.TextUtils;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.order.type.OrderConsumeType;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.model.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class OrderDepartureDebitModel extends DetailViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int dataType;
    private OrderConsumeType consumeType;
    /**
     * Shared backing list; it is null after the no-arg constructor, or after the list constructor
     * when given null.
     */
    private List<OrderExtraConsumeGoodsResultModel> mResultModels;
    private String remark;

    public OrderDepartureDebitModel() {

    }

    public OrderDepartureDebitModel(List<OrderExtraConsumeGoodsResultModel> resultModels) {
        // When PatchProxy supports this call, the dispatched code runs instead and the assignment
        // below is skipped; the same pattern guards each method here that uses it.
        if (PatchProxy.isSupport(new Object[]{resultModels}, this, changeQuickRedirect, false, "8e11832a4f2ecaf666899dc364e5cb61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultModels}, this, changeQuickRedirect, false, "8e11832a4f2ecaf666899dc364e5cb61");
            return;
        }
        // Stores the list as given, including null or empty, unlike setResultModels; it is kept by
        // reference, so later changes to the caller's list show here.
        mResultModels = resultModels;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public OrderConsumeType getConsumeType() {
        // A null field means no type was set; NO_CONSUME is reported, but the field itself stays
        // null.
        if (consumeType == null) {
            return OrderConsumeType.NO_CONSUME;
        }
        return consumeType;
    }

    public void setConsumeType(OrderConsumeType consumeType) {
        this.consumeType = consumeType;
    }

    public void setResultModels(List<OrderExtraConsumeGoodsResultModel> models) {
        if (PatchProxy.isSupport(new Object[]{models}, this, changeQuickRedirect, false, "033b1356b62216000ac46cbd6ce8dceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{models}, this, changeQuickRedirect, false, "033b1356b62216000ac46cbd6ce8dceb");
            return;
        }
        // Null or empty input becomes a new ArrayList, so later appends need no null check; a
        // nonempty list is kept by reference.
        mResultModels = CollectionUtils.isEmpty(models) ? new ArrayList<OrderExtraConsumeGoodsResultModel>() : models;
    }

    public void addGoodsResultModel(OrderExtraConsumeGoodsResultModel models) {
        if (PatchProxy.isSupport(new Object[]{models}, this, changeQuickRedirect, false, "5179ebbc68afa862d81dbec0346e3cc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{models}, this, changeQuickRedirect, false, "5179ebbc68afa862d81dbec0346e3cc6");
            return;
        }
        // An empty existing list is also swapped for a new one, which cuts the link to a caller's
        // empty list. A null argument still leaves a fresh empty list behind.
        if (CollectionUtils.isEmpty(mResultModels)) {
            mResultModels = new ArrayList<>();
        }
        if (models != null) {
            mResultModels.add(models);
        }
    }

    public List<OrderExtraConsumeGoodsResultModel> getResultModels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5b53ee96c649fc51168f63673a37751", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5b53ee96c649fc51168f63673a37751");
        }
        // For a null or empty list this returns a new throwaway list, and items added to it are
        // lost. Use addGoodsResultModel to append.
        return CollectionUtils.isEmpty(mResultModels) ? new ArrayList<OrderExtraConsumeGoodsResultModel>() : mResultModels;
    }

    public String getRemark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74d5785f43ba39ac390f511472326c84", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74d5785f43ba39ac390f511472326c84");
        }
        // Both null and "" yield "".
        return TextUtils.isEmpty(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public boolean isInputValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f07802b77cfd35d0a91655934feffe77", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f07802b77cfd35d0a91655934feffe77")).booleanValue();
        }
        // At least one line is required; a missing or empty list is invalid.
        if (CollectionUtils.isEmpty(mResultModels)) {
            return false;
        }
        for (OrderExtraConsumeGoodsResultModel orderExtraConsumeGoodsResultModel : mResultModels) {
            if (orderExtraConsumeGoodsResultModel == null) {
                return false;
            }
            if (new BigDecimal(toDouble(orderExtraConsumeGoodsResultModel.getTotalPrice())).compareTo(new BigDecimal(0)) == 0) {
                return false;
            }
        }
        return true;
    }

    public double getTotalPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cc48c8a5f8c77d893a16a7aea1e6ff4", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cc48c8a5f8c77d893a16a7aea1e6ff4")).doubleValue();
        }
        double totalPrice = 0.0;
        // A null or empty list totals 0.0.
        if (CollectionUtils.isEmpty(mResultModels)) {
            return totalPrice;
        }
        for (OrderExtraConsumeGoodsResultModel orderExtraConsumeGoodsResultModel : mResultModels) {
            if (orderExtraConsumeGoodsResultModel == null) {
                continue;
            }
            String thisPrice = orderExtraConsumeGoodsResultModel.getTotalPrice();
            if (TextUtils.isEmpty(thisPrice)) {
                continue;
            }
            totalPrice += toDouble(thisPrice);
        }
        return totalPrice;
    }

    /**
     * Any exception from Double.parseDouble, including the NullPointerException for a null
     * argument, is printed and turned into 0, so a return of 0 does not tell "0" apart from bad
     * input.
     */
    private double toDouble(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "bb8077cc5d224365cad7146c4a0fbb7d", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "bb8077cc5d224365cad7146c4a0fbb7d")).doubleValue();
        }
        double value = 0d;
        try {
            value = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
