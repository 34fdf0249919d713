/*
 * A compound row that inflates a layout with an icon and a caption and fills them from the XML
 * attributes textContent and imageSrc. The constructors read the attributes first and then inflate
 * the views, because initViews displays the values that initAttributes stored.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.R;

public class LoginItemView extends LinearLayout {

    private ImageView imageView;
    private TextView descView;

    private String textContent;
    private Drawable imageDrawable;

    public LoginItemView(Context context) {
        this(context, null);
    }

    public LoginItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews();
    }

    /**
     * An attribute missing from the XML leaves its field null, and initViews then shows an empty
     * caption and no image.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LoginItemView);
            this.textContent = typedArray.getString(R.styleable.LoginItemView_textContent);
            this.imageDrawable = typedArray.getDrawable(R.styleable.LoginItemView_imageSrc);
        } finally {
            // The TypedArray is recycled even when reading fails; the null check covers a failure
            // inside obtainStyledAttributes.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, so the
        // returned view is this row and the lookups search it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.passport_item_login, this, true);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.descView = (TextView) view.findViewById(R.id.desc);
        this.descView.setText(textContent);
        this.imageView.setImageDrawable(imageDrawable);
    }
}
