/*
 * Adapts a navigation-bar controller interface onto a title-bar host, turning each call into host
 * operations: showing or hiding the bar, swapping in a custom title view, rebuilding right or left
 * item views, and setting the background. The context and host given to the constructor are shared
 * by every method; the context creates the item views and the host receives them. Right and left
 * items are rebuilt from scratch on each call, but a null or empty array leaves the current items
 * untouched. Left items are applied only when the host is a ContainerViewWithTitleBar whose
 * ScTitleBar is non-null.
 */
package com.dianping.picassomodule.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dianping.agentsdk.framework.TitleBarHost;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picassocontroller.module.NavigatorModule;
import com.dianping.picassocontroller.widget.NavBarController;
import com.dianping.picassocontroller.widget.NavigationItemView;
import com.dianping.shield.component.widgets.ContainerViewWithTitleBar;
import com.dianping.shield.component.widgets.ScTitleBar;
import com.sankuai.mhotel.R;

public class TitleBarNavigator implements NavBarController {
    public Context context;
    public TitleBarHost titleBarHost;

    public TitleBarNavigator(Context context, TitleBarHost titleBarHost) {
        this.context = context;
        this.titleBarHost = titleBarHost;
    }

    @Override
    public boolean checkTitleBarState() {
        // Reports false when the host has no ScTitleBar; otherwise the bar's own checkState
        // decides.
        if (this.titleBarHost.getScTitleBar() != null) {
            return this.titleBarHost.getScTitleBar().checkState();
        }
        return false;
    }

    @Override
    public void setHidden(boolean hidden) {
        if (hidden) {
            this.titleBarHost.hideTitlebar();
        } else {
            this.titleBarHost.showTitlebar();
        }
    }

    @Override
    public void setTitle(final NavigatorModule.NavItemArgument title, View.OnClickListener onClickListener) {
        // A new view is built on every call and handed to the host with two true flags whose
        // meaning the host defines.
        NavigationItemView navigationItemView = new NavigationItemView(this.context);
        navigationItemView.setNavItemArgument(title);
        navigationItemView.setOnClickListener(onClickListener);
        titleBarHost.setTitleCustomView(navigationItemView,true,true);
    }

    @Override
    public void setRightItems(NavigatorModule.NavItemArgument[] items, View.OnClickListener onClickListener) {
        // Returning before the removal means null or empty input keeps the previous right items
        // instead of clearing them.
        if (items == null || items.length == 0) {
            return;
        }

        this.titleBarHost.removeAllRightViewItem();
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.leftMargin = PicassoUtils.dip2px(context, 8);
        // items are added in reverse order, each tagged with its index
        for(int i = items.length - 1; i >= 0 ; i--) {
            NavigationItemView navigationItemView = new NavigationItemView(this.context);
            navigationItemView.setOnClickListener(onClickListener);
            // The index tag lets the one shared click listener tell which item was tapped; with
            // three items the views are added tagged 2, 1, 0, and the string key passed to the
            // host carries the same index.
            navigationItemView.setTag(R.id.id_picasso_index, i);
            navigationItemView.setNavItemArgument(items[i]);
            this.titleBarHost.addRightViewItem(navigationItemView,String.valueOf(i),onClickListener);
        }
    }

    @Override
    public void setLeftItems(NavigatorModule.NavItemArgument[] items, View.OnClickListener onClickListener) {
        if (items == null || items.length == 0) {
            return;
        }

        // Any other host type makes this call do nothing.
        if(titleBarHost instanceof ContainerViewWithTitleBar){
            ContainerViewWithTitleBar containerViewWithTitleBar = (ContainerViewWithTitleBar) titleBarHost;
            ScTitleBar titleBar = containerViewWithTitleBar.getScTitleBar();
            if(titleBar != null){
                titleBar.removeAllLeftViewItem();
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.leftMargin = PicassoUtils.dip2px(context, 8);
                for(int i = items.length - 1; i >= 0 ; i--) {
                    NavigationItemView navigationItemView = new NavigationItemView(this.context);
                    navigationItemView.setOnClickListener(onClickListener);
                    // Same reverse-order, index-tagged scheme as the right items, so a listener
                    // can read the tag the same way on both sides.
                    navigationItemView.setTag(R.id.id_picasso_index, i);
                    navigationItemView.setNavItemArgument(items[i]);
                    titleBar.addLeftViewItem(navigationItemView,String.valueOf(i),onClickListener);
                }
            }
        }
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        // The ARGB int becomes a solid-colour drawable for the host's bar background.
        this.titleBarHost.setTitlebarBackground(new ColorDrawable(bgColor));
    }

    @Override
    public void setShadowColor(int color) {
    }
}
