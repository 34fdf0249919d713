/*
 * Defines the shared contract for list item holders. A static factory turns a numeric style into a
 * concrete holder, and each holder then inflates its layout, binds child views from it and exposes
 * setters and getters for image, title, description, tag and right arrow. Every method with a body
 * first asks PatchProxy whether a replacement is registered through changeQuickRedirect; if one
 * is, that runs and the local body is skipped.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.ui.listview.extension.BaseMtListItemExtension;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseMtListItemHolder {

    /**
     * Shared by all instances and passed to each PatchProxy check in this class to decide whether
     * a method call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Maps a list item style value to the matching holder; unknown styles yield null
    public static BaseMtListItemHolder getHolderByStyle(int listItemStyle) {
        // Starts as null, so any style without a branch below, such as 5 or 6, is returned as
        // null.
        BaseMtListItemHolder ans = null;
        // Static method, so the PatchProxy check passes null in place of this and true where
        // instance methods pass false; a redirected result replaces the whole style mapping.
        if (PatchProxy.isSupport(new Object[]{new Integer(listItemStyle)}, null, changeQuickRedirect, true,
                "a4aeb33f354248913161c0d7e46ddec8", 4611686018427387904L, new Class[]{int.class},
                BaseMtListItemHolder.class)) {
            ans = (BaseMtListItemHolder) PatchProxy.accessDispatch(new Object[]{new Integer(listItemStyle)}, null,
                    changeQuickRedirect, true, "a4aeb33f354248913161c0d7e46ddec8", new Class[]{int.class},
                    BaseMtListItemHolder.class);
        } else if (listItemStyle == 0) {
            // Each match builds a new holder, so every call returns a separate instance.
            ans = new MtListItemOneLineHolder();
        } else if (listItemStyle == 7) {
            // Style 7 is tested out of numeric order, but the branches are plain equality checks,
            // so their order does not change the result.
            ans = new MtListItemShowMoreHolder();
        } else if (listItemStyle == 1) {
            ans = new MtListItemTwoLineHolder();
        } else if (listItemStyle == 2) {
            ans = new MtListItemThreeLineHolder();
        } else if (listItemStyle == 3) {
            ans = new MtListItemAddressHolder();
        } else if (listItemStyle == 4) {
            ans = new MtListItemQuestionHolder();
        }
        return ans;
    }

    public BaseMtListItemHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "534b87b5c74bbac713337b29996e6206",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "534b87b5c74bbac713337b29996e6206", new Class[0], void.class);
        }
    }

    abstract public View inflate(Context context, ViewGroup root);

    abstract public void bindView(View itemView);

    abstract public void initAttribute(Context context, AttributeSet attrs);

    abstract public void setImage(Drawable drawable);

    abstract public void setImageSize(int dp);

    abstract public void setText(String string);

    abstract public void setTextColor(int color);

    abstract public void setDescription(String string);

    abstract public void setDescriptionColorStyle(int descriptionType);

    abstract public void setDescription2(String string);

    abstract public void setTag(String string);

    abstract public void setTagColor(int tagStyleIndex);

    abstract public void showRightArrow(boolean show);

    abstract public void setShowMoreStyle(int showMoreStyle);

    abstract public Drawable getImage();

    abstract public String getText();

    abstract public String getDescription();

    abstract public String getDescription2();

    abstract public String getTag();

    abstract public boolean isShowRightArrow();

    /**
     * Normalises view text for the getters: null or empty input gives "" and anything else gives
     * its toString, so the result is "" rather than null.
     */
    public String toString(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false
                , "786f5954d140c6bd91b0c201c3957784", 4611686018427387904L, new Class[]{CharSequence.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false
                    , "786f5954d140c6bd91b0c201c3957784", new Class[]{CharSequence.class}, String.class);
        }
        return TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
    }

    /**
     * The base behaviour accepts every extension by returning true.
     */
    public boolean allowExtension(BaseMtListItemExtension extension) {
        return true;
    }

}
