/*
 * Backs a list row that shows a title, an optional hint line, a tag and a right arrow, built from
 * the commonui_list_item_question layout. inflate creates the row view, bindView looks up the four
 * child views into the public fields, and initAttribute reads the MtListItem styled attributes and
 * passes them to setText, setDescription, setTagColor and showRightArrow. Every getter and setter
 * that touches a child view needs bindView to have run first, because until then the fields are
 * null. The second description, image, text colour, tag text and show-more methods do nothing
 * here, and getImage and getDescription2 return null and "".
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

public class MtListItemQuestionHolder extends BaseMtListItemHolder {

    /**
     * Shared by all instances. When PatchProxy.isSupport accepts it for a method's key, that
     * method's work goes to PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The child views of the row, looked up by id in bindView and read or changed by every getter
     * and setter below.
     */
    public TextView hint;
    public ImageView rightArrow;
    public AppCompatTextView tag;
    public TextView text;

    public MtListItemQuestionHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6625aa88407b0009616e290b7ddafac7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6625aa88407b0009616e290b7ddafac7", new Class[0], Void.TYPE);
        }
    }

    public void bindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "aca425063a8a0bc529edace5805cddf4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "aca425063a8a0bc529edace5805cddf4", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // findViewById gives null for an id the passed view lacks. Each cast assumes that the id
        // names a view of the declared type.
        this.text = (TextView) view.findViewById(R.id.commonui_list_item_title);
        this.hint = (TextView) view.findViewById(R.id.commonui_list_item_hint);
        this.rightArrow = (ImageView) view.findViewById(R.id.commonui_list_item_rightarrow);
        this.tag = (AppCompatTextView) view.findViewById(R.id.commonui_list_item_tag);
    }

    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "827539803ba4f0d0a6f2509c0b1105f0", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "827539803ba4f0d0a6f2509c0b1105f0", new Class[0], String.class);
        }
        // Reads the hint even after setDescription has hidden it, because hiding leaves the old
        // text in place. After setDescription("a") then setDescription(""), this still yields the
        // text of "a".
        return toString(this.hint.getText());
    }

    public String getDescription2() {
        return "";
    }

    public Drawable getImage() {
        return null;
    }

    public String getTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07eb5ddeeccd3ba07fdb092b4a9c8f6a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07eb5ddeeccd3ba07fdb092b4a9c8f6a", new Class[0], String.class);
        }
        return toString(this.tag.getText());
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "661ec0200707ccd0300a9693c9262f1f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "661ec0200707ccd0300a9693c9262f1f", new Class[0], String.class);
        }
        return toString(this.text.getText());
    }

    public View inflate(Context context, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, "b6fa5e2295d9f491926673d1dbcea890", 4611686018427387904L, new Class[]{Context.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, "b6fa5e2295d9f491926673d1dbcea890", new Class[]{Context.class, ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so viewGroup only supplies layout params and the caller must add
        // the returned view.
        return LayoutInflater.from(context).inflate(R.layout.commonui_list_item_question, viewGroup, false);
    }

    public void initAttribute(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "4ad21640300fd3e488c3db7531645611", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "4ad21640300fd3e488c3db7531645611", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // All four values are read before recycle, since the TypedArray must not be touched after
        // it.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MtListItem);
        String string = obtainStyledAttributes.getString(R.styleable.MtListItem_itemMainTitle);
        String string2 = obtainStyledAttributes.getString(R.styleable.MtListItem_itemDescription);
        // -1 is the "unset" default that setTagColor skips. The arrow defaults to shown unless the
        // attribute sets it false.
        int color = obtainStyledAttributes.getColor(R.styleable.MtListItem_itemTagColor, -1);
        boolean z = obtainStyledAttributes.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        obtainStyledAttributes.recycle();
        // These setters use text, hint, tag and rightArrow, so bindView must already have filled
        // them.
        setText(string);
        setDescription(string2);
        setTagColor(color);
        showRightArrow(z);
    }

    public boolean isShowRightArrow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "167601e4609c0853fe93db970dcfc72a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "167601e4609c0853fe93db970dcfc72a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // 0 is View.VISIBLE, so both INVISIBLE and GONE count as hidden.
        return this.rightArrow.getVisibility() == 0;
    }

    public void setDescription(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "eb5cf4087265cbec1a83469ba9cbf5c3", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "eb5cf4087265cbec1a83469ba9cbf5c3", new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(str)) {
            this.hint.setVisibility(8);
        } else {
            this.hint.setVisibility(0);
            this.hint.setText(str);
        }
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
    }

    public void setTag(String str) {
    }

    public void setTagColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "003920aba1589116273ce81cc5b4fbfd", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "003920aba1589116273ce81cc5b4fbfd", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i != -1) {
            // Sets the tint of the tag's background, not of its text.
            ViewCompat.setBackgroundTintList(this.tag, ColorStateList.valueOf(i));
        }
    }

    public void setText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "2b6f05d1b4d8680eed4c0fdb2c98b08e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "2b6f05d1b4d8680eed4c0fdb2c98b08e", new Class[]{String.class}, Void.TYPE);
        } else {
            this.text.setText(str);
        }
    }

    public void setTextColor(int i) {
    }

    public void showRightArrow(boolean z) {
        // Starts from GONE (8) and becomes VISIBLE (0) only when z is true. The boolean reaches
        // PatchProxy boxed as a Byte of 1 or 0.
        int i = 8;
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f7ca0695abcd8f4beb158663f4f327a6", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f7ca0695abcd8f4beb158663f4f327a6", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ImageView imageView = this.rightArrow;
        if (z) {
            i = 0;
        }
        imageView.setVisibility(i);
    }
}
