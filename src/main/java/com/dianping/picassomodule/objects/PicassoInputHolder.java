/*
 * Holds one PicassoImportedInput for the shield input-holder contract and reports its size from
 * the computed model's width and height, truncated to int, or 0 while there is no input or model.
 */
package com.dianping.picassomodule.objects;

import com.dianping.shield.dynamic.objects.InputHolder;

public class PicassoInputHolder extends InputHolder {
    public PicassoImportedInput input;

    @Override
    public void setViewInput(Object cellInput) {
        // Other input types are ignored, keeping any earlier input.
        if (cellInput instanceof PicassoImportedInput) {
            this.input = (PicassoImportedInput) cellInput;
        }
    }

    @Override
    public Object getViewInput() {
        return input;
    }

    @Override
    public boolean hasInput() {
        return input != null;
    }

    @Override
    public int getInputHeight() {
        return input != null && input.getModel() != null ? (int) input.getModel().height : 0;
    }

    @Override
    public int getInputWidth() {
        return input != null && input.getModel() != null ? (int) input.getModel().width : 0;
    }
}
