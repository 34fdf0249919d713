/*
 * Provides a two-tab header built from an inflated layout with a left tab, a right tab and a
 * middle divider, kept in step with a ViewPager. Every constructor allocates the two-slot tab
 * array and then calls init, which inflates the layout and wires the click listeners. setViewPager
 * must then be called with a pager that already has an adapter; it creates the page listener,
 * copies page titles into the tabs and applies the current selection. After that, both a tab click
 * and a pager swipe end in viewChanged, which styles and disables the chosen tab and enables the
 * other.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 使用 LinearLayout 自制的简陋双 Tab，与 ViewPager 联动。
 * 选中的 Tab 不可点击，未选中的 Tab 可点击切换。
 */

public class TabIndicator extends LinearLayout {

    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when a check reports a
     * patch, the call goes to accessDispatch and the method body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager viewPager;
    /**
     * Holds exactly two slots, filled by init: index 0 is the left tab and index 1 is the right
     * tab.
     */
    private TextView[] childs;
    /**
     * Created only by setViewPager when the pager has an adapter; while it is null, tab clicks are
     * ignored.
     */
    private ViewPager.OnPageChangeListener internalPageChangeListener;
    private View mDivider;

    public TabIndicator(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "59025e36203ac098edcabd81e2d1c7c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "59025e36203ac098edcabd81e2d1c7c2");
            return;
        }
        // The array must exist before init runs, because init writes the two looked-up tabs into
        // it.
        childs = new TextView[2];
        init();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "08bd585190f2742c689b235d477cb67d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "08bd585190f2742c689b235d477cb67d");
            return;
        }
        childs = new TextView[2];
        init();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "d632f94bd8a8dacf1322e5e6775dd058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "d632f94bd8a8dacf1322e5e6775dd058");
            return;
        }
        childs = new TextView[2];
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "82765471cc00111360a8ea8cab9eed9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "82765471cc00111360a8ea8cab9eed9e");
            return;
        }
        childs = new TextView[2];
        init();
    }

    // 空实现
    public void setTabTextColors(@ColorInt int color) {
    }

    // 空实现
    public void setSelectedTabIndicatorColor(@ColorInt int color) {
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2349329bfefdb62e5f760874aae8a71e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2349329bfefdb62e5f760874aae8a71e");
            return;
        }
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.epassport_pretty_tab_indicator, this);
        childs[0] = (TextView) findViewById(R.id.left_tab);
        childs[1] = (TextView) findViewById(R.id.right_tab);
        mDivider = findViewById(R.id.middle_divider);
        initTabAction(0);
        initTabAction(1);
    }

    private void initTabAction(final int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "742348abb01a69c36be5f549f8dfeb79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "742348abb01a69c36be5f549f8dfeb79");
            return;
        }
        final TextView child = getChild(index);
        // A tab missing from the layout gets no click listener instead of throwing.
        if (child == null) return;
        child.setOnClickListener(new OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8f585fbc238e61e3bb0368c026578c9c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8f585fbc238e61e3bb0368c026578c9c");
                    return;
                }
                onTabClick(index, view);
            }
        });
    }

    public final void onTabClick(int index, View view) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), view}, this, changeQuickRedirect, false, "ddb4f8a2cb9999d4d386908c672f1bea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), view}, this, changeQuickRedirect, false, "ddb4f8a2cb9999d4d386908c672f1bea");
            return;
        }
        // Clicks do nothing until a pager with an adapter has been bound.
        if (internalPageChangeListener == null) return;
        // Runs the selection path directly, then moves the pager with a smooth scroll. viewChanged
        // is applied again afterwards, so the styling holds even when the adapter's page count
        // fails isAuthorized.
        internalPageChangeListener.onPageSelected(index);
        viewPager.setCurrentItem(index, true);
        viewChanged(index);
    }

    @Nullable
    public TextView getChild(int index) {
        // Only 0 and 1 map to tabs; any other index, such as -1 or 2, yields null, and viewChanged
        // relies on that null to stop.
        return index >= 0 && index <= 1 ? childs[index] : null;
    }

    public void setViewPager(ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "f0b5696d549e76b869dd9aa4555f1acf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "f0b5696d549e76b869dd9aa4555f1acf");
            return;
        }
        // Detaching from the previous pager first stops an old pager from still driving this
        // indicator after a switch.
        if (this.viewPager != null && internalPageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(internalPageChangeListener);
        }
        this.viewPager = viewPager;
        // A null pager, or one without an adapter, is stored but leaves the listener and the tab
        // texts untouched.
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            initPagerChangeListener();
            viewPager.removeOnPageChangeListener(internalPageChangeListener);
            viewPager.addOnPageChangeListener(internalPageChangeListener);
            // Applies the pager's current page to the tab styling at once, rather than waiting for
            // the next page change.
            internalPageChangeListener.onPageSelected(viewPager.getCurrentItem());
            int count = this.viewPager.getAdapter().getCount();
            // With one page, the right tab and the divider are hidden, leaving only the left tab
            // visible.
            if (count == 1) {
                mDivider.setVisibility(GONE);
                childs[1].setVisibility(GONE);
            }
            for (int i = 0; i < count; i++) {
                CharSequence pageTitle = viewPager.getAdapter().getPageTitle(i);
                // Titles are copied only for the first two pages and only when non-empty; an empty
                // title keeps the text from the layout. For example, with three pages titled A, B
                // and C, the tabs show A and B.
                if (!TextUtils.isEmpty(pageTitle) && childs.length > i) {
                    childs[i].setText(pageTitle);
                }
            }
        }
    }

    private void initPagerChangeListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a830a6673986b7de41d969e5f066dd36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a830a6673986b7de41d969e5f066dd36");
            return;
        }
        internalPageChangeListener = new ViewPager.OnPageChangeListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "f855b2c237dd58e2f1a45baf0595d196", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "f855b2c237dd58e2f1a45baf0595d196");
                    return;
                }
                // Styling happens only when the adapter reports 1 or 2 pages, as checked by
                // isAuthorized.
                if (!isAuthorized()) return;
                viewChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
    }

    private void viewChanged(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "5d258ac46fea078d76876f8a269e7a80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "5d258ac46fea078d76876f8a269e7a80");
            return;
        }
        TextView select = getChild(index);

        // Get the opposite child
        TextView unSelect = getChild(1 - index);
        // For index 0 the pair is (left, right), and for 1 it is (right, left). Any other index
        // makes at least one side null, so nothing is changed.
        if (select == null || unSelect == null) {
            return;
        }
        // 选中者设置文本颜色并禁止点击，未选中者设置文本颜色并允许点击
        select.setTextColor(this.getResources().getColor(R.color.epassport_pw_text));
        select.setEnabled(false);
        unSelect.setTextColor(this.getResources().getColor(R.color.epassport_status_bar_color));
        unSelect.setEnabled(true);
    }

    private boolean isAuthorized() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b46ce9c40b831c4814f9097eddca1ad1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b46ce9c40b831c4814f9097eddca1ad1");
        }
        // A missing adapter counts as not allowed, so onPageSelected skips the styling.
        if (viewPager.getAdapter() == null) {
            return false;
        }
        int count = viewPager.getAdapter().getCount();
        // Accepts only 1 or 2 pages. A count of 0, or of 3 or more, returns false; for example, 3
        // gives false.
        return count > 0 && count <= 2;
    }
}
