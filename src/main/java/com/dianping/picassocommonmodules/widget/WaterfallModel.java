/*
 * Holds the decoded settings of a waterfall list: its items, an optional header and footer, layout
 * numbers such as columns, spacing and padding, and several flags. The constructor sets non-zero
 * defaults first. readExtraProperty then overwrites one field for each recognised numeric key and
 * passes every other key to PicassoModel. Afterwards, transformComponent swaps in a replacement
 * model whose component id matches the footer, the header or an item. For an item swap, it also
 * passes the index and the new model to the attached PCSWaterfallAdapter.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.Keep;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.IndexPathModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.annotation.PCSIgnored;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterfallModel extends PicassoModel {
    @PCSIgnored
    @Keep
    public PCSWaterfallAdapter adapter;
    public String label;
    public PicassoModel[] items;
    public PicassoModel header;
    public PicassoModel footer;
    public int preloadDistance;
    public float spacing;
    public int columnSpacing;
    public int maxItems;
    public int minItems;
    public int paddingTop;
    public int paddingBottom;
    public int columnCount;
    public float itemRatio;
    public String identifier;
    public String reuseId;
    /**
     * maxWidth and minWidth are boxed, so null means the key was never decoded, which is different
     * from a decoded 0.
     */
    public Float maxWidth;
    public Float minWidth;
    public IndexPathModel[] indexPaths;
    public int rowSpan;
    public int colSpan;
    public int pageSize;
    public boolean reversed;
    public boolean enabled;
    /**
     * Boxed so that null means not decoded, unlike the primitive flags, which fall back to false
     * or to a constructor default.
     */
    public Boolean scrollable;

    public boolean sticky;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<WaterfallModel> DECODER = new DecodingFactory<WaterfallModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public WaterfallModel[] createArray(int size) {
            return new WaterfallModel[size];
        }

        @Override
        public WaterfallModel createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5548c97c09cd7b2686012ae3833ff41", 4611686018427387904L) ? (WaterfallModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5548c97c09cd7b2686012ae3833ff41") : new WaterfallModel();
        }
    };

    public WaterfallModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy handles construction, the defaults below are not applied and every field
        // keeps its Java default.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c005c4becb27e20bce2cdea721efd193", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c005c4becb27e20bce2cdea721efd193");
            return;
        }
        // These values hold until decoding overwrites them; for example, maxItems and minItems
        // stay -1 and both spans stay 1 unless their keys are read.
        this.rowSpan = 1;
        this.colSpan = 1;
        this.preloadDistance = 15;
        this.maxItems = -1;
        this.minItems = -1;
        // enabled starts true, so a model decoded without key 60080 stays enabled.
        this.reversed = false;
        this.sticky = false;
        this.enabled = true;
    }

    @Override // com.dianping.picasso.model.PicassoModel
    @Keep
    public void readExtraProperty(int i, Unarchived unarchived) throws ArchiveException {
        Object[] objArr = {new Integer(i), unarchived};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6e723460e9de0e825d3f02518c6c4521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6e723460e9de0e825d3f02518c6c4521");
            return;
        }
        // Each case sets exactly one field and returns. Numbers arrive as doubles and are cast,
        // which truncates toward zero: 3.7 becomes 3 and -0.5 becomes 0 for the int fields.
        switch (i) {
            case 334:
                // Each element is decoded with IndexPathModel's decoder, and the new array
                // replaces any earlier one.
                this.indexPaths = (IndexPathModel[]) unarchived.readArray(IndexPathModel.PICASSO_DECODER);
                return;
            case 4754:
                this.sticky = unarchived.readBoolean();
                return;
            case 5151:
                this.pageSize = (int) unarchived.readDouble();
                return;
            case 10335:
                this.identifier = unarchived.readString();
                return;
            case 12549:
                this.scrollable = Boolean.valueOf(unarchived.readBoolean());
                return;
            case 13145:
                this.rowSpan = (int) unarchived.readDouble();
                return;
            case 19523:
                this.minItems = (int) unarchived.readDouble();
                return;
            case 23565:
                this.paddingTop = (int) unarchived.readDouble();
                return;
            case 23584:
                // The header and footer are decoded as generic PicassoModel instances;
                // transformComponent later matches them by component id.
                this.header = (PicassoModel) unarchived.readObject(PicassoModel.PICASSO_DECODER);
                return;
            case 26040:
                this.reversed = unarchived.readBoolean();
                return;
            case 32162:
                this.maxItems = (int) unarchived.readDouble();
                return;
            case 32429:
                this.label = unarchived.readString();
                return;
            case 34602:
                // Both width bounds are narrowed from double to float before boxing.
                this.minWidth = Float.valueOf((float) unarchived.readDouble());
                return;
            case 34603:
                this.maxWidth = Float.valueOf((float) unarchived.readDouble());
                return;
            case 37377:
                this.footer = (PicassoModel) unarchived.readObject(PicassoModel.PICASSO_DECODER);
                return;
            case 48053:
                this.reuseId = unarchived.readString();
                return;
            case 48911:
                this.itemRatio = (float) unarchived.readDouble();
                return;
            case 55561:
                this.paddingBottom = (int) unarchived.readDouble();
                return;
            case 55740:
                // The stored value is the decoded number: 2.0 becomes 2, 0.0 becomes
                // 0.
                this.columnCount = (int) unarchived.readDouble();
                return;
            case 59328:
                // Each element is decoded as a generic PicassoModel; transformComponent uses the
                // array index when it notifies the adapter.
                this.items = (PicassoModel[]) unarchived.readArray(PicassoModel.PICASSO_DECODER);
                return;
            case 60080:
                this.enabled = unarchived.readBoolean();
                return;
            case 60580:
                this.columnSpacing = (int) unarchived.readDouble();
                return;
            case 65013:
                this.preloadDistance = (int) unarchived.readDouble();
                return;
            default:
                // Keys not listed here go to PicassoModel, so properties shared with other models
                // are still decoded.
                super.readExtraProperty(i, unarchived);
                return;
        }
    }

    /**
     * Replaces the first held model whose component id equals the argument's and returns whether
     * any was replaced. It checks the footer first, then the header, then items in index order. A
     * model that matches both the footer and the header replaces only the footer.
     */
    @Override // com.dianping.picasso.model.PicassoModel
    public boolean transformComponent(PicassoModel picassoModel) {
        Object[] objArr = {picassoModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df04c2034a0647627921bea52bfae2d9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df04c2034a0647627921bea52bfae2d9")).booleanValue();
        }
        // A null model, or one marked null, replaces nothing and returns false.
        if (picassoModel == null || picassoModel.isNull()) {
            return false;
        }
        // equalComponentId is called on the argument, so a null footer or header is passed to it
        // as a parameter rather than dereferenced here.
        if (picassoModel.equalComponentId(this.footer)) {
            this.footer = picassoModel;
            return true;
        } else if (picassoModel.equalComponentId(this.header)) {
            this.header = picassoModel;
            return true;
        } else {
            // With no items array, the search is skipped and false is returned. With three items
            // where index 1 matches, items[1] is replaced and the loop stops before index 2.
            if (this.items != null) {
                int i = 0;
                while (true) {
                    PicassoModel[] picassoModelArr = this.items;
                    if (i >= picassoModelArr.length) {
                        break;
                    } else if (picassoModel.equalComponentId(picassoModelArr[i])) {
                        this.items[i] = picassoModel;
                        // The adapter is told only about item swaps, not header or footer ones,
                        // and only when one is attached.
                        PCSWaterfallAdapter pCSWaterfallAdapter = this.adapter;
                        if (pCSWaterfallAdapter != null) {
                            pCSWaterfallAdapter.updateItem(i, picassoModel);
                        }
                        return true;
                    } else {
                        i++;
                    }
                }
            }
            // No match was found, so every field is left unchanged.
            return false;
        }
    }
}
