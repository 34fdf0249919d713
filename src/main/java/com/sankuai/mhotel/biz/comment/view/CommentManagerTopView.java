/*
 * A coordinator layout for the review management screen that holds an app bar, the header view, a
 * tab indicator and a view pager. It caches these children once inflated and exposes them, so the
 * screen code can bind data and pages.
 */
package com.sankuai.mhotel.biz.comment.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.comment.type.CommentType;
import com.viewpagerindicator.TabPageIndicator;

public class CommentManagerTopView extends CoordinatorLayout {

    private AppBarLayout appBarLayout;
    private CommentHeaderView headerView;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    public CommentManagerTopView(Context context) {
        super(context);
    }

    public CommentManagerTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public final AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public final TabPageIndicator getTabIndicator() {
        return tabIndicator;
    }

    /**
     * Returns the ViewPager, whatever the method name suggests.
     */
    public final ViewPager getRecyclerView() {
        return viewPager;
    }

    public final CommentHeaderView getHeaderView() {
        return headerView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.appBarLayout = (AppBarLayout) this.findViewById(R.id.abl_appbar_layout);
        // The header is found by the id rl_header and cast to CommentHeaderView, so the layout
        // element with that id must be of that class.
        this.headerView = (CommentHeaderView) this.findViewById(R.id.rl_header);
        this.tabIndicator = (TabPageIndicator) this.findViewById(R.id.tl_comment_tabs);
        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        // The offscreen limit equals the number of CommentType values. If the pager has one page
        // per type, no page view is destroyed and rebuilt when switching tabs.
        this.viewPager.setOffscreenPageLimit(CommentType.values().length);
    }

}
