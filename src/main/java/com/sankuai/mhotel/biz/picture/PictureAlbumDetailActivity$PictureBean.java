/*
 * Holds one album picture's ids and review status on top of the base album bean, so the detail
 * activity can send picture, POI and partner ids to its set-front, delete and change-type calls.
 * The activity compares status with "Checking" and "Approved" to choose which buttons show and
 * whether a type change is allowed, and it matches roomId together with typeId to find the
 * pictures of one group.
 */
package com.sankuai.mhotel.biz.picture;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.basic.AlbumDetailActivity$Bean;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PictureAlbumDetailActivity$PictureBean extends AlbumDetailActivity$Bean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity that created this bean; the same instance is also passed to the base
     * constructor.
     */
    final PictureAlbumDetailActivity owner;
    private long partnerId;
    private long pictureId;
    private long poiId;
    private long roomId;
    private String status;
    private long typeId;

    public PictureAlbumDetailActivity$PictureBean(PictureAlbumDetailActivity pictureAlbumDetailActivity) {
        super(pictureAlbumDetailActivity);
        this.owner = pictureAlbumDetailActivity;
    }

    public final long getPoiId() {
        return this.poiId;
    }

    public final void setPoiId(long j) {
        this.poiId = j;
    }

    public final long getPartnerId() {
        return this.partnerId;
    }

    public final void setPartnerId(long j) {
        this.partnerId = j;
    }

    public final long getPictureId() {
        return this.pictureId;
    }

    public final void setPictureId(long j) {
        this.pictureId = j;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(long j) {
        this.roomId = j;
    }

    public final long getTypeId() {
        return this.typeId;
    }

    public final void setTypeId(long j) {
        this.typeId = j;
    }
}
