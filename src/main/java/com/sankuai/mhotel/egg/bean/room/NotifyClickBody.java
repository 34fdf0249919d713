/*
 * Wraps a single int id, set through the constructor or setId.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class NotifyClickBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int id;

    /**
     * If a patch handles construction, the else branch is skipped and id stays 0 until setId is
     * called. setId itself has no patch check.
     */
    public NotifyClickBody(int id) {
        Object[] objArr = {new Integer(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2543752ef890f51f8c134fb04a1771e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2543752ef890f51f8c134fb04a1771e2");
        } else {
            this.id = id;
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
