/*
 * Draws a horizontal strip of step indicators, one equally wide item per step that a StepAdapter
 * reports, and marks each step as finished, current or upcoming. setAdapter moves the shared
 * observer to the new adapter, then populateFromStepAdapter removes all items and inflates one
 * view plus one StepTag holder per step; the adapter's notifyDataSetChanged reaches the same
 * rebuild through StepDataSetObserver. reflectPosition applies mCurrentPosition to every tag, and
 * setStepPosition reruns only that styling pass. The position may be set before or after the
 * adapter, since styling waits for tags and every rebuild reapplies the stored position.
 */
package com.meituan.epassport.manage;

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
import com.meituan.epassport.manage.utils.SelectorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once and reused, so switching adapters only moves this one observer between them.
     */
    private StepDataSetObserver dataSetObserver;
    private StepAdapter mAdapter;
    /**
     * Zero-based index of the current step; a negative value marks every step upcoming and a value
     * at or past the count marks every step finished.
     */
    private int mCurrentPosition;
    private LayoutInflater mInflater;
    private ArrayList<StepTag> mStepTags;

    public StepView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
        }
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "");
        }
    }

    /**
     * The other two constructors chain here, so init runs once per view.
     */
    public StepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "");
            return;
        }
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }
        // Cached because each rebuild asks the adapter to inflate one item view per step with it.
        this.mInflater = LayoutInflater.from(context);
        // The strip is painted in the theme colour, the same colour StepTag feeds into its circle
        // text selector.
        setBackgroundColor(BizThemeManager.THEME.getThemeColor());
    }

    public void setStepPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "");
            return;
        }
        // Only restyles the existing tags; no views are rebuilt.
        this.mCurrentPosition = position;
        reflectPosition();
    }

    public void setAdapter(StepAdapter Adapter) {
        if (PatchProxy.isSupport(new Object[]{Adapter}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Adapter}, this, changeQuickRedirect, false, "");
            return;
        }
        // Detaches the observer from the previous adapter first, otherwise that adapter's changes
        // would keep rebuilding this view.
        if (!(this.mAdapter == null || this.dataSetObserver == null)) {
            this.mAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.mAdapter = Adapter;
        // A new list on each call, so a list obtained earlier from getStepTags stops being
        // updated.
        this.mStepTags = new ArrayList<>();
        // With a null adapter nothing is registered and the rebuild below only clears the strip,
        // leaving it empty.
        if (this.mAdapter != null) {
            if (this.dataSetObserver == null) {
                this.dataSetObserver = new StepDataSetObserver();
            }
            this.mAdapter.registerDataSetObserver(this.dataSetObserver);
        }
        populateFromStepAdapter();
    }

    /**
     * Returns the live list that rebuilds clear and refill; it is null until setAdapter is first
     * called.
     */
    public List<StepTag> getStepTags() {
        return this.mStepTags;
    }

    private void populateFromStepAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        removeAllTag();
        if (this.mAdapter != null) {
            int count = this.mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Each step gets its own view from the adapter, and a StepTag caches that view's
                // children.
                View tagView = this.mAdapter.getView(this.mInflater, this);
                StepTag stepTag = new StepTag(tagView);
                this.mStepTags.add(stepTag);
                // Width 0 with weight 1 splits the strip evenly among the steps; height wraps
                // content (-2) and gravity 16 centres each item vertically.
                LayoutParams itemLayoutParams = new LayoutParams(0, -2, 1.0f);
                itemLayoutParams.gravity = 16;
                addView(tagView, itemLayoutParams);
            }
            // Styles the new tags with the stored position, so a position set before the rebuild
            // survives it.
            reflectPosition();
        }
    }

    private void removeAllTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Holders and child views are cleared together so each index in mStepTags keeps matching
        // the child at that index.
        this.mStepTags.clear();
        removeAllViews();
    }

    private void reflectPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Does nothing until tags exist and an adapter can supply titles, which makes an early
        // setStepPosition harmless.
        if (this.mStepTags != null && this.mStepTags.size() > 0 && this.mAdapter != null) {
            int size = this.mStepTags.size();
            for (int i = 0; i < size; i++) {
                StepTag stepTag = (StepTag) this.mStepTags.get(i);
                // Example with three steps and position 1: step 0 is selected and activated with
                // empty circle text, step 1 is selected but not activated and shows "2", and step
                // 2 is neither and shows "3".
                if (i < this.mCurrentPosition) {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(true);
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
                // Titles are read from the adapter again on every pass, so setStepPosition also
                // refreshes them.
                stepTag.mTitleText.setText(this.mAdapter.getTitle(i));
                // The outer connector lines of the first and last steps are hidden with 4
                // (INVISIBLE), which keeps their space; tags are recreated on each rebuild, so
                // they never need to be shown again.
                if (i == 0) {
                    stepTag.mLeftLine.setVisibility(4);
                }
                if (i == size - 1) {
                    stepTag.mRightLine.setVisibility(4);
                }
            }
        }
    }

    /**
     * Subclasses supply the step count and titles, and call notifyDataSetChanged after either
     * changes so that an attached StepView rebuilds.
     */
    public static abstract class StepAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DataSetObservable mDataSetObservable;

        public abstract int getCount();

        public abstract String getTitle(int i);

        public StepAdapter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                return;
            }
            // Observers registered here are the ones notifyDataSetChanged calls.
            this.mDataSetObservable = new DataSetObservable();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "");
            } else {
                this.mDataSetObservable.registerObserver(observer);
            }
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "");
            } else {
                this.mDataSetObservable.unregisterObserver(observer);
            }
        }

        public void notifyDataSetChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            } else {
                this.mDataSetObservable.notifyChanged();
            }
        }

        public View getView(LayoutInflater inflater, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, false, "");
            }
            // Inflated without attaching to the parent, because StepView adds the view itself with
            // its own weighted layout params; an override must return a view holding every id
            // StepTag looks up, with the title and circle as TextViews and the center part as a
            // LinearLayout.
            return inflater.inflate(R.layout.epassport_step_tag_item, parent, false);
        }
    }

    /**
     * An inner class, so onChanged can rebuild the enclosing StepView.
     */
    public class StepDataSetObserver extends DataSetObserver {
        public ChangeQuickRedirect changeQuickRedirect;

        private StepDataSetObserver() {
            if (PatchProxy.isSupport(new Object[]{StepView.this}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{StepView.this}, this, changeQuickRedirect, false, "");
            }
        }

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            } else {
                // Rebuilds every item from scratch rather than updating the existing ones.
                StepView.this.populateFromStepAdapter();
            }
        }
    }

    /**
     * Holds the looked-up children of one item view, so reflectPosition does not search the view
     * tree on each pass.
     */
    public static class StepTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View mLeftLine;
        public TextView mCircleText;
        public View mRightLine;
        public LinearLayout mCenterPart;
        public View root;
        public TextView mTitleText;

        public StepTag(View root) {
            this.root = root;
            this.mCenterPart = (LinearLayout) root.findViewById(R.id.center_part);
            this.mTitleText = (TextView) root.findViewById(R.id.title_text);
            this.mLeftLine = root.findViewById(R.id.left_line);
            this.mCircleText = (TextView) root.findViewById(R.id.circle_text);
            this.mRightLine = root.findViewById(R.id.right_line);
            // The circle text colour comes from a selector built from the normal step colour
            // (passed twice) and the theme colour, so it changes with the selected and activated
            // states that reflectPosition sets.
            this.mCircleText.setTextColor(SelectorUtil.newPwCircleTextSelector(ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg), ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg), BizThemeManager.THEME.getThemeColor()));
        }
    }
}
