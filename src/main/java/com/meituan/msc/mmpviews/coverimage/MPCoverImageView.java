/*
 * Rounded image view that also stores a marker id, exposed through MarkerView, and an EnvFilter
 * listener, exposed through ViewListenerHolder. Both are plain fields set and read without checks.
 */
package com.meituan.msc.mmpviews.coverimage;

import android.content.Context;

import com.meituan.msc.mmpviews.coverview.MarkerView;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.modules.page.ViewListenerHolder;
import com.meituan.msi.page.EnvFilter;

public class MPCoverImageView extends MPRoundImageView implements MarkerView, ViewListenerHolder {
    /**
     * Stays null unless the manager sets it, which it does only when the callout config is
     * enabled.
     */
    private String markerId;

    public MPCoverImageView(Context context) {
        super(context);
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    @Override
    public String getMarkerId() {
        return markerId;
    }

    private EnvFilter viewListener;

    @Override
    public void setViewListener(EnvFilter viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public EnvFilter getViewListener() {
        return viewListener;
    }
}
