/*
 * Keeps a list of RevenueFunctionAreaModel entries for one pager item. add creates the list the
 * first time it is needed and then appends to it. getData returns a new empty list when nothing is
 * stored, and the stored list itself otherwise.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RevenueFunctionPagerItemModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private List<RevenueFunctionAreaModel> data;

    public void add(RevenueFunctionAreaModel model) {
        // When a patch redirect is installed and claims this method, PatchProxy.accessDispatch
        // handles the call and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "a07d93b96973e2defd4b9ea6c8cc07b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "a07d93b96973e2defd4b9ea6c8cc07b4");
            return;
        }
        // The list is created on the first add, so a model left with null data (for example after
        // setData(null)) still accepts items.
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(model);
    }

    public List<RevenueFunctionAreaModel> getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a908f6ad62dcc2c085cfbe8dc32a498a", 4611686018427387904L)) {
            return (List<RevenueFunctionAreaModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a908f6ad62dcc2c085cfbe8dc32a498a");
        }
        // When the list is null or empty, callers get a new detached list and anything they add to
        // it is lost. When it is non-empty, they get the stored list itself, so their changes show
        // up here.
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(List<RevenueFunctionAreaModel> data) {
        this.data = data;
    }
}
