/*
 * Adapts a two-line list row with a tag label to the BaseMtListItemHolder contract. inflate
 * creates the row from commonui_list_item_twoline, and bindView caches the image, title, hint,
 * right arrow and tag views. Every accessor afterwards reads or writes those views, which hold all
 * row state. initAttribute turns XML attributes, including a tag text and tag color, into setter
 * calls, so bindView must run first. The second description and every color, size and show-more
 * setter except setTagColor do nothing here. Every method with a body except getDescription2 first
 * offers the call to PatchProxy through the static changeQuickRedirect.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtListItemTwoLineHolder extends BaseMtListItemHolder {
    public ImageView image;
    public TextView text;
    public TextView hint;
    public ImageView rightArrow;
    /**
     * The tag label must be an AppCompatTextView in the layout, or the cast in bindView throws
     * ClassCastException.
     */
    public AppCompatTextView tag;

    /**
     * Static, so one value governs the PatchProxy checks of all instances of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;

    public MtListItemTwoLineHolder() {
        // The constructor does no setup of its own; views are attached later through inflate and
        // bindView.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8bd1303558685b3142af6c68f3caaa8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8bd1303558685b3142af6c68f3caaa8", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void bindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a9d6b1ae0b9adeccf48be6b2af612c45", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a9d6b1ae0b9adeccf48be6b2af612c45", new Class[]{View.class}, Void.TYPE);
            // When PatchProxy takes the call, this return skips the lookups below, so the fields
            // are left to the dispatched code.
            return;
        }
        // Each id must exist in the inflated layout. A missing one leaves its field null, and the
        // unchecked accessors below would then throw NullPointerException.
        this.image = (ImageView) view.findViewById(R.id.commonui_list_item_image);
        this.text = (TextView) view.findViewById(R.id.commonui_list_item_title);
        this.hint = (TextView) view.findViewById(R.id.commonui_list_item_hint);
        this.rightArrow = (ImageView) view.findViewById(R.id.commonui_list_item_rightarrow);
        this.tag = (AppCompatTextView) view.findViewById(R.id.commonui_list_item_tag);
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94ecde61ef4b07204d53b9aceece7131", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94ecde61ef4b07204d53b9aceece7131", new Class[0], String.class);
        }
        // Reads the hint's current text back from the view through the base class toString helper.
        return toString(this.hint.getText());
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public String getDescription2() {
        // This layout has no second description, so it always reads as empty and setDescription2
        // drops its input.
        return "";
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public Drawable getImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eef94ec0ca7ec545413663f67403f87d", 4611686018427387904L, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eef94ec0ca7ec545413663f67403f87d", new Class[0], Drawable.class);
        }
        // Returns the ImageView's current drawable, which is null if none was set.
        return this.image.getDrawable();
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public String getTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f2f97314685a6f4618013536f38a1f6", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f2f97314685a6f4618013536f38a1f6", new Class[0], String.class);
        }
        // The tag text is read back from the view, so it reflects the last setTag call or the
        // layout's initial text.
        return toString(this.tag.getText());
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a348e4ebfe193a9474873f44df380c62", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a348e4ebfe193a9474873f44df380c62", new Class[0], String.class);
        }
        return toString(this.text.getText());
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public View inflate(Context context, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, "252e0bd73213fe2931580b420a7ca0ad", 4611686018427387904L, new Class[]{Context.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, "252e0bd73213fe2931580b420a7ca0ad", new Class[]{Context.class, ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so the parent only supplies layout parameters and the caller adds
        // the returned view.
        return LayoutInflater.from(context).inflate(R.layout.commonui_list_item_twoline, viewGroup, false);
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void initAttribute(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "6e942bd15b00b11b7d0bbbb4a24f350d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "6e942bd15b00b11b7d0bbbb4a24f350d", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // All values are copied to locals because the TypedArray is recycled before the setters
        // run.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MtListItem);
        String string = obtainStyledAttributes.getString(R.styleable.MtListItem_itemMainTitle);
        String string2 = obtainStyledAttributes.getString(R.styleable.MtListItem_itemDescription);
        String string3 = obtainStyledAttributes.getString(R.styleable.MtListItem_itemMainTag);
        // -1 marks an absent itemTagColor, and setTagColor checks for it. As an int color, -1 is
        // opaque white (0xFFFFFFFF), so a white itemTagColor is treated the same as an absent one.
        int color = obtainStyledAttributes.getColor(R.styleable.MtListItem_itemTagColor, -1);
        Drawable drawable = obtainStyledAttributes.getDrawable(R.styleable.MtListItem_itemImage);
        // The arrow defaults to shown when the attribute is absent.
        boolean z = obtainStyledAttributes.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        obtainStyledAttributes.recycle();
        // Values pass through the public setters so XML and code share the same rules. For
        // example, a null description hides the hint, and a -1 color leaves the tag's layout
        // colors unchanged.
        setText(string);
        setDescription(string2);
        setTag(string3);
        setTagColor(color);
        setImage(drawable);
        showRightArrow(z);
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public boolean isShowRightArrow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2e7f386cacd1ff7a6a5d4e5b8956832", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2e7f386cacd1ff7a6a5d4e5b8956832", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // 0 is View.VISIBLE, so both INVISIBLE (4) and GONE (8) count as hidden.
        return this.rightArrow.getVisibility() == 0;
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setDescription(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b9c2c83b204805cbc188dca9d28f2071", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b9c2c83b204805cbc188dca9d28f2071", new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(str)) {
            // Null or empty text hides the hint with GONE (8). Non-empty text makes it VISIBLE (0)
            // again before setting the text, so a previously hidden hint reappears.
            this.hint.setVisibility(8);
        } else {
            this.hint.setVisibility(0);
            this.hint.setText(str);
        }
    }

    /**
     * Has no effect; getDescription2 always reads as empty to match.
     */
    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setDescription2(String str) {
    }

    /**
     * Has no effect in this holder; the same holds for setImageSize, setShowMoreStyle and
     * setTextColor below.
     */
    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setDescriptionColorStyle(int i) {
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setImage(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "9c09685f290380c95e68e08a288458ca", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "9c09685f290380c95e68e08a288458ca", new Class[]{Drawable.class}, Void.TYPE);
        } else if (drawable == null) {
            // A null drawable hides the image with GONE, and any non-null drawable shows it again,
            // so visibility follows the last call.
            this.image.setVisibility(8);
        } else {
            this.image.setVisibility(0);
            this.image.setImageDrawable(drawable);
        }
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setImageSize(int i) {
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setShowMoreStyle(int i) {
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setTag(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "35b3cae1e891cb1be264b9abbbd7cefa", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "35b3cae1e891cb1be264b9abbbd7cefa", new Class[]{String.class}, Void.TYPE);
        } else {
            // The tag text is set as given and its visibility is never changed, so null or empty
            // input leaves an empty label in place.
            this.tag.setText(str);
        }
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setTagColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "f10d19501ecae8b262a2a2f4ae5d1c6c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "f10d19501ecae8b262a2a2f4ae5d1c6c", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i != -1) {
            // Skipped for -1, so the layout's own colors remain. Any other value, e.g. 0xFFFF6600,
            // becomes both the text color and a single-color tint list for the background.
            // ViewCompat applies that tint on API levels without View.setBackgroundTintList.
            this.tag.setTextColor(i);
            ViewCompat.setBackgroundTintList(this.tag, ColorStateList.valueOf(i));
        }
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "8a6c8210bd929ffba3cadd109b79735a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "8a6c8210bd929ffba3cadd109b79735a", new Class[]{String.class}, Void.TYPE);
        } else {
            // The title is set as given and its visibility is never touched, so null just leaves
            // it empty.
            this.text.setText(str);
        }
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setTextColor(int i) {
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void showRightArrow(boolean z) {
        // The flag is boxed as a Byte holding 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1af442beed7640d2a801d78f4fa74432", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1af442beed7640d2a801d78f4fa74432", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // true maps to VISIBLE (0) and false to GONE (8), the value isShowRightArrow compares
            // against.
            this.rightArrow.setVisibility(z ? 0 : 8);
        }
    }
}
