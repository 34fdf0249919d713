/*
 * Keeps a PicassoVCInput for a cache task and reports whether it is set and the size of the view
 * model reached through its vcHost. Each size getter first offers the call to PatchProxy; when
 * isSupport returns true, the dispatched result is returned and the body is skipped. Otherwise a
 * null input, vcHost or view model gives 0.
 */
package com.dianping.picassomodule.objects;

import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.dianping.shield.dynamic.objects.CacheLotteryTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoVCInputHolder extends CacheLotteryTask {

    public static ChangeQuickRedirect changeQuickRedirect;
    public PicassoVCInput vcInput;

    @Override
    public void setViewInput(Object o) {
        // Objects of any other type leave the current input unchanged, so a null input stays null.
        if (o instanceof PicassoVCInput) {
            this.vcInput = (PicassoVCInput) o;
        }
    }

    @Override
    public Object getViewInput() {
        return this.vcInput;
    }

    @Override
    public boolean hasInput() {
        return this.vcInput != null;
    }

    @Override
    public int getInputHeight() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f8f05bb66b5df292570dba86bfe6b534", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "f8f05bb66b5df292570dba86bfe6b534")).intValue();
        }
        PicassoVCInput picassoVCInput = this.vcInput;
        // All three links are checked in order because the view model is reached through vcHost;
        // any missing link gives size 0 instead of an exception.
        if (picassoVCInput == null || picassoVCInput.vcHost == null || this.vcInput.vcHost.getViewModel() == null) {
            return 0;
        }
        return (int) this.vcInput.vcHost.getViewModel().height;
    }

    @Override
    public int getInputWidth() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2003d03693862211bd283f2b1bab22b9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "2003d03693862211bd283f2b1bab22b9")).intValue();
        }
        PicassoVCInput picassoVCInput = this.vcInput;
        if (picassoVCInput == null || picassoVCInput.vcHost == null || this.vcInput.vcHost.getViewModel() == null) {
            return 0;
        }
        return (int) this.vcInput.vcHost.getViewModel().width;
    }
}
