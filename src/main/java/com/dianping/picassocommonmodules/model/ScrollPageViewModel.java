/*
 * Decodes a paged scroll container: its size and margins, paging and looping flags, auto-scroll
 * settings, indicator styling and an array of child page models. readExtraProperty maps each known
 * key to a field and defers the rest to PicassoModel. switchModel then builds ScrollPageViewParams
 * and a FrameLayout.LayoutParams from the decoded size and margins, so it relies on decoding
 * having finished. transformComponent swaps a single page for an updated model with the same
 * component id. If an adapter is attached, it also pushes the new page into the adapter's cache at
 * the same index.
 */
package com.dianping.picassocommonmodules.model;

import android.widget.FrameLayout;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.ParsingJSHelper;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.annotation.PCSIgnored;
import com.dianping.picassocommonmodules.widget.PicassoViewPagerAdapter;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollPageViewModel extends PicassoModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final DecodingFactory<ScrollPageViewModel> DECODER = new DecodingFactory<ScrollPageViewModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ScrollPageViewModel[] createArray(int size) {
            return newArray(size);
        }

        public ScrollPageViewModel newInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b55502917c992295a5e17adaa6afc860", 4611686018427387904L)) {
                return (ScrollPageViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b55502917c992295a5e17adaa6afc860");

            }
            return new ScrollPageViewModel();
        }

        @Override
        public ScrollPageViewModel createInstance() {
            return newInstance();
        }

        public ScrollPageViewModel[] newArray(int size) {
            return new ScrollPageViewModel[size];
        }
    };
    /**
     * Built by switchModel, not decoded, so it stays null until switchModel runs.
     */
    public FrameLayout.LayoutParams layoutParams;
    @Expose
    public int width;
    @Expose
    public int height;
    @Expose
    public int marginLeft;
    @Expose
    public int marginTop;
    @Expose
    public String identifier;
    @Expose
    public int scrollIndex;
    @Expose
    public boolean loop;
    @Expose
    public boolean pagingEnabled;
    @Expose
    public boolean bounce;
    @Expose
    public PicassoModel[] pages;
    @Expose
    public boolean autoScroll;
    @Expose
    public int autoScrollInterval;
    @Expose
    public String indicatorImage;
    @Expose
    public String indicatorColor;
    @Expose
    public boolean hidden;
    @Expose
    public int pageSpacing;
    @Expose
    public String[] itemNames;
    /**
     * Never assigned in this class; transformComponent uses it only when it is non-null.
     */
    @PCSIgnored
    public PicassoViewPagerAdapter adapter;

    @Override
    public void readExtraProperty(int propertyId, Unarchived unarchived) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{propertyId,unarchived}, this, changeQuickRedirect, false, "f6b17803465cf01f618c5b369ad91488", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{propertyId,unarchived}, this, changeQuickRedirect, false, "f6b17803465cf01f618c5b369ad91488");
            return;
        }
        // Numeric values arrive as doubles and are cast to int, which truncates toward zero: a
        // width of 120.9 becomes 120 and a margin of -4.5 becomes -4.
        switch (propertyId) {
            case 54013:
                hidden = unarchived.readBoolean();
                break;
            case 664:
                width = (int) unarchived.readDouble();
                break;
            case 22165:
                height = (int) unarchived.readDouble();
                break;
            case 3658:
                marginLeft = (int) unarchived.readDouble();
                break;
            case 3659:
                marginTop = (int) unarchived.readDouble();
                break;
            case 44321:
                identifier = unarchived.readString();
                break;
            case 1919:
                scrollIndex = (int) unarchived.readDouble();
                break;
            case 20207:
                loop = unarchived.readBoolean();
                break;
            case 10197:
                pagingEnabled = unarchived.readBoolean();
                break;
            case 26769:
                bounce = unarchived.readBoolean();
                break;
            case 2335:
                // Pages are decoded with PicassoModel's PICASSO_DECODER, so each element is built
                // by that factory and not by this class's DECODER.
                pages = unarchived.readArray(PICASSO_DECODER);
                break;
            case 28035:
                autoScroll = unarchived.readBoolean();
                break;
            case 26619:
                autoScrollInterval = (int) unarchived.readDouble();
                break;
            case 48213:
                indicatorImage = unarchived.readString();
                break;
            case 48053:
                indicatorColor = unarchived.readString();
                break;
            case 6019:
                pageSpacing = (int) unarchived.readDouble();
                break;
            case 62372:
                itemNames = unarchived.readStringArray();
                break;
            default:
                super.readExtraProperty(propertyId, unarchived);
        }
    }

    @Override
    public void switchModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "808cb57f12241687ce2a3f82fa4fde32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "808cb57f12241687ce2a3f82fa4fde32");
            return;
        }
        viewParams = new ScrollPageViewParams();
        viewParams.switchModel(this);
        // width and height go through PicassoUtils.dp2px with the shared ParsingJSHelper.sContext,
        // and the results are used as the pixel sizes that FrameLayout.LayoutParams takes.
        layoutParams = new FrameLayout.LayoutParams(
                PicassoUtils.dp2px(ParsingJSHelper.sContext, width),
                PicassoUtils.dp2px(ParsingJSHelper.sContext, height));
        // Only the left and top margins come from the model; right and bottom are fixed at 0.
        layoutParams.setMargins(
                PicassoUtils.dp2px(ParsingJSHelper.sContext, marginLeft),
                PicassoUtils.dp2px(ParsingJSHelper.sContext, marginTop),
                0, 0);
    }

    @Override
    public boolean transformComponent(PicassoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "1f475e1e7a2e6598e4f1e92ff100bd29", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "1f475e1e7a2e6598e4f1e92ff100bd29");
        }
        // A null model, or one whose isNull reports true, never replaces a page, and the method
        // returns false.
        if (model != null && !model.isNull()) {
            // The first page with a matching component id wins. With three pages where index 1
            // matches, pages[1] is replaced, the adapter caches the model at index 1, and true is
            // returned without checking index 2.
            for (int i = 0; i < pages.length; i++) {
                if (model.equalComponentId(pages[i])) {
                    pages[i] = model;
                    if (adapter != null) {
                        adapter.cacheItem(i, model);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
