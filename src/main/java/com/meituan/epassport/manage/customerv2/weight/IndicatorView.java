/*
 * A horizontal step indicator that shows one item per step from an adapter and marks the steps
 * before, at and after a current position. setAdapter subscribes an observer to the adapter and
 * builds the items; the adapter's change notifications, via StepDataSetObserver, rebuild them
 * through populateFromStepAdapter. setStepPosition and every rebuild end in reflectPosition, which
 * restyles each item from mCurrentPosition. Each method first asks PatchProxy.isSupport and, when
 * it returns true, hands the call to accessDispatch and skips its own body. The nested StepTag and
 * StepAdapter classes mirror the StepView types that the view itself works with.
 */
package com.meituan.epassport.manage.customerv2.weight;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.utils.SelectorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adapter currently observed; null until setAdapter is called or after it is called with null.
     */
    private StepView.StepAdapter mAdapter;
    /**
     * Holders for the inflated items, in adapter order; null until the first setAdapter, so
     * removeAllTag must not run before then.
     */
    private ArrayList<StepView.StepTag> mStepTags;
    /**
     * Zero-based index of the current step; it may be set before any adapter exists and is applied
     * on the next rebuild.
     */
    private int mCurrentPosition;

    private LayoutInflater mInflater;
    /**
     * One observer is created lazily and reused across adapters, so it has to be unregistered from
     * the old adapter before it is registered on a new one.
     */
    private StepDataSetObserver dataSetObserver;

    public IndicatorView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96f2e42113d73fc710671b3c709388d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96f2e42113d73fc710671b3c709388d9");
        }
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59d9a5575994b56c82cdf948f2d9cc0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59d9a5575994b56c82cdf948f2d9cc0d");
        }
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8043aefc5793c623a9a38fe35e508bee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8043aefc5793c623a9a38fe35e508bee");
            return;
        }
        // Runs only when the call was not dispatched by PatchProxy; the two shorter constructors
        // reach this point through their this(...) chains.
        init(context);
    }

    private void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4e57c008aebff7bdbf558d54491fa41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4e57c008aebff7bdbf558d54491fa41");
            return;
        }
        this.mInflater = LayoutInflater.from(context);
        // The background takes the theme color when the view is built, so a later theme change is
        // not picked up here.
        setBackgroundColor(BizThemeManager.THEME.getThemeColor());
    }

    public void setStepPosition(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c40333be3e4d656fb4c4f96784d9f2c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c40333be3e4d656fb4c4f96784d9f2c5");
            return;
        }
        this.mCurrentPosition = position;
        // Restyles the existing items at once; if there is no adapter or there are no items yet,
        // reflectPosition does nothing.
        reflectPosition();
    }

    public void setAdapter(StepView.StepAdapter adapter) {
        Object[] objArr = {adapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b1c8ac74a8abd0750e71817fb7d9ea0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b1c8ac74a8abd0750e71817fb7d9ea0");
            return;
        }
        // Detach the shared observer from the previous adapter, otherwise that adapter's
        // notifications would keep rebuilding this view.
        StepView.StepAdapter stepAdapter = this.mAdapter;
        if (stepAdapter != null && this.dataSetObserver != null) {
            stepAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.mAdapter = adapter;
        // A fresh list replaces the old one rather than clearing it, so a list taken earlier from
        // getStepTags keeps the old holders.
        this.mStepTags = new ArrayList<>();
        if (adapter != null) {
            if (this.dataSetObserver == null) {
                this.dataSetObserver = new StepDataSetObserver();
            }
            adapter.registerDataSetObserver(this.dataSetObserver);
        }
        // Runs even for a null adapter so the old items are removed and the view ends up empty.
        populateFromStepAdapter();
    }

    /**
     * Returns the live field, not a copy; it is null before the first setAdapter.
     */
    public List<StepView.StepTag> getStepTags() {
        return this.mStepTags;
    }

    /**
     * Bridges adapter notifications to this view: notifyDataSetChanged on the adapter reaches
     * onChanged, which rebuilds every item.
     */
    public class StepDataSetObserver extends DataSetObserver {
        public ChangeQuickRedirect changeQuickRedirect;

        private StepDataSetObserver() {
            Object[] objArr = {IndicatorView.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d02be55f9f4909b557bbb21735b9a408", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d02be55f9f4909b557bbb21735b9a408");
            }
        }

        @Override
        public void onChanged() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "535530510b1f55c2bc726f1b3d9df179", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "535530510b1f55c2bc726f1b3d9df179");
                return;
            }
            IndicatorView.this.populateFromStepAdapter();
        }
    }

    /**
     * Throws away all items and inflates one per adapter entry, so it relies on setAdapter having
     * created mStepTags first.
     */
    private void populateFromStepAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0a5ce18ffd43baa8ff4ba6f14db32a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0a5ce18ffd43baa8ff4ba6f14db32a2");
            return;
        }
        removeAllTag();
        StepView.StepAdapter stepAdapter = this.mAdapter;
        if (stepAdapter != null) {
            int len = stepAdapter.getCount();
            for (int i = 0; i < len; i++) {
                // Each item comes from the adapter's getView; it is added here, so getView should
                // not attach it to the parent itself.
                View itemView = this.mAdapter.getView(this.mInflater, this);
                this.mStepTags.add(new StepView.StepTag(itemView));
                // Width 0 with weight 1 splits the row evenly among the items, for example four
                // steps take a quarter each; height wraps its content and gravity 16 centers it
                // vertically.
                LayoutParams layoutParams = new LayoutParams(0, -2, 1.0f);
                layoutParams.gravity = 16;
                addView(itemView, layoutParams);
            }
            // Styling happens only after all items exist, because the last item is found by
            // comparing against the final list size.
            reflectPosition();
        }
    }

    private void removeAllTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a193cbc407eec50146dfad0406c7063", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9a193cbc407eec50146dfad0406c7063");
            return;
        }
        this.mStepTags.clear();
        removeAllViews();
    }

    /**
     * Styles each item by comparing its index with mCurrentPosition. Example with four steps and
     * position 2: items 0 and 1 are selected and activated with blank circle text; item 2 is
     * selected, not activated and shows "3"; item 3 is neither and shows "4". A position beyond
     * the last index marks every item as done, and a negative one marks none.
     */
    private void reflectPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30c881c8b2f6bc88c188f4ab0c754ecb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30c881c8b2f6bc88c188f4ab0c754ecb");
            return;
        }
        ArrayList<StepView.StepTag> arrayList = this.mStepTags;
        if (arrayList != null && arrayList.size() > 0 && this.mAdapter != null) {
            int len = this.mStepTags.size();
            for (int i = 0; i < len; i++) {
                StepView.StepTag stepTag = this.mStepTags.get(i);
                if (i < this.mCurrentPosition) {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(true);
                    // Completed steps show no number; the selected and activated state carries
                    // their look.
                    stepTag.mCircleText.setText("");
                } else if (i > this.mCurrentPosition) {
                    stepTag.root.setSelected(false);
                    stepTag.root.setActivated(false);
                    stepTag.mCircleText.setText(String.valueOf(i + 1));
                } else {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(false);
                    stepTag.mCircleText.setText(String.valueOf(i + 1));
                }
                // Titles are read from the adapter on every call, so a position change also
                // refreshes the titles.
                stepTag.mTitleText.setText(this.mAdapter.getTitle(i));
                if (i == 0) {
                    // Hides the connector before the first step and after the last; visibility 4
                    // is INVISIBLE, so the space is kept. Nothing here makes a line visible again,
                    // and only freshly inflated items reset it.
                    stepTag.mLeftLine.setVisibility(4);
                }
                if (i == len - 1) {
                    stepTag.mRightLine.setVisibility(4);
                }
            }
        }
    }

    /**
     * Holds references to the parts of one inflated step item; the item layout must contain every
     * id looked up here, or the casts and setTextColor fail.
     */
    public static class StepTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View mLeftLine;
        public LinearLayout mCenterPart;
        public TextView mCircleText;
        public View mRightLine;
        public TextView mTitleText;
        public View root;

        public StepTag(View root) {
            this.root = root;
            this.mCenterPart = (LinearLayout) root.findViewById(R.id.center_part);
            this.mTitleText = (TextView) root.findViewById(R.id.title_text);
            this.mLeftLine = root.findViewById(R.id.left_line);
            this.mCircleText = (TextView) root.findViewById(R.id.circle_text);
            this.mRightLine = root.findViewById(R.id.right_line);
            // The circle text color comes from a selector built from the normal step color, passed
            // twice, and the theme color, so it follows the item's view state.
            this.mCircleText.setTextColor(SelectorUtil.newPwCircleTextSelector(
                    ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg),
                    ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg),
                    BizThemeManager.THEME.getThemeColor()));
        }
    }

    /**
     * Base adapter with the same contract as the one the view consumes: subclasses supply the
     * count and titles, and observers are kept in a DataSetObservable.
     */
    public static abstract class StepAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DataSetObservable mDataSetObservable;

        public StepAdapter() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f36d385ad8bd258b092b93e4420002a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f36d385ad8bd258b092b93e4420002a");
                return;
            }
            // Created only when the body runs, so the register, unregister and notify methods
            // depend on this constructor having completed normally.
            this.mDataSetObservable = new DataSetObservable();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            Object[] objArr = {observer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5c87ed51fc87c9b67695693081260ba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5c87ed51fc87c9b67695693081260ba");
                return;
            }
            this.mDataSetObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            Object[] objArr = {observer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fef288c1689067c6eff3bf652905945", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fef288c1689067c6eff3bf652905945");
                return;
            }
            this.mDataSetObservable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df113190a20bc5b2ba43ceb3bb747315", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df113190a20bc5b2ba43ceb3bb747315");
                return;
            }
            // Calls onChanged on each registered observer; for an attached IndicatorView this
            // rebuilds all of its items.
            this.mDataSetObservable.notifyChanged();
        }

        public View getView(LayoutInflater inflater, ViewGroup parent) {
            Object[] objArr = {inflater, parent};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "227c4e83f9f09c4af60eb4c3fdfcadcf", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "227c4e83f9f09c4af60eb4c3fdfcadcf");
            }
            // Inflates a new item each time with attachToRoot false; the parent only supplies
            // layout parameters, and the caller adds the view.
            return inflater.inflate(R.layout.epassport_step_tag_item, parent, false);
        }

        /**
         * Number of steps; zero leaves the indicator empty.
         */
        public abstract int getCount();

        /**
         * Title for the step at the given zero-based index; it is called once per item on every
         * restyle.
         */
        public abstract String getTitle(int i);
    }
}
