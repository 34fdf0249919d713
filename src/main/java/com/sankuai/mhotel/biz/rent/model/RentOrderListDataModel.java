/*
 * Holds the rent orders for a paged list, as a ListData that the shutter paging layer grows one
 * page at a time. init must run before append, because append adds into orderList without a null
 * check. append then copies each non-empty page's orders onto this same instance. size and
 * getOrderList treat a null or empty list as empty. totalCount is only read here; its value comes
 * from outside the class, such as when Gson fills the data field of RentOrderListModel.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.meituan.hotel.shutter.ListData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class RentOrderListDataModel implements ListData<RentOrderListDataItemModel>, Serializable {
    /**
     * Robust hot-patch hook shared by all instances; when PatchProxy.isSupport accepts a call,
     * accessDispatch runs the patch in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int totalCount;
    private List<RentOrderListDataItemModel> orderList;

    public RentOrderListDataModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdc81aeed8d8a9e3c38a33aea914f124", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdc81aeed8d8a9e3c38a33aea914f124", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "406d123c09068c3aaf2a9da44f35d494", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "406d123c09068c3aaf2a9da44f35d494", new Class[0], Void.TYPE);
            return;
        }
        // Replaces any existing list, so calling init on a filled model discards its orders;
        // append depends on this list being non-null.
        orderList = new ArrayList<>();
    }

    @Override
    public ListData<RentOrderListDataItemModel> append(PageData<RentOrderListDataItemModel> other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "39b690caa6519e732ed66957c0e600a6", 4611686018427387904L, new Class[]{ListData.class}, ListData.class)) {
            return (ListData) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "39b690caa6519e732ed66957c0e600a6", new Class[]{ListData.class}, ListData.class);
        } else if (other != null && (other instanceof RentOrderListDataModel)) {
            // Only another RentOrderListDataModel contributes orders; a null page or any other
            // ListData type leaves the list unchanged, and this is still returned.
            List<RentOrderListDataItemModel> temp = ((RentOrderListDataModel) other).getOrderList();
            // getOrderList gives a fresh empty list for an empty page, so this check only skips a
            // useless addAll.
            if (!CollectionUtils.isEmpty(temp)) {
                orderList.addAll(temp);
            }
        }
        // Returns the receiver rather than a new object, so the accumulated list is changed in
        // place.
        return this;
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef35bf6297c0013cad7a04ae13be1c8d", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef35bf6297c0013cad7a04ae13be1c8d", new Class[0], Integer.TYPE)).intValue();
        }
        // A null list, as before init or when Gson leaves the field unset, counts as size 0
        // instead of throwing.
        if (CollectionUtils.isEmpty(orderList)) {
            return 0;
        }
        return orderList.size();
    }

    public List<RentOrderListDataItemModel> getOrderList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7121623144dab66ead63a7ce80eaa3c", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7121623144dab66ead63a7ce80eaa3c", new Class[0], List.class);
        }
        // For a null or empty list a new ArrayList is returned on each call, so items added to it
        // are not kept by this model; otherwise the live list itself is returned.
        if (CollectionUtils.isEmpty(orderList)) {
            return new ArrayList();
        }
        return orderList;
    }

    public int getTotalCount() {
        return this.totalCount;
    }
}
