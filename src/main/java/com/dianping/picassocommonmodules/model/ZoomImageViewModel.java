/*
 * Decodes a zoomable image view model: original, local and thumbnail image sources, loading and
 * error images, content mode, scale, a zoom switch and a caption. The constructor sets the string
 * fields to empty strings and turns zoom on. readExtraProperty overwrites whichever fields appear
 * in the stream and defers other keys to PicassoModel. switchModel passes the result to
 * ZoomImageParams. Unlike the other models here, switchModel keeps an existing viewParams object
 * and only fills it again.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocommonmodules.model.params.ZoomImageParams;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomImageViewModel extends PicassoModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final DecodingFactory<ZoomImageViewModel> DECODER = new DecodingFactory<ZoomImageViewModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ZoomImageViewModel[] createArray(int size) {
            return newArray(size);
        }

        @Override
        public ZoomImageViewModel createInstance() {
            return newInstance();
        }

        public ZoomImageViewModel newInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "601ce4496d3c55fee85ee039a5e3052f", 4611686018427387904L)) {
                return (ZoomImageViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "601ce4496d3c55fee85ee039a5e3052f");

            }
            return new ZoomImageViewModel();
        }

        public ZoomImageViewModel[] newArray(int size) {
            return new ZoomImageViewModel[size];
        }
    };

    @Expose
    public String imageUrl;//原始图URL
    @Expose
    public String localPath;//本地URL
    @Expose
    public String thumbnailUrl;//缩略图URL
    @Expose
    public String contentMode;
    @Expose
    public String errorImage;
    @Expose
    public String loadingImage;
    /**
     * Stays 0 when the stream has no scale key.
     */
    @Expose
    public int scale;//缩放大小
    @Expose
    public boolean zoomEnabled;
    public String caption;

    public ZoomImageViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66c1068c62c0e170cbf9b816b63a9dec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66c1068c62c0e170cbf9b816b63a9dec");
            return;
        }

        // With these empty-string defaults, an absent source or image key leaves "" rather than
        // null.
        imageUrl = "";
        thumbnailUrl = "";
        localPath = "";
        errorImage = "";
        loadingImage = "";
        contentMode = "";

        caption = "";
        // Zoom stays on unless the stream explicitly sends false.
        zoomEnabled = true;
    }

    @Override
    public void readExtraProperty(int propertyId, Unarchived unarchived) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{propertyId,unarchived}, this, changeQuickRedirect, false, "b44592bd9231b0111cd464044e30376e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{propertyId,unarchived}, this, changeQuickRedirect, false, "b44592bd9231b0111cd464044e30376e");
            return;
        }
        // The numeric scale is truncated to int, so 2.5 becomes 2; every other known key is a
        // string or boolean stored as read.
        switch (propertyId) {
            case 64956:
                this.scale = (int) unarchived.readDouble();
                break;
            case 25108:
                this.imageUrl = unarchived.readString();
                break;
            case 23584:
                this.thumbnailUrl = unarchived.readString();
                break;
            case 55515:
                this.contentMode = unarchived.readString();
                break;
            case 43355:
                this.localPath = unarchived.readString();
                break;
            case 33418:
                this.caption = unarchived.readString();
                break;
            case 13479:
                this.zoomEnabled = unarchived.readBoolean();
                break;
            case 31817:
                this.loadingImage = unarchived.readString();
                break;
            case 52309:
                this.errorImage = unarchived.readString();
                break;
            default:
                super.readExtraProperty(propertyId, unarchived);
        }
    }

    @Override
    public void switchModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4882c6d2cf8bed15fc854fe9896ee31d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4882c6d2cf8bed15fc854fe9896ee31d");
            return;
        }
        // Created only on the first call; later calls refill the same ZoomImageParams instead of
        // replacing it.
        if (viewParams == null) {
            viewParams = new ZoomImageParams();
        }
        viewParams.switchModel(this);
    }
}
