/*
 * Shows one line of home-screen news text in a RelativeLayout row. inflate obtains the row from
 * its layout resource, onFinishInflate then finds the inner TextView, and setText writes to it, so
 * a row must come from that layout before setText is called. Every method first asks PatchProxy
 * whether a replacement is registered in changeQuickRedirect and, if so, passes its arguments
 * there instead of running its own body.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ViewCache;

public class HomeNewsItemView extends RelativeLayout {
    /**
     * Shared by all instances; while it holds no replacement, PatchProxy.isSupport lets each
     * method run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentView;

    public static HomeNewsItemView inflate(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, "4651ee2c618dbcf3d80fe402b8e9f4a0", 4611686018427387904L)) {
            return (HomeNewsItemView) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, "4651ee2c618dbcf3d80fe402b8e9f4a0");
        }
        // The cast requires the root of mh_home_news_item_view to be this class; any other root
        // type throws ClassCastException here.
        return (HomeNewsItemView) ViewCache.obtainView(parent, R.layout.mh_home_news_item_view);
    }

    public HomeNewsItemView(Context context) {
        super(context);
        // super runs before this check, so the base view is built even when the call is
        // dispatched.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "896f109fa471133bfd6966dc51d75572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "896f109fa471133bfd6966dc51d75572");
        }
    }

    public HomeNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "464e077b211b48c9da34eac6e7c9a949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "464e077b211b48c9da34eac6e7c9a949");
        }
    }

    public HomeNewsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "320c5c82a106e193805b940d67a172f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "320c5c82a106e193805b940d67a172f0");
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96fb6158e864aeeac70d6dbf67d5ad75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96fb6158e864aeeac70d6dbf67d5ad75");
            return;
        }
        super.onFinishInflate();
        // contentView is set only here, so a row built with a constructor but never inflated from
        // the layout keeps it null.
        this.contentView = (TextView) findViewById(R.id.tv_news_item);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "40287ff6d25c78fa81c11a1d944c5c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "40287ff6d25c78fa81c11a1d944c5c91");
        } else {
            // Null and empty input both become an empty string, so setText(null) clears the row's
            // text instead of passing null to the TextView.
            this.contentView.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }
}
