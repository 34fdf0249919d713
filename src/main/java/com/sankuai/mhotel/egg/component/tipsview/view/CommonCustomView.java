/*
 * LinearLayout used as tips content that holds one view given by the caller. inflate casts the
 * root of its layout resource, so that root must be this class or the cast fails. setView clears
 * all earlier children first, so each call replaces the content rather than adding to it.
 */
package com.sankuai.mhotel.egg.component.tipsview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ViewCache;

public class CommonCustomView extends LinearLayout {

    public CommonCustomView(Context context) {
        super(context);
    }

    public CommonCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CommonCustomView inflate(Context context) {
        return (CommonCustomView) ViewCache.inflate2(context, R.layout.mh_tip_custom_view);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setView(View view) {
        this.removeAllViews();
        // Wrap-content size with CENTER gravity, so the view keeps its own measured size inside
        // this layout.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.addView(view, params);
    }
}
