/*
 * An abstract bottom-aligned panel that inflates a layout holding a ViewPager, a page indicator
 * and a horizontal tab strip. Subclasses supply an optional tab adapter and one pager adapter per
 * tab. The constructor calls both factory methods, so they run before any subclass field
 * initializers. Clicking a tab swaps the pager to the adapter for that tab and moves the
 * highlight. The indicator is hidden whenever the current adapter has fewer than two pages.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.mhotel.R;
import com.sankuai.xm.base.trace.TraceWrapper;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.util.ScreenUtils;
import com.sankuai.xm.imui.common.view.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class OptionView extends LinearLayout {
    protected ViewPager viewPager;
    protected ViewPagerIndicator viewPagerIndicator;
    protected RecyclerView tabRecyclerView;
    private TabBarAdapter tabBarAdapter;
    /**
     * One pager adapter per tab, indexed by tab position; it holds a single adapter when there is
     * no tab bar.
     */
    private List<OptionPagerAdapter> viewPagerAdapters;

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPagerAdapters = new ArrayList<>();
        setGravity(Gravity.BOTTOM);
        setOrientation(VERTICAL);
        inflate(context, R.layout.xm_sdk_send_panel_option_view, this);
        viewPager = (ViewPager) findViewById(R.id.option_view_pager);
        viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.option_view_indicator);
        tabRecyclerView = (RecyclerView) findViewById(R.id.option_view_tab);

        TabBarAdapter tempTabBarAdapter = createTabBarAdapter();
        // Defaults to one pager adapter: a tab adapter reporting 3 items yields adapters for
        // positions 0, 1 and 2, while 0 items or no tab bar still yields one for position 0.
        int adapterCount = 1;
        if (tempTabBarAdapter != null) {
            tabBarAdapter = tempTabBarAdapter;
            tabRecyclerView.setVisibility(VISIBLE);
            tabRecyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            tabRecyclerView.setLayoutManager(manager);
            tabRecyclerView.setAdapter(tabBarAdapter);
            if (tabBarAdapter.getItemCount() > 0) {
                adapterCount = tabBarAdapter.getItemCount();
            }
        } else {
            tabRecyclerView.setVisibility(GONE);
        }

        // Results are added even if null, so list indices stay aligned with tab positions.
        for (int i = 0; i < adapterCount; i++) {
            viewPagerAdapters.add(createViewPagerAdapter(i));
        }

        if (!CollectionUtils.isEmpty((Collection<?>) viewPagerAdapters)) {
            viewPager.setVisibility(VISIBLE);
            viewPager.setPageMargin(ScreenUtils.dp2px(context, 16f));
            // Shows the first adapter at once; with a tab bar, the deferred click on tab 0 sets it
            // again.
            viewPager.setAdapter(viewPagerAdapters.get(0));
        } else {
            viewPager.setVisibility(GONE);
        }
        // With a tab bar the selection is still -1 here, so isSinglePage returns false and the
        // indicator shows until a tab is selected.
        viewPagerIndicator.setViewPager(viewPager);
        ((View) viewPagerIndicator).setVisibility(isSinglePage() ? GONE : VISIBLE);
        ((SimpleItemAnimator) tabRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public TabBarAdapter getTabBarAdapter() {
        return tabBarAdapter;
    }

    /**
     * With a tab bar, this returns the adapter at the selected tab, or null while nothing is
     * selected (-1) or the index is out of range; without a tab bar, it returns the first adapter.
     */
    public OptionPagerAdapter getCurrentViewPagerAdapter() {
        if (getTabBarAdapter() != null) {
            int position = getTabBarAdapter().getSelectedPosition();
            if (position >= 0 && position < viewPagerAdapters.size()) {
                return viewPagerAdapters.get(position);
            }
        } else if (viewPagerAdapters.size() > 0) {
            return viewPagerAdapters.get(0);
        }
        return null;
    }

    /**
     * Returns false when there is no current adapter, so the indicator stays visible in that case.
     */
    public boolean isSinglePage() {
        OptionPagerAdapter viewPagerAdapter = getCurrentViewPagerAdapter();
        if (viewPagerAdapter != null) {
            return viewPagerAdapter.getCount() < 2;
        }
        return false;
    }

    /**
     * Return null to hide the tab strip and build a single pager adapter.
     */
    public abstract TabBarAdapter createTabBarAdapter();

    /**
     * Called once per tab from the constructor, in order, with positions 0 to count-1.
     */
    public abstract OptionPagerAdapter createViewPagerAdapter(int position);

    public class TabBarAdapter extends TabAdapter {

        /**
         * Layout position of the highlighted tab; -1 until the first click.
         */
        public int selectedPosition;

        public TabBarAdapter() {
            selectedPosition = -1;
        }

        /**
         * The pager index comes from viewType but the highlight comes from layout position, so the
         * two agree only when each tab's view type equals its position.
         */
        @Override
        public BaseTabAdapter.TabViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final BaseTabAdapter.TabViewHolder b = super.onCreateViewHolder(parent, viewType);
            final View itemView = b.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setAdapter(viewPagerAdapters.get(viewType));
                    int tempSelection = b.getLayoutPosition();
                    // Clicking the already selected tab reloads its adapter but skips the rebind.
                    if (tempSelection != selectedPosition) {
                        int preSelection = selectedPosition;
                        selectedPosition = tempSelection;
                        if (preSelection >= 0) {
                            // Rebinding the old and new rows lets onBindViewHolder clear and set
                            // their backgrounds; change animations are disabled in the
                            // constructor, so these rebinds don't animate.
                            notifyItemChanged(preSelection);
                        }
                        notifyItemChanged(selectedPosition);
                        TabBarAdapter.this.selectedPosition = selectedPosition;
                        ((View) viewPagerIndicator).setVisibility(isSinglePage() ? GONE : VISIBLE);
                    }
                    // Applies the highlight at once rather than waiting for the rebind.
                    v.setBackgroundResource(R.color.xm_sdk_panel_bg);
                }
            });
            // Select the first tab once its view has been attached.
            if (viewType == 0) {
                // Posting defers the click until the view is attached; onClick then selects tab 0
                // and loads its adapter.
                itemView.post(TraceWrapper.wrap(new Runnable() {
                    @Override
                    public void run() {
                        itemView.performClick();
                    }
                }));
            }
            return b;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void onBindViewHolder(BaseTabAdapter.TabViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onBindViewHolder(BaseTabAdapter.TabViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder != null && holder.itemView != null) {
                // Resource 0 clears the background of unselected rows, so a recycled view does not
                // keep a stale highlight.
                holder.itemView.setBackgroundResource(selectedPosition == holder.getLayoutPosition() ? R.color.xm_sdk_panel_bg : 0);
            }
        }
    }
}
