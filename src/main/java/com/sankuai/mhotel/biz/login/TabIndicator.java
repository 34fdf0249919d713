/*
 * A two-tab header that mirrors a ViewPager. Each tab click and each page selection restyles the
 * tabs so the selected position shows its underline and bold blue text. The tabs get localized
 * labels at construction, and setViewPager replaces them with any non-empty page titles from the
 * adapter. Clicks do nothing until setViewPager has been called with a pager that has an adapter,
 * because only then does a page listener exist. An adapter with one page hides the right tab.
 */
package com.sankuai.mhotel.biz.login;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.LanguageUtils;

public class TabIndicator extends LinearLayout {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Fixed at two slots: index 0 is the left tab and 1 the right; positions outside 0..1 have no
     * tab.
     */
    private TextView[] tabViews = new TextView[2];
    private View leftIndicator;
    private View rightIndicator;

    public TabIndicator(Context context) {
        super(context);
        initViews();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this. It inflates the layout into this view first so the lookups
     * below can find the tabs and indicators. If the layout lacked those ids, the lookups would
     * return null and setText would throw.
     */
    private void initViews() {
        inflate(getContext(), R.layout.mh_tab_indicator, this);
        tabViews[0] = (TextView) findViewById(R.id.left_tab);
        tabViews[1] = (TextView) findViewById(R.id.right_tab);
        leftIndicator = findViewById(R.id.left_indicator);
        rightIndicator = findViewById(R.id.right_indicator);
        tabViews[0].setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_accountPasswordTab", getContext().getString(R.string.loginPage_accountPasswordTab)));
        tabViews[1].setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_verificationCodeTab", getContext().getString(R.string.loginPage_verificationCodeTab)));
        bindTabClick(0);
        bindTabClick(1);
    }

    @Nullable
    public TextView getTab(int position) {
        // Returns null for any index other than 0 or 1; for example getTab(2) is null rather than
        // an array index exception.
        if (position >= 0 && position <= 1)
            return tabViews[position];
        else
            return null;
    }

    /**
     * Each tab gets its own listener that carries its position.
     */
    private void bindTabClick(final int position) {
        TextView tab = getTab(position);
        if (tab != null) {
            tab.setOnClickListener(new TabClickListener(this, position));
        }
    }

    public final void onTabClicked(int position, View v) {
        // pageListener stays null until setViewPager succeeds, so earlier clicks are ignored. The
        // direct onPageSelected call and updateTabStyle both apply the same styling, and
        // setCurrentItem may fire the registered listener again, which gives the same result.
        if (pageListener != null) {
            pageListener.onPageSelected(position);
            viewPager.setCurrentItem(position, true);
            updateTabStyle(position);
        }
    }

    public void setTabTextColors(@ColorInt int color) {
    }

    public void setSelectedTabIndicatorColor(@ColorInt int color) {
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches the listener from the previous pager so that pager no longer drives these tabs.
        if (this.viewPager != null && pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            // A new listener object is made on each call, and removing it before adding keeps that
            // object from being registered twice on this pager.
            createPageListener();
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.addOnPageChangeListener(pageListener);
            // Styles the tabs for the pager's current page right away, because registering the
            // listener does not fire a selection.
            pageListener.onPageSelected(viewPager.getCurrentItem());
            int count = this.viewPager.getAdapter().getCount();
            // With one page the right tab is hidden. With more than two pages both tabs stay
            // visible, but hasTabs then skips restyling on page changes.
            if (count == 1) {
                tabViews[1].setVisibility(View.GONE);
            }
            for (int i = 0; i < count; i++) {
                CharSequence title = viewPager.getAdapter().getPageTitle(i);
                // The length check skips titles for pages past index 1, and a null or empty title
                // keeps the localized label.
                if (!TextUtils.isEmpty(title) && tabViews.length > i) {
                    tabViews[i].setText(title);
                }
            }
        }
    }

    private void createPageListener() {
        pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, with three pages a swipe leaves the tab styling unchanged.
                if(hasTabs()) {
                    updateTabStyle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * Colors are read from resources on each call. Position 0 highlights the left tab and hides
     * the right underline, and position 1 does the reverse. Any other position hides both
     * underlines and grays both tabs.
     */
    private void updateTabStyle(int position) {
        int colorNormal = getResources().getColor(R.color.mh_color_666666);
        int colorBlue = getResources().getColor(R.color.mh_color_004099);

        leftIndicator.setVisibility(position == 0 ? VISIBLE : GONE);
        rightIndicator.setVisibility(position == 1 ? VISIBLE : GONE);

        tabViews[0].setTextColor(position == 0 ? colorBlue : colorNormal);
        tabViews[1].setTextColor(position == 1 ? colorBlue : colorNormal);
        tabViews[0].setTypeface(null, position == 0 ? Typeface.BOLD : Typeface.NORMAL);
        tabViews[1].setTypeface(null, position == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Returns false when there is no adapter, no pages, or more than two pages, since there are
     * only two tab slots.
     */
    private boolean hasTabs() {
        if(viewPager.getAdapter() == null) {
            return false;
        }
        int pageCount = viewPager.getAdapter().getCount();
        return pageCount > 0 && pageCount <= 2;
    }

}
