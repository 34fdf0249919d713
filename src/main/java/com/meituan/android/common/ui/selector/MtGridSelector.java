/*
 * A vertical LinearLayout that shows an optional title above a single-choice GridView of text
 * cells built from an MtSelectorModel. The constructors first read the title's pixel size, the
 * title color and the column count from styled attributes, and only then call init, which builds
 * the grid from that column count. setData stores the model, rebuilds the children, hands the
 * model to its adapter and wires the item-click listener. The inner adapter reads its strings from
 * model.data.data, and each ItemView styles itself from the same model's item fields, writing any
 * defaults it fills in back into that shared model.
 */
package com.meituan.android.common.ui.selector;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtGridSelector extends LinearLayout
{
    // Robust hot-patch hook: when a patch is installed, each method dispatches to it instead of running its own body
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The model from the last accepted setData call, or null before that; ItemView.setContent
     * reads it and returns early while it is null.
     */
    private MtSelectorModel mData;
    private Context mContext;
    private GridView mGridView;
    private TextView mTitle;
    /**
     * Title text size in pixels from the styled attributes; setData applies it only when it is
     * above zero.
     */
    private float mTitleTextSize;
    private int mTitleTextColor;
    /**
     * Column count passed to the grid in init; it falls back to 4 when the attribute is not set.
     */
    private int mGridColumnCount;

    public MtGridSelector(Context paramContext)
    {
        // Chains to the two-argument constructor, which does all the setup; the patch check runs
        // after that setup because Java requires the this(...) call to come first.
        this(paramContext, null);
        if (PatchProxy.isSupport(new Object[] { paramContext }, this, changeQuickRedirect, false, "577681b364084c34402f056c2e383dac", 4611686018427387904L, new Class[] { Context.class }, Void.TYPE))
            PatchProxy.accessDispatch(new Object[] { paramContext }, this, changeQuickRedirect, false, "577681b364084c34402f056c2e383dac", new Class[] { Context.class }, Void.TYPE);
    }

    public MtGridSelector(Context paramContext, @Nullable AttributeSet paramAttributeSet)
    {
        // Chains with a default style attribute of 0, so the three-argument constructor does the
        // work.
        this(paramContext, paramAttributeSet, 0);
        if (PatchProxy.isSupport(new Object[] { paramContext, paramAttributeSet }, this, changeQuickRedirect, false, "8ead3d01bf7668ec945f89820ffaa1ce", 4611686018427387904L, new Class[] { Context.class, AttributeSet.class }, Void.TYPE))
            PatchProxy.accessDispatch(new Object[] { paramContext, paramAttributeSet }, this, changeQuickRedirect, false, "8ead3d01bf7668ec945f89820ffaa1ce", new Class[] { Context.class, AttributeSet.class }, Void.TYPE);
    }

    /**
     * Same setup as the three-argument constructor, but it also passes a default style resource to
     * obtainStyledAttributes; the four-argument LinearLayout constructor it calls needs API 21.
     */
    @TargetApi(21)
    public MtGridSelector(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
    {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        if (PatchProxy.isSupport(new Object[] { paramContext, paramAttributeSet, new Integer(paramInt1), new Integer(paramInt2) }, this, changeQuickRedirect, false, "d57d0ba7eac28c962f67d60030e2469d", 4611686018427387904L, new Class[] { Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { paramContext, paramAttributeSet, new Integer(paramInt1), new Integer(paramInt2) }, this, changeQuickRedirect, false, "d57d0ba7eac28c962f67d60030e2469d", new Class[] { Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        this.mData = null;
        this.mContext = null;
        this.mGridView = null;
        this.mContext = paramContext;
        // Attributes must be read before init, because init configures the grid with
        // mGridColumnCount.
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.MtGridSelector, paramInt1, paramInt2);
        initTypedArray(localTypedArray);
        // The TypedArray is recycled once its values have been copied into fields, so it must not
        // be read after this line.
        localTypedArray.recycle();
        init();
    }

    public MtGridSelector(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        if (PatchProxy.isSupport(new Object[] { paramContext, paramAttributeSet, new Integer(paramInt) }, this, changeQuickRedirect, false, "f349791d0bc1baf3b89f3d9a639ae8c1", 4611686018427387904L, new Class[] { Context.class, AttributeSet.class, Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { paramContext, paramAttributeSet, new Integer(paramInt) }, this, changeQuickRedirect, false, "f349791d0bc1baf3b89f3d9a639ae8c1", new Class[] { Context.class, AttributeSet.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        this.mData = null;
        this.mContext = null;
        this.mGridView = null;
        this.mContext = paramContext;
        // The default style resource passed here is 0, so only the attribute set and the style
        // attribute supply values.
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.MtGridSelector, paramInt, 0);
        initTypedArray(localTypedArray);
        localTypedArray.recycle();
        init();
    }

    /**
     * Builds the grid without attaching it; setData adds it to this layout the first time data is
     * accepted. Both spacings are passed as 10 pixels, and choice mode 1 is single choice, so at
     * most one cell is checked at a time.
     */
    private void init()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df12318e914d3f29785f63d901021c0a", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df12318e914d3f29785f63d901021c0a", new Class[0], Void.TYPE);
            return;
        }
        // Orientation 1 is vertical, so the title is stacked above the grid.
        setOrientation(1);
        this.mGridView = new GridView(this.mContext);
        this.mGridView.setNumColumns(this.mGridColumnCount);
        this.mGridView.setHorizontalSpacing(10);
        this.mGridView.setVerticalSpacing(10);
        this.mGridView.setChoiceMode(1);
    }

    /**
     * Copies the title size, title color and column count into fields. Each value falls back when
     * it is absent: the library's h5 text size, the library's title color resource, and 4 columns.
     */
    private void initTypedArray(TypedArray paramTypedArray)
    {
        if (PatchProxy.isSupport(new Object[] { paramTypedArray }, this, changeQuickRedirect, false, "300e71520af61684d8a24ea3b500fc19", 4611686018427387904L, new Class[] { TypedArray.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { paramTypedArray }, this, changeQuickRedirect, false, "300e71520af61684d8a24ea3b500fc19", new Class[] { TypedArray.class }, Void.TYPE);
            return;
        }
        this.mTitleTextSize = paramTypedArray.getDimensionPixelSize(R.styleable.MtGridSelector_title_textSize, getResources().getDimensionPixelSize(R.dimen.commonui_text_size_h5));
        this.mTitleTextColor = paramTypedArray.getColor(R.styleable.MtGridSelector_title_color, ContextCompat.getColor(getContext(), R.color.commonui_title_color));
        this.mGridColumnCount = paramTypedArray.getColor(R.styleable.MtGridSelector_column_count, 4);
    }

    /**
     * Returns the model from the last accepted setData call, or null if none has been accepted.
     */
    public MtSelectorModel getData()
    {
        return this.mData;
    }

    /**
     * A null model, or one whose data is null, is ignored and the current view and model stay as
     * they are. Otherwise the children are cleared and added again. The model keeps its own
     * adapter, which is created on first use, so passing the same model again reuses that adapter.
     */
    public void setData(@Nullable MtSelectorModel paramMtSelectorModel)
    {
        if (PatchProxy.isSupport(new Object[] { paramMtSelectorModel }, this, changeQuickRedirect, false, "ce140beea30b587ed86519f660b4f6ea", 4611686018427387904L, new Class[] { MtSelectorModel.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { paramMtSelectorModel }, this, changeQuickRedirect, false, "ce140beea30b587ed86519f660b4f6ea", new Class[] { MtSelectorModel.class }, Void.TYPE);
            return;
        }
        if ((paramMtSelectorModel == null) || (paramMtSelectorModel.data == null))
            return;
        this.mData = paramMtSelectorModel;
        // Clearing first lets the title be added back before the grid, keeping the title above it.
        // The same mTitle and mGridView objects are reused across calls, and a later model with an
        // empty title simply leaves the title out.
        removeAllViews();
        if (!TextUtils.isEmpty(this.mData.data.title))
        {
            if (this.mTitle == null)
            {
                this.mTitle = new TextView(getContext());
                this.mTitle.setSingleLine(true);
                this.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                // Gravity 17 centers the text both horizontally and vertically.
                this.mTitle.setGravity(17);
            }
            this.mTitle.setText(this.mData.data.title);
            // mTitleTextSize is a pixel size, so it is applied in pixel units
            if (this.mTitleTextSize > 0.0F)
                this.mTitle.setTextSize(0, this.mTitleTextSize);
            // Any exception from setTextColor is caught and ignored, so the title is still added
            // below.
            try
            {
                this.mTitle.setTextColor(this.mTitleTextColor);
            }
            catch (Exception localException)
            {
            }
            if (indexOfChild(this.mTitle) < 0)
                addView(this.mTitle);
        }
        if (this.mData.adapter == null)
            this.mData.adapter = new GridViewAdapter();
        // The adapter gets the model before it is attached, so its first getCount already sees the
        // item list.
        this.mData.adapter.setData(this.mData);
        new ListViewOnScrollerListener().setOnScrollerListener(this.mGridView);
        this.mGridView.setAdapter(this.mData.adapter);
        this.mData.adapter.notifyDataSetChanged();
        if (indexOfChild(this.mGridView) < 0)
        {
            // Both -1 values are MATCH_PARENT, so the grid fills the rest of this layout.
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
            addView(this.mGridView, localLayoutParams);
        }
        // A new listener is set on each setData call and replaces the one before it.
        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
            {
                if (PatchProxy.isSupport(new Object[] { paramAnonymousAdapterView, paramAnonymousView, new Integer(paramAnonymousInt), new Long(paramAnonymousLong) }, this, changeQuickRedirect, false, "786e5277d5bea65c2087236a88da4282", 4611686018427387904L, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE))
                {
                    PatchProxy.accessDispatch(new Object[] { paramAnonymousAdapterView, paramAnonymousView, new Integer(paramAnonymousInt), new Long(paramAnonymousLong) }, this, changeQuickRedirect, false, "786e5277d5bea65c2087236a88da4282", new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE);
                    return;
                }
                // The grid takes focus from the touch, then setSelection moves its selection to
                // the tapped position.
                MtGridSelector.this.mGridView.requestFocusFromTouch();
                MtGridSelector.this.mGridView.setSelection(paramAnonymousInt);
                // The callback is optional. Its first argument is fixed at 0 here and the second
                // is the tapped position, so tapping the third cell reports (0, 2).
                if (MtGridSelector.this.mData.onSelectorItemClickListener != null)
                    MtGridSelector.this.mData.onSelectorItemClickListener.onItemClick(0, paramAnonymousInt);
            }
        });
    }

    /**
     * Adapter over the strings in mData.data.data. Each accessor checks every link in that chain
     * for null, so an incomplete model gives zero items rather than an exception.
     */
    private class GridViewAdapter extends MtSelectorBaseAdapter
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set through setData before the adapter is attached; it has the same name as the outer
         * class's model field and hides it inside this class.
         */
        public MtSelectorModel mData;

        public GridViewAdapter()
        {
            if (PatchProxy.isSupport(new Object[] { MtGridSelector.this }, this, changeQuickRedirect, false, "d3c8478a38912847905929bd609579e8", 4611686018427387904L, new Class[] { MtGridSelector.class }, Void.TYPE))
                PatchProxy.accessDispatch(new Object[] { MtGridSelector.this }, this, changeQuickRedirect, false, "d3c8478a38912847905929bd609579e8", new Class[] { MtGridSelector.class }, Void.TYPE);
        }

        /**
         * Example: a list of 6 strings gives 6, while a null model, null data or null list gives
         * 0.
         */
        public int getCount()
        {
            int i = 0;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "456e55a4320542b621174e1b2237a2fb", 4611686018427387904L, new Class[0], Integer.TYPE))
                i = ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "456e55a4320542b621174e1b2237a2fb", new Class[0], Integer.TYPE)).intValue();
            else if ((this.mData != null) && (this.mData.data != null) && (this.mData.data.data != null))
                i = this.mData.data.data.size();
            return i;
        }

        /**
         * Returns null for a missing list or for any index outside 0..size-1; with 6 items, index
         * 6 and index -1 both give null.
         */
        public String getItem(int paramInt)
        {
            if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, "8c378ff27f419e621d8ff1285bc422b8", 4611686018427387904L, new Class[] { Integer.TYPE }, String.class))
                return (String)PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, "8c378ff27f419e621d8ff1285bc422b8", new Class[] { Integer.TYPE }, String.class);
            String str = null;
            if ((this.mData != null) && (this.mData.data != null) && (this.mData.data.data != null) && (paramInt >= 0) && (paramInt < this.mData.data.data.size()))
                str = this.mData.data.data.get(paramInt);
            return str;
        }

        /**
         * The id is the position itself for a valid index and 0 otherwise; with 6 items, position
         * 3 gives 3 and position 6 gives 0.
         */
        public long getItemId(int paramInt)
        {
            if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, "d3acdeda7bf07f397fc05ac27dd67cbc", 4611686018427387904L, new Class[] { Integer.TYPE }, Long.TYPE))
                return ((Long)PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, "d3acdeda7bf07f397fc05ac27dd67cbc", new Class[] { Integer.TYPE }, Long.TYPE)).longValue();
            long l = 0L;
            if ((this.mData != null) && (this.mData.data != null) && (this.mData.data.data != null) && (paramInt >= 0) && (paramInt < this.mData.data.data.size()))
                l = paramInt;
            return l;
        }

        /**
         * A null item gets a fresh, empty ItemView and convertView is not used. Otherwise a
         * recycled view is cast to ItemView, which relies on convertView being one this adapter
         * created, and is then refilled with the item's text.
         */
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
        {
            View localView;
            if (PatchProxy.isSupport(new Object[] { new Integer(paramInt), paramView, paramViewGroup }, this, changeQuickRedirect, false, "13b93a4285f231b4e630cb200dce6616", 4611686018427387904L, new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class))
                localView = (View)PatchProxy.accessDispatch(new Object[] { new Integer(paramInt), paramView, paramViewGroup }, this, changeQuickRedirect, false, "13b93a4285f231b4e630cb200dce6616", new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class);
            else if (getItem(paramInt) == null)
                localView = new ItemView(MtGridSelector.this.mContext);
            else
            {
                if (paramView == null)
                    paramView = new ItemView(MtGridSelector.this.mContext);
                MtGridSelector.ItemView localItemView = (MtGridSelector.ItemView)paramView;
                localItemView.setContent(getItem(paramInt));
                localView = paramView;
            }
            return localView;
        }

        /**
         * Called from the outer setData; until it runs, getCount returns 0 and getItem returns
         * null.
         */
        public void setData(MtSelectorModel paramMtSelectorModel)
        {
            this.mData = paramMtSelectorModel;
        }
    }

    /**
     * One grid cell: a horizontal, centered LinearLayout that holds a single TextView, created the
     * first time content is set and styled from the outer model on each call.
     */
    private class ItemView extends LinearLayout
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView mText;

        public ItemView(Context paramContext)
        {
            super(paramContext);
            if (PatchProxy.isSupport(new Object[] { MtGridSelector.this, paramContext }, this, changeQuickRedirect, false, "2d129ef4435c6cb0989765415ff801e1", 4611686018427387904L, new Class[] { MtGridSelector.class, Context.class }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { MtGridSelector.this, paramContext }, this, changeQuickRedirect, false, "2d129ef4435c6cb0989765415ff801e1", new Class[] { MtGridSelector.class, Context.class }, Void.TYPE);
                return;
            }
            // Orientation 0 is horizontal, and gravity 17 centers the child text view.
            setOrientation(0);
            setGravity(17);
        }

        /**
         * Does nothing for null text or before any model is set. Missing model values are replaced
         * with defaults and written back into the shared model, so later cells reuse them: a
         * background id of 0 or less, a null color list, or a height of 0 or less.
         */
        public void setContent(@Nullable CharSequence paramCharSequence)
        {
            if (PatchProxy.isSupport(new Object[] { paramCharSequence }, this, changeQuickRedirect, false, "d7a25a3341724e8700e3c11ca903cbb4", 4611686018427387904L, new Class[] { CharSequence.class }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { paramCharSequence }, this, changeQuickRedirect, false, "d7a25a3341724e8700e3c11ca903cbb4", new Class[] { CharSequence.class }, Void.TYPE);
                return;
            }
            if ((paramCharSequence == null) || (MtGridSelector.this.mData == null))
                return;
            if (this.mText == null)
            {
                this.mText = new TextView(getContext());
                this.mText.setSingleLine(true);
                this.mText.setEllipsize(TextUtils.TruncateAt.END);
                this.mText.setGravity(17);
            }
            this.mText.setText(paramCharSequence);
            // A positive itemTextSize goes through setTextSize(float), which uses scaled-pixel
            // units. The fallback dimension is already in pixels, so it is applied with unit 0.
            if (MtGridSelector.this.mData.itemTextSize <= 0.0F)
                this.mText.setTextSize(0, getResources().getDimension(R.dimen.commonui_text_size_h5));
            else
                this.mText.setTextSize(MtGridSelector.this.mData.itemTextSize);
            if (MtGridSelector.this.mData.itemBackgroundResId <= 0)
                MtGridSelector.this.mData.itemBackgroundResId = R.drawable.commonui_gridselector_item_background;
            // mutate gives this cell its own drawable state, so a state change on one cell's
            // background does not affect the others built from the same resource.
            setBackground(ContextCompat.getDrawable(getContext(), MtGridSelector.this.mData.itemBackgroundResId).mutate());
            if (MtGridSelector.this.mData.itemTextColors == null)
                MtGridSelector.this.mData.itemTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
            this.mText.setTextColor(MtGridSelector.this.mData.itemTextColors);
            if (MtGridSelector.this.mData.itemHeight <= 0.0F)
                MtGridSelector.this.mData.itemHeight = getResources().getDimension(R.dimen.commonui_listselector_item_height);
            // If the grid has already set layout params, only their height is updated. Otherwise
            // new params use MATCH_PARENT width and the item height, cut down to an int, so 44.7
            // becomes 44.
            AbsListView.LayoutParams localLayoutParams = (AbsListView.LayoutParams)getLayoutParams();
            if (localLayoutParams == null)
                localLayoutParams = new AbsListView.LayoutParams(-1, (int)MtGridSelector.this.mData.itemHeight);
            else
                localLayoutParams.height = (int)MtGridSelector.this.mData.itemHeight;
            setLayoutParams(localLayoutParams);
            if (indexOfChild(this.mText) < 0)
                addView(this.mText);
        }

        /**
         * Passes the selected state down to the inner TextView, so the color state list set on the
         * text follows the cell's selection.
         */
        public void setSelected(boolean paramBoolean)
        {
            if (PatchProxy.isSupport(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "9bcfe58b54c122621abc05e20ddc5181", 4611686018427387904L, new Class[] { Boolean.TYPE }, Void.TYPE))
            {
                PatchProxy.accessDispatch(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "9bcfe58b54c122621abc05e20ddc5181", new Class[] { Boolean.TYPE }, Void.TYPE);
                return;
            }
            super.setSelected(paramBoolean);
            if (this.mText != null)
                this.mText.setSelected(paramBoolean);
        }
    }
}
