/*
 * Decodes a dashed-line view model from an Unarchived stream and hands it to DashLineParams for
 * display. DECODER creates empty instances and arrays. readExtraProperty then fills dashIntervals
 * and dashStyle and passes every other key to PicassoModel. switchModel copies the decoded state
 * into a fresh DashLineParams. Each guarded method first asks PatchProxy whether a redirect is
 * registered through changeQuickRedirect, and if one is, runs it through accessDispatch instead of
 * its own body.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DashLineModel extends PicassoModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raw DecodingFactory, so createInstance and createArray are typed as Object; both forward to
     * the typed newInstance and newArray below.
     */
    public static final DecodingFactory<DashLineModel> DECODER = new DecodingFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object[] createArray(int length) {
            return newArray(length);
        }

        @Override
        public Object createInstance() {
            return newInstance();
        }

        public DashLineModel newInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c6b471073f258d0e3c3baa2fb62b313", 4611686018427387904L)) {
                return (DashLineModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c6b471073f258d0e3c3baa2fb62b313");

            }
            return new DashLineModel();
        }

        public DashLineModel[] newArray(int length) {
            return new DashLineModel[length];
        }
    };
    public double[] dashIntervals;
    public String dashStyle;

    @Override
    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{key, unarchived}, this, changeQuickRedirect, false, "e94e6c5da1a4e21018e85f9e40c5085d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, unarchived}, this, changeQuickRedirect, false, "e94e6c5da1a4e21018e85f9e40c5085d");
            return;
        }
        // Keys 28279 and 26575 are read here, and every other key goes to
        // PicassoModel.readExtraProperty, so properties shared with other models keep being
        // decoded.
        switch (key) {
            case 28279:
                dashIntervals = unarchived.readDoubleArray();
                break;
            case 26575:
                dashStyle = unarchived.readString();
                break;
            default:
                super.readExtraProperty(key, unarchived);
        }
    }

    @Override
    public void switchModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68e1588cdb9c0f8962cf17be0e68307e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68e1588cdb9c0f8962cf17be0e68307e");
            return;
        }
        // A new DashLineParams is built on every call, replacing any earlier one, and it reads the
        // fields decoded above.
        viewParams = new DashLineParams();
        viewParams.switchModel(this);
    }
}
