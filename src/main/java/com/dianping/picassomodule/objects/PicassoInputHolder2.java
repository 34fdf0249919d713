/*
 * Keeps the PicassoInput handed to a cache task and reports whether it is set and how large its
 * view model is, so callers can ask for height and width before painting. Input of any other type
 * is ignored, and a missing input or view model yields 0 for both sizes.
 */
package com.dianping.picassomodule.objects;

import com.dianping.picasso.PicassoInput;
import com.dianping.shield.dynamic.objects.CacheLotteryTask;
import com.meituan.robust.ChangeQuickRedirect;

public class PicassoInputHolder2 extends CacheLotteryTask {

    public static ChangeQuickRedirect changeQuickRedirect;
    public PicassoInput input;

    @Override
    public void setViewInput(Object o) {
        if (o instanceof PicassoInput) {
            this.input = (PicassoInput) o;
        }
    }

    @Override
    public Object getViewInput() {
        return this.input;
    }

    @Override
    public boolean hasInput() {
        return this.input != null;
    }

    @Override
    public int getInputHeight() {
        PicassoInput picassoInput = this.input;
        if (picassoInput == null || picassoInput.viewModel == null) {
            return 0;
        }

        // The cast to int drops any fractional part of the view model's height.
        return (int)this.input.viewModel.height;
    }

    @Override
    public int getInputWidth() {

        PicassoInput picassoInput = this.input;
        if (picassoInput == null || picassoInput.viewModel == null) {
            return 0;
        }

        return (int)this.input.viewModel.width;
    }
}
