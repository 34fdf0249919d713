/*
 * Plain data holder for an uploaded image record: its id, url, description, front flag, status
 * text and creation time. Most accessors read or write their field directly. setId and
 * setCreateTime first ask PatchProxy whether the shared static redirect claims the call, and if so
 * they hand the call over and leave the field unchanged.
 */
package com.sankuai.mhotel.egg.component.imagepicker.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class UploadData {

    /**
     * Shared by every instance; when it is null or does not claim a method, the method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private String url;
    private String imgDesc;
    private boolean isFront;
    private String status;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        // The primitive argument is boxed into an Object array so it can be passed to the generic
        // patch dispatch.
        Object[] os = {new Long(id)};
        ChangeQuickRedirect changeQuickRedirect = UploadData.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8944489e6b008ec4b233401246e7bc2b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8944489e6b008ec4b233401246e7bc2b");
            // Returning here skips the assignment below, so the patched code alone decides what
            // happens to id.
            return;
        }
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(final String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public boolean isFront() {
        return isFront;
    }

    public void setFront(final boolean front) {
        isFront = front;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(final long createTime) {
        // Same dispatch as setId: if the redirect claims the call, createTime is not assigned
        // here.
        Object[] os = {new Long(createTime)};
        ChangeQuickRedirect changeQuickRedirect = UploadData.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c78a7272d1cea25508135d55c7cf9466",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c78a7272d1cea25508135d55c7cf9466");
            return;
        }
        this.createTime = createTime;
    }
}
