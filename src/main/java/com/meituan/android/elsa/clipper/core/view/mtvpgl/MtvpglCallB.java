/*
 * Holds an owner object and an index fixed at construction, so that the index can be passed to the
 * owner's dispatchIndexChange later by whatever thread or queue runs this Runnable. The object
 * keeps no other state.
 */
package com.meituan.android.elsa.clipper.core.view.mtvpgl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that forwards an index to the view callback.
 */
public final class MtvpglCallB implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int index;
    private final ElsaMTVPGLView$2 owner;


    public MtvpglCallB(ElsaMTVPGLView$2 owner,int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MtvpglCallB.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patch handles the call and the
        // forward below is skipped.
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "6cb2f8b848a8a5ddfe6bad3de3b84ff2", 4611686018427387904L)){
           PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "6cb2f8b848a8a5ddfe6bad3de3b84ff2");
            return;
        } 
        owner.dispatchIndexChange( index);
    }
}
