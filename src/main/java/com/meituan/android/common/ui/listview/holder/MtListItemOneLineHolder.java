/*
 * Holds the views of a one-line list row: an optional leading image, title, hint and right arrow.
 * inflate builds the row from the one-line layout, bindView assigns the four view fields, and
 * initAttribute reads the MtListItem attributes and pushes them through the setters, all of which
 * write to those fields. Order inside initAttribute matters: setImage settles the image's
 * visibility before setImageSize, which only resizes a visible image. The hint colour comes from a
 * small style number, while the text colour, show-more, second description and tag setters are
 * empty.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtListItemOneLineHolder extends BaseMtListItemHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Leading image; hidden when given no drawable and resized only while visible.
     */
    public ImageView image;
    public TextView text;
    /**
     * Description line; its text and colour are set separately and its visibility is never changed
     * by this holder.
     */
    public TextView hint;
    /**
     * Arrow view; its visibility is the state isShowRightArrow reports.
     */
    public ImageView rightArrow;

    public MtListItemOneLineHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "505f145639acfcbe15d4a9e95b9677a8",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "505f145639acfcbe15d4a9e95b9677a8", new Class[0], void.class);
        }
    }

    @Override
    public View inflate(Context context, ViewGroup p) {
        if (PatchProxy.isSupport(new Object[]{context, p}, this, changeQuickRedirect, false,
                "91e4a30250f91c9c74a93b042c527149", 4611686018427387904L, new Class[]{Context.class, ViewGroup
                        .class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, p}, this, changeQuickRedirect, false,
                    "91e4a30250f91c9c74a93b042c527149", new Class[]{Context.class, ViewGroup.class}, View.class);
        }
        // Non-attaching inflate; the returned view must be passed to bindView before any setter is
        // used.
        return LayoutInflater.from(context).inflate(R.layout.commonui_list_item_oneline, p, false);
    }

    @Override
    public void bindView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8940fef0f8bd19ef00dbc1e577e8c0fb",
                4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    "8940fef0f8bd19ef00dbc1e577e8c0fb", new Class[]{View.class}, void.class);
            return;
        }
        // A null view returns early and leaves the fields as they were, which is null on a fresh
        // holder.
        if (v == null) {
            return;
        }
        // Title, hint and arrow use the same ids as the address layout; this layout adds the image
        // id.
        image = (ImageView) v.findViewById(R.id.commonui_list_item_image);
        text = (TextView) v.findViewById(R.id.commonui_list_item_title);
        hint = (TextView) v.findViewById(R.id.commonui_list_item_hint);
        rightArrow = (ImageView) v.findViewById(R.id.commonui_list_item_rightarrow);

    }

    @Override
    public void initAttribute(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "a8bc789d6ab83de3be586877e04b9338", 4611686018427387904L, new Class[]{Context.class,
                        AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "a8bc789d6ab83de3be586877e04b9338", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MtListItem);
        // mainTitle
        String textString = ta.getString(R.styleable.MtListItem_itemMainTitle);
        // hint
        String textHint = ta.getString(R.styleable.MtListItem_itemDescription);
        // imageDrawable
        Drawable imageDrawable = ta.getDrawable(R.styleable.MtListItem_itemImage);
        // image size in Dp
        int imageSizeInDp = ta.getInteger(R.styleable.MtListItem_itemImageStyle, 22);

        // rightArrow
        boolean rightArrowImage = ta.getBoolean(R.styleable.MtListItem_showRightArrow, true);

        // Defaults to 0 when unset, which setDescriptionColorStyle sends to its last branch.
        int descriptionColorStyle = ta.getInteger(R.styleable.MtListItem_itemDescriptionColorStyle, 0);

        // Recycled after the last read; the setters below no longer touch the TypedArray.
        ta.recycle();


        // Needs bindView first, since every setter below dereferences a view field.
        setText(textString);
        setDescription(textHint);
        // Must come before setImageSize: with a null drawable the image becomes GONE and the size
        // step returns without resizing.
        setImage(imageDrawable);
        showRightArrow(rightArrowImage);
        // The integer attribute, 22 when absent, goes through UIUtil.dip2px with the context, and
        // setImageSize writes the result straight into layout params.
        setImageSize(UIUtil.dip2px(context, imageSizeInDp));
        setDescriptionColorStyle(descriptionColorStyle);
    }

    @Override
    public void setDescriptionColorStyle(int descriptionColorStyle) {
        if (PatchProxy.isSupport(new Object[]{descriptionColorStyle}, this, changeQuickRedirect, false,
                "9579ec2c57b317533cd4d838e0c63d24", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{descriptionColorStyle}, this, changeQuickRedirect, false,
                    "9579ec2c57b317533cd4d838e0c63d24", new Class[]{int.class}, void.class);
            return;
        }
        // 1: red, 2: black, otherwise grey
        if (descriptionColorStyle == 1) {
            // Colours built with Color.rgb are fully opaque.
            hint.setTextColor(Color.rgb(236, 83, 48));
        } else if (descriptionColorStyle == 2) {
            hint.setTextColor(Color.rgb(51, 51, 51));
        } else {
            // Reached for 0, the attribute default, and for any other value such as 3 or -1,
            // giving rgb(153, 153, 153).
            hint.setTextColor(Color.rgb(153, 153, 153));
        }
    }

    @Override
    public void setImage(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false,
                "483494e0d2555aa855be0b9a0a0170e0", 4611686018427387904L, new Class[]{Drawable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false,
                    "483494e0d2555aa855be0b9a0a0170e0", new Class[]{Drawable.class}, void.class);
            return;
        }
        // A null drawable only hides the image; the old drawable is not cleared, and getImage,
        // which reads the view's drawable whatever its visibility, still returns it.
        if (drawable == null) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(drawable);
        }

    }

    @Override
    public void setText(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "d0c8d5fff04f920518e0e420e229e670",
                4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false,
                    "d0c8d5fff04f920518e0e420e229e670", new Class[]{String.class}, void.class);
            return;
        }
        text.setText(string);
    }

    @Override
    public void setDescription(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "82ad326c86641e0f6b2a810f95769219",
                4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false,
                    "82ad326c86641e0f6b2a810f95769219", new Class[]{String.class}, void.class);
            return;
        }
        // Unlike the address holder, no visibility change: an empty description leaves the hint in
        // place with no text.
        hint.setText(string);
    }

    @Override
    public Drawable getImage() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f3b51191bb3cbbb0280bc9c81b7f7b8",
                4611686018427387904L, new Class[0], Drawable.class) ? (Drawable) PatchProxy.accessDispatch
                (new Object[0], this, changeQuickRedirect, false, "0f3b51191bb3cbbb0280bc9c81b7f7b8", new Class[0],
                        Drawable.class) : image.getDrawable();
    }

    @Override
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e45c91e26dda2372c52f4404e93c1a9",
                4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3e45c91e26dda2372c52f4404e93c1a9", new Class[0], String.class);
        }
        // Empty or null title text comes back as "" through the base toString.
        return toString(text.getText());
    }

    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f777c66302d36ca5b1455c32c1c9003d",
                4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f777c66302d36ca5b1455c32c1c9003d", new Class[0], String.class);
        }
        return toString(hint.getText());
    }

    @Override
    public boolean isShowRightArrow() {
        // Only VISIBLE is reported as shown; GONE and INVISIBLE both give false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "d66be3d16ad3dd58a2fe27504084e9e3", 4611686018427387904L, new Class[0], boolean.class) ? (boolean)
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "d66be3d16ad3dd58a2fe27504084e9e3", new Class[0], boolean.class) : rightArrow.getVisibility()
                == View.VISIBLE;
    }

    @Override
    public void showRightArrow(boolean show) {
        if (PatchProxy.isSupport(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                "d392c944123fddb41cc78bc0f7242927", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false,
                    "d392c944123fddb41cc78bc0f7242927", new Class[]{boolean.class}, void.class);
            return;
        }
        // GONE, not INVISIBLE, so the hidden arrow takes no space.
        rightArrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty: this row has no show-more state.
     */
    @Override
    public void setShowMoreStyle(int showMoreStyle) {

    }

    @Override
    public void setImageSize(int dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, this, changeQuickRedirect, false,
                "46386c2f897dba5feb624da96527a5c6", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dp}, this, changeQuickRedirect, false,
                    "46386c2f897dba5feb624da96527a5c6", new Class[]{int.class}, void.class);
            return;
        }
        // Returns early when the image is GONE or INVISIBLE, so a size set while the image is
        // hidden is not kept for later.
        if (image.getVisibility() != View.VISIBLE) {
            return;
        }
        // The existing params are changed in place and reassigned, which makes the view request a
        // new layout; the same value goes to width and height, so the image is square, e.g. 66
        // gives a 66 by 66 box.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = dp;
        params.width = dp;
        image.setLayoutParams(params);
    }

    /**
     * Empty: the title keeps the colour it has from the layout.
     */
    @Override
    public void setTextColor(int color) {
    }

    @Override
    public void setDescription2(String string) {

    }

    @Override
    public String getDescription2() {
        // Returns "" because this row has no second description line.
        return "";
    }

    @Override
    public void setTag(String string) {

    }

    @Override
    public void setTagColor(int color) {

    }

    @Override
    public String getTag() {
        // Returns null, unlike the "" of the address holder, so callers reading tags from either
        // holder must handle both.
        return null;
    }
}
