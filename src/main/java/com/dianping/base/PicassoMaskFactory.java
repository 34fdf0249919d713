/*
 * Builds the two placeholder views for Picasso content. One is a loading view with a looping
 * three-frame animation above a message. The other is an error view with an icon and a message,
 * and it calls a retry listener when tapped anywhere. Both are vertical, centered LinearLayouts
 * with the same background and the same "PicassoMask" tag, so either kind carries one shared
 * marker.
 */
package com.dianping.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.picasso.PicassoUtils;
import com.sankuai.mhotel.R;

/**
 * Picasso Loading/Failed 占位图的工厂
 */

public class PicassoMaskFactory {


    /**
     * Returns a new view on each call. The animation is started before the view is attached, so it
     * is already running when the caller adds it.
     */
    public static View createLoadingView(Context context) {
        LinearLayout maskView = new LinearLayout(context);
        maskView.setBackgroundColor(0xfff0f0f0);
        maskView.setOrientation(LinearLayout.VERTICAL);
        maskView.setGravity(Gravity.CENTER);

        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.gravity = Gravity.CENTER;
        maskView.addView(iconView, iconLayoutParams);

        TextView textView = new TextView(context);
        textView.setText("努力加载中...");
        textView.setTextColor(0xff878787);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // The text reuses the icon's wrap-content, centered layout params, so both children are
        // sized and centered the same way.
        maskView.addView(textView, iconLayoutParams);

        AnimationDrawable drawable = new AnimationDrawable();
        iconView.setImageDrawable(drawable);
        drawable.addFrame(context.getResources().getDrawable(R.drawable.parrot_cnbbox_loading_anim_01), 200);
        drawable.addFrame(context.getResources().getDrawable(R.drawable.parrot_cnbbox_loading_anim_02), 200);
        drawable.addFrame(context.getResources().getDrawable(R.drawable.parrot_cnbbox_loading_anim_03), 200);
        // With oneShot false the three 200 ms frames repeat as a 600 ms cycle until the drawable
        // is stopped.
        drawable.setOneShot(false);
        drawable.start();

        maskView.setTag("PicassoMask");
        return maskView;
    }


    /**
     * The retry listener may be null, in which case the view still shows but tapping it does
     * nothing.
     */
    public static View createErrorView(Context context, View.OnClickListener retryClickListener) {
        LinearLayout maskView = new LinearLayout(context);
        maskView.setBackgroundColor(0xfff0f0f0);
        maskView.setOrientation(LinearLayout.VERTICAL);
        maskView.setGravity(Gravity.CENTER);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.parrot_cnbbox_loading_big);
        // The 40 dp bottom padding is converted to pixels for this context's density and spaces
        // the icon above the message.
        iconView.setPadding(0, 0, 0, PicassoUtils.dip2px(context, 40));
        maskView.addView(iconView);

        TextView textView = new TextView(context);
        textView.setText("网络出错啦，请点击按钮重新加载");
        textView.setTextColor(0xff878787);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        maskView.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The listener is set on the whole mask rather than on a button, so a tap anywhere on the
        // placeholder triggers a retry.
        maskView.setOnClickListener(retryClickListener);
        maskView.setTag("PicassoMask");
        return maskView;
    }
}
