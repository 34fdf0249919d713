/*
 * Backs a one-line "show more" row built from the commonui_list_item_oneline layout, holding a
 * title text, an arrow and an image. inflate keeps the root LinearLayout in rootView, and bindView
 * looks up the title, arrow and image. initAttribute reads the title colour, show-more style and
 * title from the MtListItem attributes, fixes the text size, hides the image and then applies
 * those values. setShowMoreStyle swaps the arrow drawable and the title's layout params, and
 * setTextColor colours the title and tints the arrow with one value. The description, tag, image
 * and right-arrow setters do nothing, and allowExtension turns down every extension.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.listview.extension.BaseMtListItemExtension;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtListItemShowMoreHolder extends BaseMtListItemHolder {

    /**
     * When PatchProxy.isSupport accepts this for a method's key, the call goes to
     * PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by bindView, except rootView, which inflate sets. The arrow is an AppCompatImageView
     * so ViewCompat can tint its background.
     */
    public AppCompatImageView arrow;
    public ImageView image;
    public LinearLayout rootView;
    public TextView showmore;

    public MtListItemShowMoreHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20a495debeb271a0c424173ab6634181", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20a495debeb271a0c424173ab6634181", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns false for any extension, null included.
     */
    public boolean allowExtension(BaseMtListItemExtension baseMtListItemExtension) {
        return false;
    }

    public void bindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5ef46f9554aec51834daa3a7936d74ef", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5ef46f9554aec51834daa3a7936d74ef", new Class[]{View.class}, Void.TYPE);
        } else if (view != null) {
            this.showmore = (TextView) view.findViewById(R.id.commonui_list_item_title);
            this.arrow = (AppCompatImageView) view.findViewById(R.id.commonui_list_item_rightarrow);
            this.image = (ImageView) view.findViewById(R.id.commonui_list_item_image);
        }
    }

    public String getDescription() {
        return null;
    }

    public String getDescription2() {
        return "";
    }

    public Drawable getImage() {
        return null;
    }

    public String getTag() {
        return null;
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e118cccd37447944ff8928210a8e7ef", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e118cccd37447944ff8928210a8e7ef", new Class[0], String.class);
        }
        return toString(this.showmore.getText());
    }

    public View inflate(Context context, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, "f8c8b3e3b95566c28871d947956c0f47", 4611686018427387904L, new Class[]{Context.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, "f8c8b3e3b95566c28871d947956c0f47", new Class[]{Context.class, ViewGroup.class}, View.class);
        }
        // The cast requires the layout's root to be a LinearLayout. setShowMoreStyle separately
        // requires the title's params to be LinearLayout.LayoutParams.
        this.rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_list_item_oneline, viewGroup, false);
        return this.rootView;
    }

    public void initAttribute(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "328582152e8b6e5186c34828e498e11a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "328582152e8b6e5186c34828e498e11a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MtListItem);
        // The default title colour is grey rgb(153,153,153), which is 0xFF999999. The default
        // style 0 takes the non-1 branch of setShowMoreStyle, giving a down arrow and a
        // wrap-content title.
        int color = obtainStyledAttributes.getColor(R.styleable.MtListItem_itemTitleColor, Color.rgb(153, 153, 153));
        int integer = obtainStyledAttributes.getInteger(R.styleable.MtListItem_itemShowMoreStyle, 0);
        String string = obtainStyledAttributes.getString(R.styleable.MtListItem_itemMainTitle);
        obtainStyledAttributes.recycle();
        // The size 14 is in scaled pixels, the unit TextView.setTextSize(float) uses. The image is
        // hidden with GONE (8) whatever the attributes say, and both calls need bindView to have
        // run.
        this.showmore.setTextSize(14.0f);
        this.image.setVisibility(8);
        setText(string);
        setShowMoreStyle(integer);
        setTextColor(color);
    }

    /**
     * Reports false whatever the arrow's actual visibility.
     */
    public boolean isShowRightArrow() {
        return false;
    }

    public void setDescription(String str) {
    }

    public void setDescription2(String str) {
    }

    public void setDescriptionColorStyle(int i) {
    }

    public void setImage(Drawable drawable) {
    }

    public void setImageSize(int i) {
    }

    public void setShowMoreStyle(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "4a8aa57fbce575eefd422e5d7336445f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "4a8aa57fbce575eefd422e5d7336445f", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 1) {
            this.arrow.setBackgroundResource(R.drawable.commonui_list_item_ic_arrow_right);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.showmore.getLayoutParams();
            layoutParams.weight = 1.0f;
            layoutParams.width = 0;
            // Setting the params back makes the changed width and weight take effect in a new
            // layout pass.
            this.showmore.setLayoutParams(layoutParams);
        } else {
            // Any other value, such as the default 0, uses the down arrow. The title gets width -2
            // (WRAP_CONTENT) and weight 0, so it is only as wide as its text, and its right margin
            // is cleared. The style-1 branch leaves rightMargin unchanged.
            this.arrow.setBackgroundResource(R.drawable.commonui_list_item_ic_arrow_right_down);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.showmore.getLayoutParams();
            layoutParams2.weight = 0.0f;
            layoutParams2.width = -2;
            layoutParams2.rightMargin = 0;
            this.showmore.setLayoutParams(layoutParams2);
        }
    }

    public void setTag(String str) {
    }

    public void setTagColor(int i) {
    }

    public void setText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "3998fe1041e39bc9db7cb6706c818809", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "3998fe1041e39bc9db7cb6706c818809", new Class[]{String.class}, Void.TYPE);
        } else {
            this.showmore.setText(str);
        }
    }

    public void setTextColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "9600a796412c70371c09396519c5611c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "9600a796412c70371c09396519c5611c", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The same colour tints the arrow's background, so after this call the title and arrow
        // match.
        this.showmore.setTextColor(i);
        ViewCompat.setBackgroundTintList(this.arrow, ColorStateList.valueOf(i));
    }

    /**
     * Does nothing, so the arrow can't be hidden through this holder.
     */
    public void showRightArrow(boolean z) {
    }
}
