/*
 * Holds the decoded settings for a grid view: column count, spacing, layout type, header, footer,
 * empty and loading components, sections of items, selection and focus index paths, size limits
 * and ratios. During unarchiving, readExtraProperty is called once per numeric key and fills the
 * matching field, passing unknown keys to PicassoModel. The meaning of the layout-config key
 * depends on layoutType, so the order of keys in the archive matters. The layout predicates read
 * the decoded fields, and transformComponent swaps an updated component into whichever slot holds
 * one with the same component id.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.IndexPathModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.annotation.PCSIgnored;

public class GridViewModel extends PicassoModel {

    /**
     * Used by the unarchiver to create single instances and arrays when a grid model is nested in
     * decoded data.
     */
    public static final DecodingFactory<GridViewModel> GRID_DECODER = new DecodingFactory<GridViewModel>() {
        @Override
        public GridViewModel[] createArray(int count) {
            return new GridViewModel[count];
        }

        @Override
        public GridViewModel createInstance() {
            return new GridViewModel();
        }
    };

    public int columnCount;//列数
    public float spacing;//宫格间距
    public boolean reversed;
    public String layoutType;
    public GridItemModel flowConfig;//如果是flow
    public GridConfig circleMenuConfig;//非flow布局时使用
    public PicassoModel headerModel;
    public PicassoModel footerModel;
    public PicassoModel emptyModel;
    public GridSection[] sections;
    public boolean loadMore;
    public IndexPathModel[] selectedIndexPaths;
    @PCSIgnored
    @Keep
    public GridViewAdapterDelegate adapter;
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative one; it stays in place when
     * key 18284 is absent, empty or unparsable.
     */
    public float minWidth = Float.MIN_VALUE;
    public float minHeight = Float.MIN_VALUE;
    public boolean scrollEnabled;
    public boolean visible = true;
    public PicassoModel loadingModel;

    public IndexPathModel focusIndexPath = null;

    /**
     * Boxed so they stay null unless keys 34602 or 34603 are decoded, which lets readers tell an
     * absent ratio from a zero one.
     */
    public Float widthRatio;
    public Float heightRatio;

    public String name;
    public String identifier;

    @Keep
    @Override
    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        switch (key) {
            case 5151: //int
                // Numbers arrive as doubles, and the cast truncates toward zero, so 3.9 becomes 3
                // columns.
                this.columnCount = (int) unarchived.readDouble();
                return;
            case 18284: { //float
                // The minimum width arrives as text rather than a number; for example "12.5"
                // parses to 12.5f, while a null or empty string skips parsing entirely.
                String value = unarchived.readString();
                if (!TextUtils.isEmpty(value)) {
                    try {
                        this.minWidth = Float.valueOf(value);
                    } catch (Exception ignored) {
                        // 解析失败时保留原值
                    }
                }
                return;
            }
            case 18285: { //float
                // Same handling as minWidth: text input, with empty or bad values leaving the
                // current minHeight.
                String value = unarchived.readString();
                if (!TextUtils.isEmpty(value)) {
                    try {
                        this.minHeight = Float.valueOf(value);
                    } catch (Exception ignored) {
                        // 解析失败时保留原值
                    }
                }
                return;
            }
            case 48911: //float
                // Narrowed from double to float, so very precise spacing values lose digits.
                this.spacing = (float) unarchived.readDouble();
                return;
            case 7906: //bool
                this.reversed = unarchived.readBoolean();
                return;
            case 26040://bool
                this.scrollEnabled = unarchived.readBoolean();
                return;
            case 24110: //obj
                // Sections are decoded as a whole array that replaces any earlier one rather than
                // merging with it.
                this.sections = unarchived.readArray(GridSection.FACTORY);
                return;
            case 23584: //obj
                this.headerModel = unarchived.readObject(PicassoModel.PICASSO_DECODER);
                return;
            case 37377: //obj
                this.footerModel = unarchived.readObject(PicassoModel.PICASSO_DECODER);
                return;
            case 33014: //obj
                this.emptyModel = unarchived.readObject(PicassoModel.PICASSO_DECODER);
                return;
            case 9039: //obj
                this.loadingModel = unarchived.readObject(PicassoModel.PICASSO_DECODER);
                return;
            case 4754: //bool
                this.loadMore = unarchived.readBoolean();
                return;
            case 334: //obj
                this.selectedIndexPaths = unarchived.readArray(IndexPathModel.PICASSO_DECODER);
                return;
            case 22916://string
                this.layoutType = unarchived.readString();
                return;
            case 58124://obj
                // Reads layoutType as it stands now, so if this key is decoded before key 22916,
                // isFlowLayout is false and the object goes into circleMenuConfig as a GridConfig,
                // even when the layout is later set to "flow".
                if (this.isFlowLayout()) {
                    this.flowConfig = unarchived.readObject(GridItemModel.FACTORY);
                } else {
                    this.circleMenuConfig = unarchived.readObject(GridConfig.FACTORY);
                }
                return;
            case 60080:
                this.visible = unarchived.readBoolean();
                return;
            case 58063://obj
                this.focusIndexPath = unarchived.readObject(IndexPathModel.PICASSO_DECODER);
                return;
            case 34602:
                this.widthRatio = (float) unarchived.readDouble();
                return;
            case 34603:
                this.heightRatio = (float) unarchived.readDouble();
                return;
            case 10335://string
                this.name = unarchived.readString();
                return;
            case 32429:
                this.identifier = unarchived.readString();
                return;
            default:
                // Any key not listed here is left to PicassoModel to decode.
                super.readExtraProperty(key, unarchived);
        }
    }


    /**
     * 是否为flow布局
     */
    public boolean isFlowLayout() {
        // The comparison is exact and case-sensitive, and a null layoutType gives false.
        return "flow".equals(layoutType);
    }

    /**
     * 若是竖向list
     */
    public boolean isVerticalFlow() {
        // Orientation is taken from flowConfig's title field, which is only read once the layout
        // is known to be flow, because the && short-circuits.
        return isFlowLayout() && "vertical".equals(flowConfig.title);
    }

    /**
     * 若是横向list
     */
    public boolean isHorizontalFlow() {
        return isFlowLayout() && "horizontal".equals(flowConfig.title);
    }

    /**
     * 若是circleMenu
     */
    public boolean isCircleMenu() {
        // This is checked independently of isFlowLayout, so the two cannot both be true for the
        // same layoutType.
        return "circleMenu".equals(layoutType);
    }

    @Override
    public boolean transformComponent(PicassoModel component) {
        // A null or null-valued component is never matched, and the method returns false.
        if (component != null && !component.isNull()) {
            // Slots are searched in a fixed order: footer, header, empty view, and then each
            // section's header, footer and items. Only the first slot whose id matches is
            // replaced.
            if (component.equalComponentId(footerModel)) {
                footerModel = component;
                return true;
            } else if (component.equalComponentId(headerModel)) {
                headerModel = component;
                return true;
            } else if (component.equalComponentId(emptyModel)) {
                emptyModel = component;
                return true;
            } else if (sections != null) {
                for (int i = 0; i < sections.length; i++) {
                    GridSection section = sections[i];
                    if (section != null) {
                        if (component.equalComponentId(section.header)) {
                            section.header = component;
                            return true;
                        } else if (component.equalComponentId(section.footer)) {
                            section.footer = component;
                            return true;
                        } else if (section.items != null) {
                            // Items are replaced in place inside the existing array, so anyone
                            // holding a reference to section.items sees the new component.
                            for (int j = 0; j < section.items.length; j++) {
                                if (component.equalComponentId(section.items[j])) {
                                    section.items[j] = component;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when nothing matched, including when sections is null.
        return false;
    }

}
