/*
 * Holds an owner object, a flag and an index, all fixed at construction, so that they can be
 * passed to the owner's dispatchState later by whatever thread or queue runs this Runnable. The
 * flag always goes first and the index second.
 */
package com.meituan.android.elsa.clipper.core.view.mtvpgl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that forwards a flag and an index to the view callback.
 */
public final class MtvpglCallBoolInt implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final boolean flag;
    private final int index;
    private final ElsaMTVPGLView$2 owner;


    public MtvpglCallBoolInt(ElsaMTVPGLView$2 owner, boolean flag, int index) {
        this.owner = owner;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public void run() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MtvpglCallBoolInt.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patch handles the call and the
        // forward below is skipped.
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a0b6ea929633943838898a1443e2982e", 4611686018427387904L)){
           PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a0b6ea929633943838898a1443e2982e");
            return;
        } 
        owner.dispatchState(flag , index);
    }
}
