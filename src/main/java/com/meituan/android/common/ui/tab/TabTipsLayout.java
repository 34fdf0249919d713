/*
 * Shows a horizontally scrolling row of tab chips built from a list of models, inside one
 * horizontal LinearLayout held by the scroll view. setTabTipsModelList keeps the list and rebuilds
 * the row: each model becomes either the view it carries or a generated TextView, and a spacer
 * closes the row. The update methods find a chip by its child index in that inner layout, so model
 * positions and child indexes must stay aligned. Text color and the trailing indicator drawable
 * come from two flags per model, which the update methods write back. Click and exposure callbacks
 * are optional and receive the model and its position.
 */
package com.meituan.android.common.ui.tab;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class TabTipsLayout extends HorizontalScrollView {
    /**
     * Static, so every instance shares it; each constructor overwrites it with that context's
     * display density, and dp2px reads it.
     */
    private static float density;
    /**
     * Fallback colors are kept as strings and parsed by ColorUtils.parseColor on each use, with
     * transparent as the result if parsing fails.
     */
    private static final String COLOR_TEXT_SELECTED = "#06C1AE";
    private static final String COLOR_TEXT_DEFAULT = "#666666";

    private LinearLayout tabsLayout;
    private ExposeMgeListener exposeMgeListener;
    private OnTabTipsClickListener tabClickListener;

    /**
     * The caller's list itself, not a copy, so clear() empties the caller's list too.
     */
    private List<TabTipsModel> tabTipsModelList;
    /**
     * Index i holds the view built for model i; the spacer and views inserted by addCustomView or
     * updateView are not recorded here.
     */
    private List<View> viewList;

    private String textColorDefault;
    private String textColorSelected;
    /**
     * Four indicator variants by (text selected, icon selected): neither uses extendDrawable, text
     * only uses extendSelectDrawable, icon only uses extendBackDrawable, both use
     * extendSelectBackDrawable.
     */
    private Drawable extendDrawable;
    private Drawable extendSelectDrawable;
    private Drawable extendBackDrawable;
    private Drawable extendSelectBackDrawable;
    /**
     * Already in pixels from getDimension, hence COMPLEX_UNIT_PX when applied.
     */
    private float textSize;
    private Resources mRes;


    public TabTipsLayout(Context context) {
        this(context, null);
    }

    public TabTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Fixed 83x32 dp chip with a 10 dp gap on its right; at density 2 that is 166x64 px with a 20
     * px margin, and longer text is cut with an ellipsis.
     */
    private TextView createItemTextView(final TabTipsModel tipModel) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(83), dp2px(32));
        params.setMargins(0, 0, dp2px(10), 0);
        textView.setLayoutParams(params);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ColorUtils.parseColor(textColorDefault, Color.TRANSPARENT));
        textView.setText(tipModel.text);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.commonui_tab_tips_textview_bg);
        textView.setCompoundDrawablePadding(dp2px(4));
        textView.setPadding(dp2px(10), 0, dp2px(10), 0);
        setTextViewDrawable(tipModel, textView, extendDrawable);
        return textView;
    }

    /**
     * Reuses the model's own view and replaces its layout params; as with any Android view, it
     * must not already have a parent or addView will throw.
     */
    private View createItemView(final TabTipsModel tipModel) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, dp2px(10), 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        tipModel.view.setLayoutParams(params);
        return tipModel.view;
    }

    /**
     * Truncates toward zero, for example 15 dp at density 1.5 gives 22 px, not 23.
     */
    private int dp2px(int dp) {
        return (int) (dp * density);
    }

    private void init(Context context, AttributeSet attrs) {
        mRes = getResources();
        density = mRes.getDisplayMetrics().density;

        // Attributes are read first and the array recycled; the fallbacks below are applied only
        // after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabTipsLayout);
        textColorDefault = typedArray.getString(R.styleable.TabTipsLayout_colorTextDefault);
        textColorSelected = typedArray.getString(R.styleable.TabTipsLayout_colorTextSelected);
        extendDrawable = typedArray.getDrawable(R.styleable.TabTipsLayout_drawableExtend);
        extendSelectBackDrawable = typedArray.getDrawable(R.styleable.TabTipsLayout_drawableExtendSelectBack);
        extendSelectDrawable = typedArray.getDrawable(R.styleable.TabTipsLayout_drawableExtendSelect);
        extendBackDrawable = typedArray.getDrawable(R.styleable.TabTipsLayout_drawableExtendBack);
        textSize = typedArray.getDimension(R.styleable.TabTipsLayout_android_textSize, mRes.getDimension(R.dimen.commonui_tab_tips_text_size));
        typedArray.recycle();

        textColorDefault = (null == textColorDefault) ? COLOR_TEXT_DEFAULT : textColorDefault;
        textColorSelected = (null == textColorSelected) ? COLOR_TEXT_SELECTED : textColorSelected;
        extendDrawable = (null == extendDrawable) ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_extend) : extendDrawable;
        extendBackDrawable = (null == extendBackDrawable) ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_extend_back) : extendBackDrawable;
        extendSelectBackDrawable = (null == extendSelectBackDrawable) ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_select_extend_back) : extendSelectBackDrawable;
        extendSelectDrawable = (null == extendSelectDrawable) ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_select_extend) : extendSelectDrawable;

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.commonui_white));
        setHorizontalScrollBarEnabled(false);

        tabsLayout = new LinearLayout(getContext());
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the row can grow wider than the scroll
        // view and scroll, while filling its height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -1);
        params.setMargins(dp2px(15), 0, dp2px(15), 0);
        tabsLayout.setLayoutParams(params);
        tabsLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsLayout);

        // Created here so getViewList never returns null, even before any data is set.
        viewList = new ArrayList<>();
    }

    /**
     * Rebuilds from scratch, dropping any views added earlier through addCustomView or updateView.
     */
    private void initLayoutWithData() {
        tabsLayout.removeAllViews();
        viewList.clear();

        for (int i = 0; i < tabTipsModelList.size(); i++) {
            View view;
            // Captured per item, so a click reports the position the model had at build time.
            final int index = i;
            final TabTipsModel tipModel = tabTipsModelList.get(i);
            if (null != tipModel.view) {
                view = createItemView(tipModel);
                tabsLayout.addView(view);
            } else {
                view = createItemTextView(tipModel);
                tabsLayout.addView(view);
            }
            viewList.add(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != tabClickListener) {
                        tabClickListener.tabTipsClick(tipModel, index);
                    }
                }
            });

            // Fires synchronously on every rebuild, before the new views are laid out, with the
            // inner row as container.
            if (null != exposeMgeListener) {
                exposeMgeListener.exposeTabTipMge(tabsLayout, view, tipModel, i);
            }
        }

        // trailing spacer after the last tab
        if (tabsLayout.getChildCount() > 0) {
            // This spacer is a child too, so the row holds one more child than there are models.
            Space space = new Space(tabsLayout.getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(dp2px(16), ViewGroup.LayoutParams.MATCH_PARENT));
            tabsLayout.addView(space);
        }
    }

    /**
     * Bounds must be set for setCompoundDrawables to draw anything; the same drawable instance is
     * shared by every chip using it, so these bounds apply to all of them.
     */
    private void setTextViewDrawable(TabTipsModel tabTipsModel, TextView textView, Drawable drawable) {
        if (tabTipsModel.isExtend) {
            drawable.setBounds(0, 0, dp2px(6), dp2px(4));
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * addIndex may equal the model count: with 3 models the row has 4 children including the
     * spacer, so index 3 inserts just before the spacer. Later chips shift right by one.
     */
    public void addCustomView(View customView, int addIndex) {
        if (customView == null || tabsLayout == null || tabTipsModelList == null || addIndex < 0 || addIndex > tabTipsModelList.size()) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, dp2px(10), 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        customView.setLayoutParams(params);
        tabsLayout.addView(customView, addIndex);
    }

    /**
     * Listeners are kept; after this itemSize returns 0 and the row has no children at all.
     */
    public void clear() {
        if (this.tabTipsModelList != null) {
            this.tabTipsModelList.clear();
        }
        if (this.tabsLayout != null) {
            this.tabsLayout.removeAllViews();
        }
        if (this.viewList != null) {
            this.viewList.clear();
        }
    }

    public List<TabTipsModel> getTabTipsModelList() {
        return this.tabTipsModelList;
    }

    public List<View> getViewList() {
        return this.viewList;
    }

    /**
     * Returns 0 before any list has been set.
     */
    public int itemSize() {
        return null == tabTipsModelList ? 0 : tabTipsModelList.size();
    }

    public void setExposeListener(ExposeMgeListener exposeMgeListener) {
        this.exposeMgeListener = exposeMgeListener;
    }

    public void setTabClickListener(OnTabTipsClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Null or empty input is ignored and leaves the current tabs in place; call clear() to empty
     * the row.
     */
    public void setTabTipsModelList(List<TabTipsModel> tabTipsModelList) {
        if (null == tabTipsModelList || tabTipsModelList.size() == 0) {
            return;
        }
        this.tabTipsModelList = tabTipsModelList;
        initLayoutWithData();
    }

    /**
     * Only acts on TextView children, so chips built from a model's own view are skipped. The
     * drawable is picked from the new icon flag and the stored text flag, for example icon on with
     * text selected gives extendSelectBackDrawable.
     */
    public void updateTabExpend(TabTipsModel tipModel, int position, boolean isIconSelected) {
        if (tipModel == null || tabTipsModelList == null || tabsLayout == null || position < 0 || position >= tabTipsModelList.size()) {
            return;
        }
        View view = tabsLayout.getChildAt(position);
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        tipModel.isIconSelected = isIconSelected;
        if (isIconSelected) {
            setTextViewDrawable(tipModel, (TextView) view, tipModel.isTextSelected ? extendSelectBackDrawable : extendBackDrawable);
        } else {
            setTextViewDrawable(tipModel, (TextView) view, tipModel.isTextSelected ? extendSelectDrawable : extendDrawable);
        }
    }

    /**
     * Also re-reads the model text, so changing tipModel.text before calling this relabels the
     * chip. Setting the view selected lets its background react to the selected state.
     */
    public void updateTabText(TabTipsModel tipModel, int position, boolean isTextSelected) {
        if (tipModel == null || tabTipsModelList == null || tabsLayout == null || position < 0 || position >= tabTipsModelList.size()) {
            return;
        }
        View view = tabsLayout.getChildAt(position);
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setText(tipModel.text);
        tipModel.isTextSelected = isTextSelected;
        ((TextView) view).setTextColor(isTextSelected ? ColorUtils.parseColor(textColorSelected, Color.TRANSPARENT) : ColorUtils.parseColor(textColorDefault, Color.TRANSPARENT));
        if (isTextSelected) {
            view.setSelected(true);
            setTextViewDrawable(tipModel, (TextView) view, tipModel.isIconSelected ? extendSelectBackDrawable : extendSelectDrawable);
        } else {
            view.setSelected(false);
            // Deselecting the text always returns to extendDrawable, whatever isIconSelected
            // holds.
            setTextViewDrawable(tipModel, (TextView) view, extendDrawable);
        }
    }

    /**
     * Swaps the child at updateIndex without setting layout params on the new view or touching the
     * model list or viewList.
     */
    public void updateView(View updateView, int updateIndex) {
        if (updateView == null || tabsLayout == null || tabTipsModelList == null || updateIndex < 0 || updateIndex > tabTipsModelList.size()) {
            return;
        }
        View oldView = tabsLayout.getChildAt(updateIndex);
        tabsLayout.removeView(oldView);
        tabsLayout.addView(updateView, updateIndex);
    }

    /**
     * Either text with an optional indicator, via the first constructor, or a caller-supplied
     * view, via the second; initLayoutWithData picks the kind by whether view is null.
     */
    public static class TabTipsModel {
        public String text;
        public View view;
        public boolean isExtend;
        public boolean isTextSelected;
        public boolean isIconSelected;
        public boolean hasExpose;
        public Object tag;

        public TabTipsModel(String text, boolean isExtend) {
            this.text = text;
            this.isExtend = isExtend;
        }

        public TabTipsModel(@Nullable View view) {
            this.view = view;
        }
    }

    /**
     * Called once per item each time the row is rebuilt.
     */
    public interface ExposeMgeListener {
        void exposeTabTipMge(ViewGroup container, View view, TabTipsModel model, int position);
    }

    /**
     * Called when a chip is clicked, with the model and its build-time position.
     */
    public interface OnTabTipsClickListener {
        void tabTipsClick(TabTipsModel model, int position);
    }
}
