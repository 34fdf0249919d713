/*
 * Entity pairing a Long id with a Long last-modified time. DealAlbumRequestDao maps id to the _id
 * primary key column and lastModified to LAST_MODIFIED, building instances through the
 * two-argument constructor and refilling them through the setters.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealAlbumRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until it is set; DealAlbumRequestDao.updateKeyAfterInsert stores the SQLite row id here
     * after an insert.
     */
    private Long id;
    private Long lastModified;

    public DealAlbumRequest() {
    }

    public DealAlbumRequest(Long id) {
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c267f66824a738113c6a8da827cb4a25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c267f66824a738113c6a8da827cb4a25");
            return;
        }
        this.id = id;
    }

    /**
     * If PatchProxy takes the call, neither field is assigned here.
     */
    public DealAlbumRequest(Long id, Long lastModified) {
        Object[] args = {id, lastModified};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dcc16ab6d73e122ec0d1eb88dc5007d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dcc16ab6d73e122ec0d1eb88dc5007d6");
            return;
        }
        this.id = id;
        this.lastModified = lastModified;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
