/*
 * Holds the hotel id (poiId) and the chosen image id that applyFrontImage sends as its request
 * body; ImageGroupsLoadedAction builds one when the user submits a selection.
 */
package com.sankuai.mhotel.biz.hotelinfo.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class ApplyFrontImageRequest {

    /**
     * Shared by all instances and passed to PatchProxy in every guarded method, so that a method
     * can be replaced by an installed patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long poiId;
    private long imageId;

    public ApplyFrontImageRequest(long poiId, long imageId) {
        // When PatchProxy reports a patch for this constructor, the boxed arguments go to it and
        // the early return leaves both fields at 0.
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(imageId)}, this, changeQuickRedirect, false, "6dc2c1250755fa4a719177c85d801011", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(imageId)}, this, changeQuickRedirect, false, "6dc2c1250755fa4a719177c85d801011");
            return;
        }
        // Without a patch the values are stored unchanged, with no range check, so 0 or a negative
        // id is sent as given.
        this.poiId = poiId;
        this.imageId = imageId;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        // The setter has the same guard: a patch runs in its place and the field keeps its old
        // value.
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "3853bb4419bfd208b498636de0007518", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "3853bb4419bfd208b498636de0007518");
            return;
        }
        this.poiId = poiId;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        if (PatchProxy.isSupport(new Object[]{new Long(imageId)}, this, changeQuickRedirect, false, "b24645d3a5c58e7345536e4d2985d823", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(imageId)}, this, changeQuickRedirect, false, "b24645d3a5c58e7345536e4d2985d823");
            return;
        }
        this.imageId = imageId;
    }

}
