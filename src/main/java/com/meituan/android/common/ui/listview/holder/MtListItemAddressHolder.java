/*
 * Holds the views of an address-style list row: a title, a hint line for the address text and a
 * right arrow. inflate builds the row from the address layout without attaching it, and bindView
 * looks up the three child views into public fields. initAttribute and the setters then write into
 * those fields, so bindView must run first or they dereference null. The hint collapses when its
 * text is empty, and the image, size, colour, second description, tag and show-more setters are
 * empty here.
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

public class MtListItemAddressHolder extends BaseMtListItemHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Title view, null until bindView; setText and getText use it directly.
     */
    public TextView text;
    /**
     * Description view, shown or collapsed by setDescription.
     */
    public TextView hint;
    /**
     * Arrow view whose visibility is the only state behind showRightArrow and isShowRightArrow.
     */
    public ImageView rightArrow;

    public MtListItemAddressHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "839f0a67d6b9ac3175db23e897069ca9",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "839f0a67d6b9ac3175db23e897069ca9", new Class[0], void.class);
        }
    }

    @Override
    public View inflate(Context context, ViewGroup p) {
        if (PatchProxy.isSupport(new Object[]{context, p}, this, changeQuickRedirect, false,
                "49d413ddc32f32b44309a5b75f087212", 4611686018427387904L, new Class[]{Context.class, ViewGroup
                        .class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, p}, this, changeQuickRedirect, false,
                    "49d413ddc32f32b44309a5b75f087212", new Class[]{Context.class, ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.commonui_list_item_address, p, false);
    }

    @Override
    public void bindView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "45516ef934204312952609850ea1f832",
                4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    "45516ef934204312952609850ea1f832", new Class[]{View.class}, void.class);
            return;
        }
        // v is used without a null check and each cast assumes the id maps to that widget type, so
        // v must be a row inflated from the address layout.
        text = (TextView) v.findViewById(R.id.commonui_list_item_title);
        hint = (TextView) v.findViewById(R.id.commonui_list_item_hint);
        rightArrow = (ImageView) v.findViewById(R.id.commonui_list_item_rightarrow);
    }

    @Override
    public void initAttribute(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "963de4c123f90c45b1b30a60e83fcc46", 4611686018427387904L, new Class[]{Context.class,
                        AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "963de4c123f90c45b1b30a60e83fcc46", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        // Reads the MtListItem styleable set; only title, description and arrow are taken from it,
        // and other attributes of that set are ignored by this holder.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MtListItem);
        // mainTitle
        String textString = ta.getString(R.styleable.MtListItem_itemMainTitle);
        // addressText
        String address = ta.getString(R.styleable.MtListItem_itemDescription);
        // rightArrow
        boolean rightArrowImage = ta.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        // All values are read before recycle, since the TypedArray must not be used afterwards;
        // the arrow defaults to shown when the attribute is absent.
        ta.recycle();

        // These setters need the views from bindView; a missing title or description attribute
        // arrives as null, which setDescription turns into a collapsed hint.
        setText(textString);
        setDescription(address);
        showRightArrow(rightArrowImage);
    }

    /**
     * Empty: bindView binds no image view for this layout.
     */
    @Override
    public void setImage(Drawable drawable) {

    }

    @Override
    public void setText(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "9af23d2c328e99d9fe404ed8a66119ff",
                4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false,
                    "9af23d2c328e99d9fe404ed8a66119ff", new Class[]{String.class}, void.class);
            return;
        }
        // TextView accepts a null string and shows no text for it.
        text.setText(string);
    }

    @Override
    public void setDescription(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "d5da2c623c24c88646c3dcae72e57d64",
                4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false,
                    "d5da2c623c24c88646c3dcae72e57d64", new Class[]{String.class}, void.class);
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both hide the hint with GONE, which also
        // frees its space; the previous text is left in the view.
        if (TextUtils.isEmpty(string)) {
            hint.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.VISIBLE);
            hint.setText(string);
        }
    }

    @Override
    public Drawable getImage() {
        // This layout has no image, so the result is always null.
        return null;
    }

    @Override
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c83a35464f4fb3ce0c2379c860f976de",
                4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c83a35464f4fb3ce0c2379c860f976de", new Class[0], String.class);
        }
        // Goes through the base toString, so an empty title comes back as "" and not null.
        return toString(text.getText());
    }

    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "719c96565d24a52a961a84d6e0ba0e2b",
                4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "719c96565d24a52a961a84d6e0ba0e2b", new Class[0], String.class);
        }
        // Reads the hint's text whether or not the hint is currently visible.
        return toString(hint.getText());
    }

    @Override
    public boolean isShowRightArrow() {
        // True only for VISIBLE; GONE from showRightArrow(false) and INVISIBLE both count as
        // hidden.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "c34b53f37e82245cdd2c9a8123bce7a5", 4611686018427387904L, new Class[0], boolean.class) ? (boolean)
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "c34b53f37e82245cdd2c9a8123bce7a5", new Class[0], boolean.class) : rightArrow.getVisibility()
                == View.VISIBLE;
    }

    @Override
    public void showRightArrow(boolean show) {
        // The boolean is handed to PatchProxy boxed as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                "81770ee9f2b9868f9514920f31fac166", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                    "81770ee9f2b9868f9514920f31fac166", new Class[]{boolean.class}, void.class);
            return;
        }
        // GONE rather than INVISIBLE, so a hidden arrow takes no width in the row.
        rightArrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty, like the size, colour, second description and tag setters below; this holder keeps
     * none of that state.
     */
    @Override
    public void setShowMoreStyle(int showMoreStyle) {

    }

    @Override
    public void setImageSize(int dp) {

    }

    @Override
    public void setTextColor(int color) {
    }

    @Override
    public void setDescriptionColorStyle(int descriptionColorStyle) {

    }

    @Override
    public void setDescription2(String string) {

    }

    /**
     * Returns "" rather than null, matching what toString gives for empty text.
     */
    @Override
    public String getDescription2() {
        return "";
    }

    @Override
    public void setTag(String string) {
    }

    @Override
    public void setTagColor(int color) {
    }

    /**
     * Also "", whereas the one-line holder returns null here.
     */
    @Override
    public String getTag() {
        return "";
    }
}
