/*
 * Adapts a three-line list row layout to the BaseMtListItemHolder contract. inflate creates the
 * row from commonui_list_item_threeline, and bindView caches its image, title, two hint views and
 * right arrow in public fields. From then on every getter and setter reads or writes those views
 * directly, so the views themselves hold all row state. initAttribute copies XML attributes into
 * the row through the same setters, so bindView must have run first. Tag, color, size and
 * show-more calls have no effect in this layout. Every method with a body except getTag first
 * offers the call to PatchProxy through the static changeQuickRedirect, and runs its own body only
 * when that check fails.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

public class MtListItemThreeLineHolder extends BaseMtListItemHolder {
    /**
     * These views are found by bindView and stay null until it runs; every accessor below
     * dereferences them without a null check.
     */
    public ImageView image;
    public TextView text;
    public TextView hint;
    public ImageView rightArrow;
    public TextView hint2;

    /**
     * Static, so one value governs the PatchProxy checks of all instances of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;

    public MtListItemThreeLineHolder() {
        // The constructor does no setup of its own; views are attached later through inflate and
        // bindView.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dde3fc4558eb94119d21a0f23c42a80", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dde3fc4558eb94119d21a0f23c42a80", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void bindView(View view) {
        // When PatchProxy takes the call, the return skips the local lookups, so the fields are
        // left to whatever the dispatched code sets.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "122a0ee6206d0515976f639ae3afd068", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "122a0ee6206d0515976f639ae3afd068", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each id must exist in the inflated layout with the cast type. A missing id leaves the
        // field null, and a view of another type throws ClassCastException here.
        this.image = (ImageView) view.findViewById(R.id.commonui_list_item_image);
        this.text = (TextView) view.findViewById(R.id.commonui_list_item_title);
        this.hint = (TextView) view.findViewById(R.id.commonui_list_item_hint);
        this.rightArrow = (ImageView) view.findViewById(R.id.commonui_list_item_rightarrow);
        this.hint2 = (TextView) view.findViewById(R.id.commonui_list_item_hint2);
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6126389dc498c47c02116aa8367d844b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6126389dc498c47c02116aa8367d844b", new Class[0], String.class);
        }
        // Reads back the first hint's current text from the view through the base class toString
        // helper, not from any cached copy.
        return toString(this.hint.getText());
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public String getDescription2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6153bf7b4263220eb68fe68a28e56086", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6153bf7b4263220eb68fe68a28e56086", new Class[0], String.class);
        }
        return toString(this.hint2.getText());
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public Drawable getImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a788d9f68ce21cefae252f7401298ad3", 4611686018427387904L, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a788d9f68ce21cefae252f7401298ad3", new Class[0], Drawable.class);
        }
        // Returns whatever drawable the ImageView currently holds, which is null if none was ever
        // set.
        return this.image.getDrawable();
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public String getTag() {
        // This layout has no tag view, so the tag always reads as empty and setTag drops its
        // input.
        return "";
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "afa4ef4f6b552a082402a9333d101848", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "afa4ef4f6b552a082402a9333d101848", new Class[0], String.class);
        }
        return toString(this.text.getText());
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public View inflate(Context context, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, "508ca224e2fd8edcdeb4eaa5a2f28111", 4611686018427387904L, new Class[]{Context.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, "508ca224e2fd8edcdeb4eaa5a2f28111", new Class[]{Context.class, ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so the parent only supplies layout parameters and the caller must
        // add the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.commonui_list_item_threeline, viewGroup, false);
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void initAttribute(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d88e0261265cdf91eda7717cd3a85549", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d88e0261265cdf91eda7717cd3a85549", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // The TypedArray is recycled before any setter runs, which is why every value is copied
        // into a local first.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MtListItem);
        String string = obtainStyledAttributes.getString(R.styleable.MtListItem_itemMainTitle);
        String string2 = obtainStyledAttributes.getString(R.styleable.MtListItem_itemDescription);
        String string3 = obtainStyledAttributes.getString(R.styleable.MtListItem_itemDescription2);
        Drawable drawable = obtainStyledAttributes.getDrawable(R.styleable.MtListItem_itemImage);
        // The arrow defaults to shown when the attribute is absent.
        boolean z = obtainStyledAttributes.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        obtainStyledAttributes.recycle();
        // Values go through the public setters so that XML and code follow the same hide rules.
        // For example, a missing itemDescription yields null and setDescription hides the hint,
        // and a missing itemImage yields null and setImage hides the image.
        setText(string);
        setDescription(string2);
        setImage(drawable);
        setDescription2(string3);
        showRightArrow(z);
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public boolean isShowRightArrow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5729657a20a43d1392862e104264d49e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5729657a20a43d1392862e104264d49e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // 0 is View.VISIBLE, so both INVISIBLE (4) and GONE (8) count as hidden.
        return this.rightArrow.getVisibility() == 0;
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setDescription(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "8512a9acdcfe8a7a751f6d1259ecb5ea", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "8512a9acdcfe8a7a751f6d1259ecb5ea", new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(str)) {
            // Null or empty text hides the hint with GONE (8) so it takes no space. Non-empty text
            // sets VISIBLE (0) again before the text, which a row needs if an earlier call had
            // hidden it.
            this.hint.setVisibility(8);
        } else {
            this.hint.setVisibility(0);
            this.hint.setText(str);
        }
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setDescription2(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "ff8188c46c6d4e9d62791f83c1bc8cc8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "ff8188c46c6d4e9d62791f83c1bc8cc8", new Class[]{String.class}, Void.TYPE);
        } else {
            // Unlike setDescription, this never changes hint2's visibility, so null or empty input
            // only clears the text.
            this.hint2.setText(str);
        }
    }

    /**
     * Has no effect in this holder; the same holds for setImageSize, setShowMoreStyle, setTag,
     * setTagColor and setTextColor below.
     */
    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setDescriptionColorStyle(int i) {
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setImage(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "8f381dcf769c3fb427aa17f175fd1757", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "8f381dcf769c3fb427aa17f175fd1757", new Class[]{Drawable.class}, Void.TYPE);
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
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setTagColor(int i) {
    }

    @Override // com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder
    public void setText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "0fd21f33757a6b9d7712f8785a0a350f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "0fd21f33757a6b9d7712f8785a0a350f", new Class[]{String.class}, Void.TYPE);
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
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "232fe6a3009d88683f3243a9e54b0e5c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "232fe6a3009d88683f3243a9e54b0e5c", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // true maps to VISIBLE (0) and false to GONE (8), the same value isShowRightArrow
            // tests for.
            this.rightArrow.setVisibility(z ? 0 : 8);
        }
    }
}
