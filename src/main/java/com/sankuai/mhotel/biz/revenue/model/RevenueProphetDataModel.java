/*
 * Wraps a link URL and the list of prophet activity events. getActivityEvents hands out a new list
 * with null entries removed instead of the stored list.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RevenueProphetDataModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String url;
    private List<RevenueProphetDataItemModel> activityEvents;

    public String getUrl() {
        return url;
    }

    public List<RevenueProphetDataItemModel> getActivityEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4f2fae68400b5f21bfdbcb1a9ea36e7", 4611686018427387904L)) {
            return (List<RevenueProphetDataItemModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4f2fae68400b5f21bfdbcb1a9ea36e7");
        }

        // A null or empty source gives a new empty list, so callers can iterate without a null
        // check.
        if (CollectionUtils.isEmpty(activityEvents)) {
            return new ArrayList<>();
        }

        // Copies the non-null entries in their original order, so [a, null, b] becomes [a, b]. The
        // copy is a fresh list, so changing it leaves activityEvents untouched.
        List<RevenueProphetDataItemModel> mActivityEvents = new ArrayList<>();
        for (int i = 0; i < activityEvents.size(); i++) {
            if (activityEvents.get(i) != null) {
                mActivityEvents.add(activityEvents.get(i));
            }
        }

        return mActivityEvents;
    }
}
