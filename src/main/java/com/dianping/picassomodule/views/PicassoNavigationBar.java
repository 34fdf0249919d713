/*
 * Forwards navigation-bar requests to the title bar held by the agent: visibility, title, left and
 * right item rows, and background colour. The context is used to build NavigationItemView
 * instances and to convert dp margins. The agent receives every title-bar operation. Each method
 * first asks PatchProxy whether the call is redirected; if it is, accessDispatch runs instead and
 * the body below is skipped.
 */
package com.dianping.picassomodule.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.dianping.agentsdk.framework.RenderingCacheFileCleaner;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picassocontroller.module.NavigatorModule;
import com.dianping.picassocontroller.widget.CacheAdsTask;
import com.dianping.picassocontroller.widget.NavigationItemView;
import com.dianping.shield.component.widgets.ChartItem;
import com.dianping.shield.component.widgets.ScTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PicassoNavigationBar implements CacheAdsTask {

    /**
     * Static redirect handle passed to every PatchProxy check; while isSupport reports no support,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to create each item view and to convert the 8 dp margin into pixels.
     */
    public Context context;
    /**
     * Target of all title-bar calls; most methods dereference it without a null check, so it must
     * be set before they are called.
     */
    public RenderingCacheFileCleaner agent;

    public PicassoNavigationBar(Context context, RenderingCacheFileCleaner agent) {
        Object[] objArr = {context, agent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the call is redirected, the fields are never assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54a0679ab875bab5d441ce1be997aca3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54a0679ab875bab5d441ce1be997aca3");
            return;
        }
        this.context = context;
        this.agent = agent;
    }

    @Override
    public boolean isTitleBarActive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ca17d4de03047216e82471ee5837c24", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ca17d4de03047216e82471ee5837c24")).booleanValue();
        } else if (this.agent.getScTitleBar() != null) {
            return this.agent.getScTitleBar().isActive();
        } else {
            return false;
        }
    }

    @Override
    public void setHidden(boolean deactiviate) {
        Object[] objArr = {new Byte(deactiviate ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17306255c02e7b0889e042e59160149f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17306255c02e7b0889e042e59160149f");
        } else if (deactiviate) {
            this.agent.hideTitlebar();
        } else {
            this.agent.showTitlebar();
        }
    }

    @Override
    public void setTitle(NavigatorModule.NavItemArgument title, View.OnClickListener listener) {
        Object[] objArr = {title, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08677f8188ce111d331ee1c009b044a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08677f8188ce111d331ee1c009b044a2");
            return;
        }
        // A new view is built on every call, bound to the argument, given the listener and handed
        // to the agent with both flags set to true.
        NavigationItemView view = new NavigationItemView(this.context);
        view.bindArgument(title);
        view.setOnClickListener(listener);
        this.agent.setTitleCustomView(view, true, true);
    }

    @Override
    public void setRightItems(NavigatorModule.NavItemArgument[] items, View.OnClickListener listener) {
        Object[] objArr = {items, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "879adfe3b85fd54d4dd328de3eb4427f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "879adfe3b85fd54d4dd328de3eb4427f");
            return;
        }
        // A null or empty array returns before anything is removed, so the existing right items
        // stay in place.
        if (items == null || items.length == 0) {
            return;
        }
        this.agent.removeAllRightViewItem();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = PicassoUtils.dip2px(this.context, 8.0f);
        // Items are added from the last index down to the first. With three items the agent
        // receives the keys "2", "1" and "0" in that order. Each view is tagged with its index in
        // the original array, so the clicked view still carries its position.
        for (int i2 = items.length - 1; i2 >= 0; i2--) {
            NavigationItemView v = new NavigationItemView(this.context);
            v.setOnClickListener(listener);
            v.setTag(R.id.id_picasso_index, Integer.valueOf(i2));
            v.bindArgument(items[i2]);
            this.agent.addRightViewItem(v, String.valueOf(i2), listener);
        }
    }

    @Override
    public void setLeftItems(NavigatorModule.NavItemArgument[] items, View.OnClickListener listener) {
        Object[] objArr = {items, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97705e643a070f0f5b82a1dfe99d8036", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97705e643a070f0f5b82a1dfe99d8036");
            return;
        }
        if (items == null || items.length == 0) {
            return;
        }
        // Left items change only when the agent is also a ChartItem and has a title bar. Otherwise
        // the call does nothing and any existing left items are kept.
        if (this.agent instanceof ChartItem) {
            ScTitleBar titleBar = this.agent.getScTitleBar();
            if (titleBar != null) {
                titleBar.removeAllLeftViewItems();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.leftMargin = PicassoUtils.dip2px(this.context, 8.0f);
                // Same reverse order and index tagging as the right items, but the views are added
                // directly to the title bar rather than through the agent.
                for (int i2 = items.length - 1; i2 >= 0; i2--) {
                    NavigationItemView v = new NavigationItemView(this.context);
                    v.setOnClickListener(listener);
                    v.setTag(R.id.id_picasso_index, Integer.valueOf(i2));
                    v.bindArgument(items[i2]);
                    titleBar.addLeftViewItem(v, String.valueOf(i2), listener);
                }
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        Object[] objArr = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e65649adc56b29e829e6dd7061297c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e65649adc56b29e829e6dd7061297c3");
        } else {
            // The int is used as an Android colour and wrapped in a ColorDrawable, so the
            // background becomes a solid fill.
            this.agent.setTitlebarBackground(new ColorDrawable(color));
        }
    }

    @Override
    public void setShadowColor(int shadowColor) {
    }
}
