/*
 * Holds an owner object fixed at construction, so that a deferred, argument-free call to its
 * dispatchEvent can be queued and run later on any thread.
 */
package com.meituan.android.elsa.clipper.core.view.mtvpgl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that notifies the view callback without arguments.
 */
public final class MtvpglCallVoid implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;


    private final ElsaMTVPGLView$2 owner;


    public MtvpglCallVoid(ElsaMTVPGLView$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MtvpglCallVoid.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patch handles the call and
        // dispatchEvent is skipped.
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "45a9992622885b66548e7062c5e86418", 4611686018427387904L)){
           PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "45a9992622885b66548e7062c5e86418");
            return;
        } 
        owner.dispatchEvent();
    }
}
