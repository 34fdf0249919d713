/*
 * Renders a horizontal row of step indicators, one inflated item for each adapter position, and
 * marks each item as done, current or pending from a single current index. A StepAdapter supplies
 * the count, the titles and the item layout. setAdapter registers a StepDataSetObserver on that
 * adapter, so notifyDataSetChanged rebuilds every item. Each rebuild wraps the item views in
 * StepTag holders kept in mStepTags, and reflectPosition then walks those holders to set selected
 * and activated states, circle numbers and titles. setStepPosition only changes the index and
 * reapplies those states, without rebuilding any views.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.manage.utils.SelectorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class StepViewV2 extends LinearLayout {
    /**
     * When PatchProxy.isSupport reports a patch for a method, the method passes its arguments to
     * PatchProxy.accessDispatch and, in most methods here, returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private StepAdapter mAdapter;
    private Context mContext;
    private LayoutInflater mInflater;
    private StepDataSetObserver dataSetObserver;
    /**
     * Zero-based index of the current step; it defaults to 0, so the first step is current until
     * setStepPosition is called.
     */
    private int mCurrentPosition;
    /**
     * Stays null until setAdapter runs, and each setAdapter call replaces it with a new list, so a
     * reference taken earlier from getStepTags stops tracking the items on screen.
     */
    private ArrayList<StepTag> mStepTags;

    public StepViewV2(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "15721a75ca9ecb57523e8930db99d089", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "15721a75ca9ecb57523e8930db99d089");
        }
    }

    /**
     * Both shorter constructors delegate down to the three-argument one, where init runs; their
     * own hook check comes after that delegation and does not return.
     */
    public StepViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dd79b94719617f121ecfab961b9b5bc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dd79b94719617f121ecfab961b9b5bc0");
        }
    }

    public StepViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "675fe3c3d7af3b56a7877978885854a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "675fe3c3d7af3b56a7877978885854a4");
            return;
        }
        // init fills mContext and mInflater, which populateFromStepAdapter needs to inflate and
        // wrap the item views.
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5cffbb066d39e0152bc8a64e8fe267d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5cffbb066d39e0152bc8a64e8fe267d3");
            return;
        }
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setBackgroundColor(context.getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * Can be called before setAdapter: the index is stored, reflectPosition skips work while
     * mStepTags is null, and the index is applied on the next populate. A value below 0 shows
     * every step as pending, and a value at or past the count shows every step as completed.
     */
    public void setStepPosition(int curPosition) {
        if (PatchProxy.isSupport(new Object[]{curPosition}, this, changeQuickRedirect, false, "a7452e8c106ea3f088acd5e0b22b6867", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{curPosition}, this, changeQuickRedirect, false, "a7452e8c106ea3f088acd5e0b22b6867");
            return;
        }
        mCurrentPosition = curPosition;
        reflectPosition();
    }

    public void setAdapter(StepAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "5d972613499b20033d9f36c04a10a851", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "5d972613499b20033d9f36c04a10a851");
            return;
        }
        // The old adapter loses the observer first, so it no longer triggers rebuilds here.
        // Unregistering before registering also keeps DataSetObservable from rejecting the same
        // observer twice when the same adapter is set again.
        if (mAdapter != null && dataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        // The list must exist before populateFromStepAdapter runs, because its removeAllTag clears
        // it.
        mStepTags = new ArrayList<>();
        if (adapter != null) {
            // One observer instance is created lazily and reused across adapters.
            if (dataSetObserver == null) {
                dataSetObserver = new StepDataSetObserver();
            }
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // With a null adapter, this only clears all tags and child views.
        populateFromStepAdapter();
    }

    /**
     * Returns the live list, not a copy; it is null before the first setAdapter.
     */
    public List<StepTag> getStepTags() {
        return mStepTags;
    }

    private void populateFromStepAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23594823c4026be09b72b136e1eb42ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23594823c4026be09b72b136e1eb42ee");
            return;
        }
        // Every item is rebuilt from scratch, so state set on the old item views does not carry
        // over.
        removeAllTag();
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // getView receives no position, so every item comes from the same layout;
                // reflectPosition fills in titles and numbers afterwards.
                View itemView = mAdapter.getView(mInflater, this);
                StepTag mStepTag = new StepTag(itemView, mContext);
                mStepTags.add(mStepTag);
                //不是最后一个item,就平分
                LayoutParams layoutParams;
                // The earlier items get width 0 and weight 1, so they share equally whatever width
                // the last item leaves after taking its wrapped size. For example, with 3 steps on
                // a 300px row with no padding, where the last item wraps to 60px, the first two
                // get 120px each.
                if (i == count - 1) {
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                } else {
                    layoutParams = new LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 1);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                }
                addView(itemView, layoutParams);
            }
            // States are applied only after all items exist, because reflectPosition needs the
            // final count to find the last item.
            reflectPosition();
        }
    }

    private void removeAllTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8cc65a3b61b8db40e0b4610660101d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8cc65a3b61b8db40e0b4610660101d9");
            return;
        }
        // Expects mStepTags to be non-null; setAdapter creates it before any path reaches here.
        mStepTags.clear();
        removeAllViews();
    }

    private void reflectPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "797a346f3fa3a29b063f70cdcdf8e9b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "797a346f3fa3a29b063f70cdcdf8e9b7");
            return;
        }
        // Leaves everything unchanged when nothing has been built yet or there is no adapter.
        if (mStepTags != null && mStepTags.size() > 0 && mAdapter != null) {
            int count = mStepTags.size();

            for (int i = 0; i < count; i++) {
                StepTag mStepTag = mStepTags.get(i);
                // For example, with 3 tags and mCurrentPosition 1: tag 0 is selected and activated
                // with empty circle text, tag 1 is selected but not activated and shows "2", and
                // tag 2 is neither and shows "3", with its right line hidden.
                if (i < mCurrentPosition) {
                    //已完成
                    mStepTag.root.setSelected(true);
                    mStepTag.root.setActivated(true);
                    mStepTag.mCircleText.setText("");
                } else if (i > mCurrentPosition) {
                    //未选中
                    mStepTag.root.setSelected(false);
                    mStepTag.root.setActivated(false);
                    // Circle labels are 1-based, while completed steps get empty text instead of a
                    // number.
                    mStepTag.mCircleText.setText(String.valueOf(i + 1));
                } else {
                    //当前
                    mStepTag.root.setSelected(true);
                    mStepTag.root.setActivated(false);
                    mStepTag.mCircleText.setText(String.valueOf(i + 1));
                }
                // Titles are re-read from the adapter on every pass, so setStepPosition refreshes
                // them too.
                mStepTag.mTitleText.setText(mAdapter.getTitle(i));
                if (i == count - 1) {
                    //最后一个的Item的右边不再显示线条
                    mStepTag.mRightLine.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * setAdapter registers this on the current adapter; each notifyChanged from that adapter
     * rebuilds the whole row.
     */
    public class StepDataSetObserver extends DataSetObserver {
        /**
         * Unlike the hook fields of the other classes, this one belongs to each instance.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        private StepDataSetObserver() {
            if (PatchProxy.isSupport(new Object[]{StepViewV2.this}, this, changeQuickRedirect, false, "cbded311000b3fa4aa9c64e14f41dc64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{StepViewV2.this}, this, changeQuickRedirect, false, "cbded311000b3fa4aa9c64e14f41dc64");
                return;
            }
        }

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f78efc7588c8cbf55c7276fc2df719ca", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f78efc7588c8cbf55c7276fc2df719ca");
                return;
            }
            // Rebuilds the views rather than only restyling them, so a changed count is picked up;
            // mCurrentPosition is kept and reapplied.
            populateFromStepAdapter();
        }
    }

    /**
     * Subclasses supply getCount and getTitle and call notifyDataSetChanged after those values
     * change. getView can be overridden to use another layout, which must still contain the ids
     * that StepTag looks up.
     */
    public abstract static class StepAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DataSetObservable mDataSetObservable;

        public StepAdapter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c2c78d755dd90ed4ebcde352921b6cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c2c78d755dd90ed4ebcde352921b6cf");
                return;
            }
            // Each adapter keeps its own list of observers, so one adapter can drive several step
            // views.
            mDataSetObservable = new DataSetObservable();
        }

        public abstract int getCount();

        public abstract String getTitle(int position);

        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            if (PatchProxy.isSupport(new Object[]{dataSetObserver}, this, changeQuickRedirect, false, "cc92dae7fff3a654217b6560c6230d6b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dataSetObserver}, this, changeQuickRedirect, false, "cc92dae7fff3a654217b6560c6230d6b");
                return;
            }
            mDataSetObservable.registerObserver(dataSetObserver);
        }

        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            if (PatchProxy.isSupport(new Object[]{dataSetObserver}, this, changeQuickRedirect, false, "1fcb8b653e30137936d959a3f9b5f78a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dataSetObserver}, this, changeQuickRedirect, false, "1fcb8b653e30137936d959a3f9b5f78a");
                return;
            }
            mDataSetObservable.unregisterObserver(dataSetObserver);
        }

        /**
         * Calls onChanged on every registered observer; for a StepViewV2 observer, that rebuilds
         * all of its items.
         */
        public void notifyDataSetChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e220a596ecd5eaaa69f5fae95cf7de15", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e220a596ecd5eaaa69f5fae95cf7de15");
                return;
            }
            mDataSetObservable.notifyChanged();
        }

        public View getView(LayoutInflater inflater, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, false, "259911674e94a978ed4a60a9080c4340", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, false, "259911674e94a978ed4a60a9080c4340");
            }
            // attachToRoot is false, so parent only supplies layout parameters during inflation;
            // populateFromStepAdapter attaches the view itself with its own LayoutParams.
            return inflater.inflate(R.layout.epassport_indicator_tag_item, parent, false);
        }
    }

    public static class StepTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View root;
        public ConstraintLayout mCenterPart;
        public TextView mTitleText;
        public TextView mCircleText;
        public View mRightLine;

        /**
         * The item layout must contain title_text, circle_text and right_line. A missing
         * circle_text or right_line fails in this constructor, and a missing title_text fails at
         * the first reflectPosition.
         */
        public StepTag(View itemView, Context context) {
            root = itemView;
            mCenterPart = (ConstraintLayout) root.findViewById(R.id.center_part);
            mTitleText = (TextView) root.findViewById(R.id.title_text);
            mCircleText = (TextView) root.findViewById(R.id.circle_text);
            mRightLine = root.findViewById(R.id.right_line);

            // The first two colors come from the same resource, so only the third state passed to
            // the selector gets a different text color.
            int normalTextColor = ContextCompat.getColor(root.getContext(), R.color.color_73000000);
            int selectTextColor = ContextCompat.getColor(root.getContext(), R.color.color_73000000);
            int currentTextColor = ContextCompat.getColor(root.getContext(), R.color.color_222222);
            ColorStateList colorStateList = SelectorUtil.newPwCircleTextSelector(
                    normalTextColor, selectTextColor, currentTextColor);
            mCircleText.setTextColor(colorStateList);

            // The three drawables go to SelectorUtil.generatePressedSelector in the order
            // unselected circle, select icon, current circle; SelectorUtil decides how they map to
            // view states.
            final Drawable icon = context.getDrawable(R.drawable.epassport_step_select_icon);
            final Drawable current = context.getDrawable(R.drawable.customer_circle_select);
            Drawable stateListDrawable = SelectorUtil.generatePressedSelector(
                    context.getDrawable(R.drawable.customer_circle_unselect), icon, current);
            mCircleText.setBackground(stateListDrawable);

            // If root is a ViewGroup, the setSelected and setActivated calls made on it in
            // reflectPosition reach this line and the circle text too, because a ViewGroup passes
            // both states down to its children.
            mRightLine.setBackground(SelectorUtil.selectColorSelector(
                    context.getResources().getColor(R.color.color_EEEEEE),
                    context.getResources().getColor(R.color.color_FFD100)));
        }
    }
}
