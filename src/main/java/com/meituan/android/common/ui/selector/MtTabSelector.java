/*
 * Builds a horizontal row of equal-width tabs from the string list inside an MtSelectorModel,
 * optionally with thin separator views between them, and tracks which tab is selected. setData
 * stores the model and rebuilds the row through setTabsData, which clears all children and calls
 * createTabView once per string; the separator setters rebuild the same way through updateTabs.
 * Each tab view styles itself from the shared model, writing default colors and background back
 * into it, and a click on a tab routes to setSelectedTab. Selection counts only tab children,
 * skipping separators, marks the matching tab and reports its index to the model's click listener.
 * Most methods first ask PatchProxy.isSupport and, when it answers true, hand the call to
 * PatchProxy.accessDispatch instead of running their own body.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MtTabSelector extends LinearLayout {

    /**
     * Static handle passed to the PatchProxy checks of this class and its click listener; the
     * inner tab view declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by mSelectedTabPosition until setSelectedTab accepts an index; setSelectedTab never
     * stores it, because it rejects negative positions.
     */
    public static final int TAB_INVALID_POSITION = -1;

    // the tab selected by user.
    private int mSelectedTabPosition;

    // the ui model of the control
    private MtSelectorModel mTabsData;

    //separator configuration
    private boolean mTabSplitVisiable; // controls whether the separator is visible.
    private int mTabSplitHeight; // separator height.
    private int mTabSplitColor; // separator color.

    /**
     * Chains to the two-argument constructor, which chains to the three-argument one, so
     * orientation, gravity and the invalid starting selection are set there before this body runs.
     */
    public MtTabSelector(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "64f6bb8df29c95c059bb15117cabe414", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "64f6bb8df29c95c059bb15117cabe414", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public MtTabSelector(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "74cfff15961a25e7cc9c153b328f007f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "74cfff15961a25e7cc9c153b328f007f", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Unless the call is redirected, starts with no selection and lays children out left to right,
     * centered vertically so separators shorter than the row sit at mid-height.
     */
    public MtTabSelector(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "548837daa3c9538e589bdfb6fe6b9cc7", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "548837daa3c9538e589bdfb6fe6b9cc7", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            mSelectedTabPosition = TAB_INVALID_POSITION;

            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Same setup as the three-argument constructor, but passes defStyleRes on to the four-argument
     * LinearLayout constructor, which only newer API levels provide.
     */
    @RequiresApi
    public MtTabSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "a0a2e9127e245490952e4626af95f289", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "a0a2e9127e245490952e4626af95f289", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            mSelectedTabPosition = TAB_INVALID_POSITION;

            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Returns the layout params for a tab
     *
     * @param tabName tab name
     * @return tab layout params
     */
    private LayoutParams createLayoutParamsForTab(String tabName) {
        LayoutParams params;
        if (PatchProxy.isSupport(new Object[]{tabName}, this, changeQuickRedirect, false, "96cee9d5e4096270d1849a45ed8987ef", 4611686018427387904L, new Class[]{String.class}, LayoutParams.class)) {
            params = (LayoutParams) PatchProxy.accessDispatch(new Object[]{tabName}, this, changeQuickRedirect, false, "96cee9d5e4096270d1849a45ed8987ef", new Class[]{String.class}, LayoutParams.class);
        } else {
            // Width 0 with weight 1 makes the tabs share equally whatever width the 1-pixel
            // separators leave: three tabs and two separators in a 302-pixel row give each tab 100
            // pixels.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.width = 0;
            params.weight = 1;
        }
        return params;
    }

    /**
     * Create a tab view and add it to the control
     *
     * @param tabName the tab name for which a tab view is to be created
     * @param indexNo the tab index
     */
    private void createTabView(@android.support.annotation.Nullable final String tabName, final int indexNo) {
        if (PatchProxy.isSupport(new Object[]{tabName, new Integer(indexNo)}, this, changeQuickRedirect, false, "85b1fe9ea9cf6f2ad2b01649602cf310", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabName, new Integer(indexNo)}, this, changeQuickRedirect, false, "85b1fe9ea9cf6f2ad2b01649602cf310", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Tabs are built only once a model with a non-null list is stored, so any tab view present
        // implies mTabsData is non-null, which setSelectedTab relies on.
        if (mTabsData == null
                || mTabsData.data == null
                || mTabsData.data.data == null) {
            return;
        }
        MtLayeredSelectorTabView tabView = new MtLayeredSelectorTabView(getContext());
        // setContent styles the tab from mTabsData, so the model must be stored before this call.
        tabView.setContent(tabName);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fb30f7c39b84917fbb189a67349cc9fd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fb30f7c39b84917fbb189a67349cc9fd", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The index is the one this tab was created with, so a click selects the tapped
                // tab even when names repeat.
                setSelectedTab(indexNo);
            }
        });
        // Each tab is added before its separator, so children alternate tab, separator, tab.
        addView(tabView, createLayoutParamsForTab(tabName));
        // A separator follows every tab except the last: three names give tab, separator, tab,
        // separator, tab, five children in all. The bound reads the model's list size, which
        // equals the list being built because updateTabs copies that same list.
        if (mTabSplitVisiable && indexNo < mTabsData.data.data.size() - 1) {
            View view1 = new View(getContext());
            // A non-positive height is replaced by 15 pixels and stored back into mTabSplitHeight,
            // so getTabSplitHeight reports 15 afterwards.
            if (mTabSplitHeight <= 0) {
                mTabSplitHeight = 15;
            }
            // Separator is 1 pixel wide with the configured height in pixels; it has no weight, so
            // it keeps that width while the tabs stretch.
            view1.setLayoutParams(new LayoutParams(1, mTabSplitHeight));
            // Any exception while applying the color is ignored, so the separator is still added.
            try {
                view1.setBackgroundColor(mTabSplitColor);
            } catch (Exception ignore) {
            }
            addView(view1);
        }
    }

    /**
     * Update tab data, delete the original tab, and add it again.
     *
     * @param tabsData all tabs included in the tab control
     */
    private void setTabsData(@android.support.annotation.Nullable List<String> tabsData) {
        if (PatchProxy.isSupport(new Object[]{tabsData}, this, changeQuickRedirect, false, "aa5c7ca781ff46ed9c2b0894e635073b", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabsData}, this, changeQuickRedirect, false, "aa5c7ca781ff46ed9c2b0894e635073b", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clears every child, tabs and separators alike, before recreating one tab per entry;
        // callers pass a list already checked for null.
        removeAllViews();

        // The loop index becomes the tab's position, the same index the click listener and
        // setSelectedTab use.
        for (int i = 0; i < tabsData.size(); i++) {
            createTabView(tabsData.get(i), i);
        }
    }

    /**
     * refresh ui
     */
    private void updateTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea1fb4b3fa8693a2a07f729f6b72683d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea1fb4b3fa8693a2a07f729f6b72683d", new Class[0], Void.TYPE);
            return;
        }
        // Without a model this does nothing, so separator settings changed before setData only
        // update the fields and take effect when setData builds the tabs.
        if (mTabsData == null
                || mTabsData.data == null
                || mTabsData.data.data == null) {
            return;
        }
        // Rebuilds from a copy of the model's list, which is cleared once the rebuild is done; the
        // model's own list is left untouched.
        List<String> data = new ArrayList<>();
        data.addAll(mTabsData.data.data);
        removeAllViews();
        setTabsData(data);
        data.clear();
    }

    /**
     * Get tab part model
     *
     * @return model
     */
    public MtSelectorModel getData() {
        return mTabsData;
    }

    /**
     * Get tab separator color
     *
     * @return Tab separator color
     */
    public int getTabSplitColor() {
        return mTabSplitColor;
    }

    /**
     * Get tab separator height
     *
     * @return tab separator height
     */
    public int getTabSplitHeight() {
        return mTabSplitHeight;
    }

    /**
     * Gets whether the tab separator is visible
     *
     * @return Is the tab separator visible
     */
    public boolean getTabSplitVisible() {
        return mTabSplitVisiable;
    }

    /**
     * setup model
     *
     * @param tabsData model
     */
    public void setData(@android.support.annotation.Nullable MtSelectorModel tabsData) {
        if (PatchProxy.isSupport(new Object[]{tabsData}, this, changeQuickRedirect, false, "ca72225f9fed021bec3c3fe3a36b4849", 4611686018427387904L, new Class[]{MtSelectorModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabsData}, this, changeQuickRedirect, false, "ca72225f9fed021bec3c3fe3a36b4849", new Class[]{MtSelectorModel.class}, Void.TYPE);
            return;
        }
        // A null model, null data or null list is ignored, keeping the previous model and tabs.
        if (tabsData == null
                || tabsData.data == null
                || tabsData.data.data == null) {
            return;
        }
        mTabsData = tabsData;
        // Builds the tabs from the model's own list; this call marks no tab view as selected.
        setTabsData(mTabsData.data.data);
    }

    /**
     * Counts only tab views, skipping separators, so the count equals the number of names: three
     * names with separators shown return 3 out of five children.
     */
    private int countTabViews() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MtLayeredSelectorTabView) {
                count++;
            }
        }
        return count;
    }

    /**
     * set selected tab
     *
     * @param position tab index
     */
    public void setSelectedTab(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "38fdbb0166e03eadec9cea014220171a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "38fdbb0166e03eadec9cea014220171a", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Out-of-range positions, including TAB_INVALID_POSITION, are ignored without notifying
        // the listener.
        if (position >= 0 && position < countTabViews()) {
            this.mSelectedTabPosition = position;
            int tabIndex = 0;
            // tabIndex advances only on tab views, mapping the position past separators: with
            // separators shown, setSelectedTab(2) selects child 4.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof MtLayeredSelectorTabView) {
                    // Exactly the chosen tab is marked selected and all other tabs are cleared.
                    getChildAt(i).setSelected(tabIndex++ == mSelectedTabPosition);
                }
            }
            // Called on every accepted selection, including programmatic calls and a click on the
            // tab already selected; the first argument is always 0 here.
            if (mTabsData.onSelectorItemClickListener != null) {
                mTabsData.onSelectorItemClickListener.onItemClick(0, position);
            }
        }
    }

    /**
     * Set the color of the tab separator
     *
     * @param color the color of the tab separator
     */
    public void setTabSplitColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "d4c6c145a89d3b7675bcd972cc8220d7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "d4c6c145a89d3b7675bcd972cc8220d7", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Each separator setter stores its value and rebuilds all tabs, since separators are
        // created only during a rebuild.
        mTabSplitColor = color;
        updateTabs();
    }

    /**
     * Set tab separator height
     *
     * @param height tab separator height
     */
    public void setTabSplitHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "d6cd06c8c9b014328124957855b96d09", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "d6cd06c8c9b014328124957855b96d09", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Zero or a negative height becomes 15 pixels at the next rebuild.
        mTabSplitHeight = height;
        updateTabs();
    }

    /**
     * Set whether the tab separator is visible
     *
     * @param visible Set whether the tab separator is visible
     */
    public void setTabSplitVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4debc1f1f28522a0dcd62c47e253f2f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4debc1f1f28522a0dcd62c47e253f2f", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // false builds no separator views at all on the next rebuild, rather than hiding existing
        // ones.
        mTabSplitVisiable = visible;
        updateTabs();
    }

    /**
     * Single tab with arrows
     */
    private class MtLayeredSelectorTabView extends LinearLayout {

        /**
         * Icon and label are created lazily by setContent and reused on later calls.
         */
        private ImageView mIcon;
        private TextView mText;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Has no children or styling until setContent runs.
         */
        public MtLayeredSelectorTabView(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{MtTabSelector.this, context}, this, changeQuickRedirect, false, "601f5eab7345662bd86369e5952990dc", 4611686018427387904L, new Class[]{MtTabSelector.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MtTabSelector.this, context}, this, changeQuickRedirect, false, "601f5eab7345662bd86369e5952990dc", new Class[]{MtTabSelector.class, Context.class}, Void.TYPE);
            }
        }

        /**
         * Add layout content
         *
         * @param content tab name
         */
        public void setContent(@android.support.annotation.Nullable CharSequence content) {
            if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "f94c3ff4705501ff426c61fbd4cd072a", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "f94c3ff4705501ff426c61fbd4cd072a", new Class[]{CharSequence.class}, Void.TYPE);
                return;
            }
            // Gravity is set before the model check, so even an unstyled tab centers its content.
            setGravity(Gravity.CENTER);
            if (mTabsData == null) {
                return;
            }
            // Label stays on one line and ends with an ellipsis when the equal-width tab is too
            // narrow.
            if (mText == null) {
                mText = new TextView(getContext());
                mText.setSingleLine(true);
                mText.setEllipsize(TextUtils.TruncateAt.END);
                // The id comes from the hash of a random UUID.
                mText.setId(UUID.randomUUID().hashCode());
                mText.setGravity(Gravity.CENTER);
            }
            mText.setText(content);
            mText.setVisibility(VISIBLE);

            if (mIcon == null) {
                mIcon = new ImageView(getContext());
            }
            // Every tab starts with the down arrow; setSelected switches it to the up arrow.
            mIcon.setBackgroundResource(R.drawable.commonui_layeredselector_tab_icon_down);
            mIcon.setScaleType(ImageView.ScaleType.CENTER);
            mIcon.setVisibility(VISIBLE);
            // A positive itemTextSize is passed without a unit, which TextView treats as scaled
            // pixels, while the fallback dimension is applied in raw pixels.
            if (mTabsData.itemTextSize <= 0f) {
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.commonui_text_size_h5));
            } else {
                mText.setTextSize(mTabsData.itemTextSize);
            }

            // Defaults are written back into the shared model, so every later tab, and anyone
            // reading the model, sees the filled-in background resource and colors.
            if (mTabsData.itemBackgroundResId <= 0) {
                mTabsData.itemBackgroundResId = R.drawable.commonui_gridselector_item_background;
            }
            // mutate gives this tab its own drawable state, so a pressed or selected state on one
            // tab does not show on others built from the same resource.
            setBackground(ContextCompat.getDrawable(getContext(), mTabsData.itemBackgroundResId)
                    .mutate());

            if (mTabsData.itemTextColors == null) {
                mTabsData.itemTextColors = ContextCompat
                        .getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
            }
            // The color list lets the label change color once setSelected marks the text selected.
            mText.setTextColor(mTabsData.itemTextColors);

            LayoutParams textLP = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            LayoutParams arrowLP = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            setOrientation(HORIZONTAL);
            // indexOfChild checks stop repeated setContent calls from adding the label or icon
            // twice; the label goes first so the arrow sits to its right with an 8-pixel left
            // margin.
            if (mText != null && indexOfChild(mText) < 0) {
                addView(mText, textLP);
            }
            if (mIcon != null && indexOfChild(mIcon) < 0) {
                arrowLP.setMargins(8, 0, 0, 0);
                addView(mIcon, arrowLP);
            }
        }

        /**
         * Selected or not
         *
         * @param selected is it selected
         */
        @Override
        public void setSelected(boolean selected) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e47d8bee7799d628bf903346d9a9e84b", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e47d8bee7799d628bf903346d9a9e84b", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                // Marks this view and its label selected so the label's ColorStateList shows the
                // selected color, then swaps the arrow: up when selected, down otherwise. mIcon
                // exists because createTabView calls setContent before the tab can be selected.
                super.setSelected(selected);
                if (mText != null) {
                    mText.setSelected(selected);
                }

                if (selected) {
                    mIcon.setBackgroundResource(
                            R.drawable.commonui_layeredselector_tab_icon_up);
                } else {
                    mIcon.setBackgroundResource(
                            R.drawable.commonui_layeredselector_tab_icon_down);
                }
            }
        }
    }
}
