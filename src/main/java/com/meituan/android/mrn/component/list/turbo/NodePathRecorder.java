/*
 * Tracks the current position in a tree walk as a stack of child indices, stored as strings.
 * forward pushes an index when descending and back pops the last one when returning. For example,
 * forward(0) then forward(3) gives ["0", "3"], and a following back leaves ["0"]. Calls must stay
 * balanced.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NodePathRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> nodePath;

    public NodePathRecorder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NodePathRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c2cf1e73a5662d72c0e4005b3ea4efb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c2cf1e73a5662d72c0e4005b3ea4efb");
        } else {
            this.nodePath = new ArrayList();
        }
    }

    public void forward(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = NodePathRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f67b4991ca0dd496bd8ff86a5580148d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f67b4991ca0dd496bd8ff86a5580148d");
        } else {
            this.nodePath.add(String.valueOf(i));
        }
    }

    /**
     * On an empty path this computes remove(-1), which throws IndexOutOfBoundsException.
     */
    public void back() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NodePathRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "67b2d0e65aeb00d26b8a82bee5f41474", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "67b2d0e65aeb00d26b8a82bee5f41474");
            return;
        }
        List<String> list = this.nodePath;
        list.remove(list.size() - 1);
    }

    /**
     * Hands out the internal list itself, so later forward and back calls change what the caller
     * holds.
     */
    public List<String> getNodePath() {
        return this.nodePath;
    }
}
