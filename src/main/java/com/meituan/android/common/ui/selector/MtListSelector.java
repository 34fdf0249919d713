/*
 * Lays out one ListView per non-null MtSelectorModel side by side in a horizontal row, with equal
 * weights so they share the width. Each model carries its own MtSelectorBaseAdapter; when it has
 * none a ListViewAdapter is created and stored back on the model, then bound to it so its rows
 * list the strings in model.data.data. Rows are ItemView instances whose text size, colors,
 * background and height come from the model, with defaults written back into the model on first
 * bind. A row click selects that row and reports the list's index in the data plus the row
 * position to the model's onSelectorItemClickListener.
 */
package com.meituan.android.common.ui.selector;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.UUID;

public class MtListSelector extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to build the ListViews and, from the inner classes, their ItemView rows.
     */
    private Context mContext;
    /**
     * The caller's list from the last non-empty setData call, returned as is by getData.
     */
    private List<MtSelectorModel> mData; // 数据

    /**
     * Chains through the two-argument constructor to the three-argument one, where init sets
     * horizontal orientation.
     */
    public MtListSelector(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "24eaa4b287325ef4c652435996575e6d", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "24eaa4b287325ef4c652435996575e6d", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public MtListSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "952699ab0e84b6434cd07fa1e1d637b3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "952699ab0e84b6434cd07fa1e1d637b3", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * With a PatchProxy redirect registered, the dispatched code runs instead and init is skipped.
     */
    public MtListSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e02315a358a2cfae61a86c0d86d35481", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e02315a358a2cfae61a86c0d86d35481", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        mContext = context;
        init();
    }

    /**
     * Available from API 21, where the four-argument LinearLayout constructor exists; otherwise it
     * matches the three-argument form.
     */
    @TargetApi(21)
    public MtListSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "6b6413cafca582869b57b20a78c378ca", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "6b6413cafca582869b57b20a78c378ca", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mContext = context;
        init();
    }

    /**
     * 初始化布局方向
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cd2da803d40c5521db0ce12ba528500", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cd2da803d40c5521db0ce12ba528500", new Class[0], Void.TYPE);
            return;
        }
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 获取数据
     */
    public List<MtSelectorModel> getData() {
        // Returns null before the first non-empty setData call.
        return mData;
    }

    /**
     * 为 ListView 设置数据
     */
    public void setData(@Nullable List<MtSelectorModel> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "e5bb1a3417f9ec8e6872edb8bb322ab0", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "e5bb1a3417f9ec8e6872edb8bb322ab0", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list leaves the existing lists in place and mData unchanged.
        if (data == null || data.size() <= 0) {
            return;
        }
        mData = data;
        // Removes the lists from the previous call; adapters stored on the models survive and are
        // reused below.
        this.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) != null) {
                MtSelectorModel model = mData.get(i);
                final ListView listView = new ListView(mContext);
                // 初始化自定义 Adapter
                if (model.adapter == null) {
                    // The adapter lives on the model, so a model passed again reuses the same
                    // adapter, and an adapter the caller set beforehand is used instead of the
                    // default rows.
                    model.adapter = new ListViewAdapter();
                }
                // Binding happens before setAdapter, so the ListView reads its count from an
                // already bound model.
                model.adapter.setData(model); // 设置数据
                MtSelectorBaseAdapter adapter = model.adapter;
                new ListViewOnScrollerListener().setOnScrollerListener(listView);
                listView.setAdapter(adapter); // 为 ListView 设置 Adapter
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Every list gets weight 1 with the same width spec, so the lists take equal
                // shares of the width: three models give three equal columns.
                layoutParams.weight = 1;
                addView(listView, layoutParams);
                // Single choice mode lets the list keep one checked row at a time.
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // Copies the loop index so the listener can use it; it counts null entries too, so
                // for [a, null, b] the list for b reports layer 2.
                final int layered = i;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, "451f7257f66c4953529730cad0ff0e18", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, "451f7257f66c4953529730cad0ff0e18", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                            return;
                        }
                        // requestFocusFromTouch leaves touch mode, where selection is not drawn,
                        // before the clicked row is selected; the i here is the row position, not
                        // the loop index.
                        listView.requestFocusFromTouch();
                        listView.setSelection(i);
                        // The listener is read from the model at click time, so replacing it on
                        // the model later still takes effect, and with no listener the click only
                        // selects the row.
                        if (model.onSelectorItemClickListener != null) {
                            model.onSelectorItemClickListener.onItemClick(layered, i);
                        }
                    }
                });
            }
        }
    }

    /**
     * 自定义 ListView 的 Item 布局
     */
    private class ItemView extends LinearLayout {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * The model last bound by setContent; its style fields drive this row.
         */
        @Nullable
        private MtSelectorModel mData;
        /**
         * mText and mIcon stay null until setContent first needs them, then are reused when the
         * ListView recycles the row.
         */
        private TextView mText; // 标题
        private ImageView mIcon; // 图标

        public ItemView(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{MtListSelector.this, context}, this, changeQuickRedirect, false, "e27d8df2fd185c4cc334f0c4100d47f9", 4611686018427387904L, new Class[]{MtListSelector.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MtListSelector.this, context}, this, changeQuickRedirect, false, "e27d8df2fd185c4cc334f0c4100d47f9", new Class[]{MtListSelector.class, Context.class}, Void.TYPE);
                return;
            }
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER);
        }

        public void setContent(@Nullable MtSelectorModel data, @Nullable CharSequence content) {
            if (PatchProxy.isSupport(new Object[]{data, content}, this, changeQuickRedirect, false, "4897684db2403c673730d58e3117cccf", 4611686018427387904L, new Class[]{MtSelectorModel.class, CharSequence.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, content}, this, changeQuickRedirect, false, "4897684db2403c673730d58e3117cccf", new Class[]{MtSelectorModel.class, CharSequence.class}, Void.TYPE);
                return;
            }
            // Null data or content leaves the row as it was, so a recycled row keeps its previous
            // text.
            if (data == null || content == null) {
                return;
            }
            this.mData = data;
            // 显示 icon
            if (mData.iconVisiable) {
                // The icon is created once and added only if it is not already a child, so
                // rebinding a recycled row does not add a second icon.
                if (mIcon == null) {
                    mIcon = new ImageView(getContext());
                }
                mIcon.setScaleType(ImageView.ScaleType.CENTER);
                mIcon.setBackgroundResource(R.drawable.commonui_listselector_item_icon);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (indexOfChild(mIcon) < 0) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    addView(mIcon, layoutParams);
                }
            }
            if (mText == null) {
                mText = new TextView(getContext());
                mText.setSingleLine(true);
                mText.setEllipsize(TextUtils.TruncateAt.END);
                mText.setId(UUID.randomUUID().hashCode());
                mText.setGravity(Gravity.CENTER);
            }
            mText.setText(content);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Same reuse check as the icon: a recycled row already holds the TextView.
            if (indexOfChild(mText) < 0) {
                addView(mText, layoutParams);
            }
            // 字体大小
            if (mData.itemTextSize <= 0) {
                // Zero or negative means no size was given, and the default dimension is applied
                // in pixels; a set size goes through setTextSize(float), which treats it as sp, so
                // itemTextSize 14 gives 14sp.
                mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.commonui_text_size_h5));
            } else {
                mText.setTextSize(mData.itemTextSize);
            }
            // Defaults are written into the model, so later rows bound to the same model skip the
            // lookup and share the values.
            if (mData.itemBackgroundResId <= 0) {
                mData.itemBackgroundResId = R.drawable.commonui_listselector_item_layered1_background;
            }
            // mutate gives this row its own drawable state, so pressed or selected state on one
            // row does not change the drawable of other rows built from the same resource.
            setBackground(ContextCompat.getDrawable(getContext(), mData.itemBackgroundResId).mutate());
            // 字体颜色
            if (mData.itemTextColors == null) {
                mData.itemTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
            }
            mText.setTextColor(mData.itemTextColors);
            // 高度
            if (mData.itemHeight <= 0) {
                // getDimension returns pixels as a float; the int cast below truncates it, so 44.6
                // becomes 44px.
                mData.itemHeight = getResources().getDimension(R.dimen.commonui_listselector_item_height);
            }
            // Rows hosted by a ListView carry AbsListView.LayoutParams; a fresh row has none yet,
            // so one is created with full width and the model's height.
            AbsListView.LayoutParams absListViewLayoutParams = (AbsListView.LayoutParams) this.getLayoutParams();
            if (absListViewLayoutParams == null) {
                absListViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mData.itemHeight);
            } else {
                absListViewLayoutParams.height = (int) mData.itemHeight;
            }
            this.setLayoutParams(absListViewLayoutParams);
        }

        @Override
        public void setSelected(boolean selected) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c3bf4fdbe5b12a3cdca1d3f8507290ec", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c3bf4fdbe5b12a3cdca1d3f8507290ec", new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            // mText and mIcon are null until setContent has added them, hence the checks.
            super.setSelected(selected);
            if (mText != null) {
                mText.setSelected(selected);
            }
            if (mIcon != null) {
                mIcon.setSelected(selected);
            }
        }
    }

    /**
     * ListView 的 Adapter
     */
    private class ListViewAdapter extends MtSelectorBaseAdapter {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * The model whose data.data strings are shown; null until setData, which gives a count of
         * zero.
         */
        private MtSelectorModel mData; // 数据

        public ListViewAdapter() {
            if (PatchProxy.isSupport(new Object[]{MtListSelector.this}, this, changeQuickRedirect, false, "3c6d93d63b268e93df37eeebc3e2dd45", 4611686018427387904L, new Class[]{MtListSelector.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MtListSelector.this}, this, changeQuickRedirect, false, "3c6d93d63b268e93df37eeebc3e2dd45", new Class[]{MtListSelector.class}, Void.TYPE);
                return;
            }
            mData = null;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f3b8c83aedec091812c017b5a24572f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f3b8c83aedec091812c017b5a24572f", new Class[0], Integer.TYPE);
            }
            // A null link anywhere in mData.data.data counts as an empty list.
            return mData == null || mData.data == null || mData.data.data == null ? 0 : mData.data.data.size();
        }

        @Override
        public String getItem(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fd2f80df3d1cc0ec06103b70ff8236a2", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fd2f80df3d1cc0ec06103b70ff8236a2", new Class[]{Integer.TYPE}, String.class);
            }
            // Positions outside 0..size-1 or missing data return null, which getView treats as an
            // empty row.
            if (mData == null || mData.data == null || mData.data.data == null || i < 0 || i >= mData.data.data.size()) {
                return null;
            }
            return mData.data.data.get(i);
        }

        @Override
        public long getItemId(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "769369d6177d74c451e489ef2deb77dc", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)) {
                return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "769369d6177d74c451e489ef2deb77dc", new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
            }
            // Uses the position as the id; out-of-range or missing data gives 0, so with three
            // items getItemId(1) is 1 and getItemId(5) is 0.
            return mData == null || mData.data == null || mData.data.data == null ? 0 : (i < 0 || i >= mData.data.data.size() ? 0 : i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "5632a8abb1e279d0cd46e8f9b5e5a580", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "5632a8abb1e279d0cd46e8f9b5e5a580", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View v;
            // A position with no string gets a new, empty row.
            if (mData == null || getItem(i) == null) {
                v = new ItemView(MtListSelector.this.mContext);
            } else {
                // A recycled view is reused and must be an ItemView, as this adapter produces;
                // setContent rebinds it to the current string.
                if (view == null) {
                    v = new ItemView(MtListSelector.this.mContext);
                } else {
                    v = view;
                }
                ((ItemView) v).setContent(mData, getItem(i));
            }
            return v;
        }

        /**
         * Only stores the model and triggers no refresh here, which is why MtListSelector.setData
         * binds the model before calling setAdapter.
         */
        @Override
        public void setData(@Nullable MtSelectorModel data) {
            mData = data;
        }
    }
}
