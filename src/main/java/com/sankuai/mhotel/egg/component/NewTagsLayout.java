/*
 * Fills the flow layout with tag chips built from a list of TagsInfo. setTagTypes passes the list
 * and the stored context to addTagViews. addTagViews clears every child and adds one
 * fixed-line-height text view per tag, in list order. Each chip gets a rounded rectangle
 * background whose border, fill and text colors are parsed from the tag's color strings. Wrapping,
 * row height and any "+N" tail are then handled by FlowLayout.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.TagsInfo;

import java.util.List;

public class NewTagsLayout extends FlowLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Saved by both constructors and passed to addTagViews when new tags arrive.
     */
    private Context context;

    public NewTagsLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5df37a1896a87dfb87ef44920d910deb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5df37a1896a87dfb87ef44920d910deb");
            return;
        }
        this.context = context;
    }

    public NewTagsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ccb214fbb0a00e40b9eb7988afb75ee7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ccb214fbb0a00e40b9eb7988afb75ee7");
            return;
        }
        this.context = context;
    }

    private void addTagViews(Context context, List<TagsInfo> tagList) {
        if (PatchProxy.isSupport(new Object[]{context, tagList}, this, changeQuickRedirect, false, "43654964df78bd4d718234b04e2545f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, tagList}, this, changeQuickRedirect, false, "43654964df78bd4d718234b04e2545f9");
            return;
        }
        // Clears the previous tags, and also a "+N" tail added by FlowLayout, before building the
        // new set; an empty list leaves the layout empty.
        removeAllViews();
        // A null list fails here with a NullPointerException.
        for (TagsInfo tag : tagList) {
            FixedLineHeightTextView tagView = new FixedLineHeightTextView(context);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setFixedLineHeight(AppInfo2.dpToPx(10));
            tagView.setPadding(AppInfo2.dpToPx(3), AppInfo2.dpToPx(1), AppInfo2.dpToPx(3), AppInfo2.dpToPx(1));
            // The WRAP_CONTENT values land in the spacing fields and are overwritten on the next
            // two lines.
            FlowLayoutParams params = new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A single tag gets no gaps, so the row height is exactly that tag's height; with
            // several tags, each one gets 3dp after it and 3dp added to the row height.
            params.horizontalSpacing = tagList.size() == 1 ? 0 : AppInfo2.dpToPx(3);
            params.verticalSpacing = tagList.size() == 1 ? 0 : AppInfo2.dpToPx(3);
            tagView.setLayoutParams(params);
            tagView.setText(tag.getTagText());
            //另外背景
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(AppInfo2.dpToPx(3));
            // Each color string must be one that Color.parseColor accepts, such as #RRGGBB, or an
            // IllegalArgumentException is thrown; the stroke is 1 pixel wide, not 1dp.
            drawable.setStroke(1, Color.parseColor(tag.getBorderColor()));
            drawable.setColor(Color.parseColor(tag.getBackgroundColor()));
            tagView.setBackground(drawable);
            tagView.setTextColor(Color.parseColor(tag.getTextColor()));
            // Each addView requests a new layout, so FlowLayout rewraps the tags.
            addView(tagView);
        }
    }

    public void setTagTypes(List<TagsInfo> tagTypes) {
        if (PatchProxy.isSupport(new Object[]{tagTypes}, this, changeQuickRedirect, false, "b862ed37e5276ecffd9907ad18d381a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tagTypes}, this, changeQuickRedirect, false, "b862ed37e5276ecffd9907ad18d381a4");
            return;
        }
        // Replaces rather than appends: the whole tag set is rebuilt on each call.
        addTagViews(context, tagTypes);
    }
}
