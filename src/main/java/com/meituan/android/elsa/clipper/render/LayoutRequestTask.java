/*
 * Runnable that calls requestLayout on the CustomCameraView given at construction each time it
 * runs, so a layout request can be queued as a task.
 */
package com.meituan.android.elsa.clipper.render;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LayoutRequestTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set at construction; the task keeps a strong reference to this view for as long as the task
     * itself is kept.
     */
    private final CustomCameraView view;

    public LayoutRequestTask(CustomCameraView customCameraView) {
        this.view = customCameraView;
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3e8c8ba2c4b282192d849cb5354d0370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3e8c8ba2c4b282192d849cb5354d0370");
            return;
        }
        this.view.requestLayout();
    }
}
