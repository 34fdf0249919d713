/*
 * Gives each grid position its span width by asking the current adapter, reached through the
 * action's activity, whether that position is a header. ImageGroupsLoadedAction.onImagesLoaded
 * installs it on the four-column GridLayoutManager it creates.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.support.v7.widget.GridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Lets group headers take a whole grid row while each image takes one span.
 */
public class FrontImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final ImageGroupsLoadedAction action;
    public final GridLayoutManager manager;

    public FrontImageSpanSizeLookup(ImageGroupsLoadedAction action, GridLayoutManager manager) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c887790bc408619b8f1bdc70088f6df4", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c887790bc408619b8f1bdc70088f6df4");
        }
        // activity.adapter is read on every call, so after a reload the new adapter is used. With
        // 4 columns, a header plus 6 images is laid out as a full header row, then a row of 4 and
        // a row of 2.
        return action.activity.adapter.isHeader(position) ? manager.getSpanCount() : 1;
    }
}
