/*
 * Builds a three-column cascading selector whose columns are list views, each paired with an
 * adapter and driven by one shared SelectorManager. The constructor inflates the layout and wires
 * each column's click and scroll callbacks to the manager. showColumnSelector then hands the data,
 * listeners and widths to the manager and fills the columns in order. The second column is built
 * from the first column's selected position, and the third from the second's. An empty level hides
 * itself and every column after it, so the three columns must be created in init before any data
 * is shown.
 */
package com.meituan.android.common.ui.selectorcolum;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.base.ui.widget.PinnedSectionListView;
import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.selectorcolum.adapter.FirstColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.SecondColumnAlphaAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.ThirdColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;
import com.meituan.android.common.ui.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 三列筛选器
 */
public class SelectorLayout extends RelativeLayout {
    /**
     * Passed to every PatchProxy.isSupport call below; when a check reports support, the call goes
     * through accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Column views are looked up from the inflated layout in init, so they are null until init
     * runs.
     */
    private ListView firstColumn;
    private PinnedSectionListView secondColumn;
    private ListView thirdColumn;
    private TextView alphaOverlay;
    /**
     * Each adapter is also handed to selectorManager, so the manager and this view share the same
     * adapter instances.
     */
    private FirstColumnAdapter firstColumnAdapter;
    private SecondColumnAlphaAdapter secondColumnAlphaAdapter;
    private ThirdColumnAdapter thirdColumnAdapter;
    /**
     * Created in init and owns the selection state; every column reads its selected position from
     * here.
     */
    private SelectorManager selectorManager;
    /**
     * Starts as an empty list in each constructor and is replaced by the caller's list in
     * showColumnSelector.
     */
    private List<AreasInfo> areasInfoLists;
    /**
     * Both listeners are stored here and also passed on to selectorManager; showAlphabetListener
     * is given to the second column's adapter as well.
     */
    private ColumnSelectorListener columnSelectorListener;
    private ShowAlphabetListener showAlphabetListener;

    public SelectorLayout(Context context) {
        super(context);
        // If the patch check succeeds, the list is not created and init does not run, so the
        // columns stay unset.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "01d16f12709ac9ad8f74277b14c37916", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "01d16f12709ac9ad8f74277b14c37916", new Class[]{Context.class}, Void.TYPE);
        } else {
            // The list is created before init so that the field is never null, even before
            // showColumnSelector is called.
            areasInfoLists = new ArrayList<>();
            init();
        }
    }

    /**
     * Layout-inflation constructor; apart from the arguments passed to super, it does the same
     * setup as the one-argument constructor.
     */
    public SelectorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1030bcef38db61fb0b7cb7d70cfa73af", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1030bcef38db61fb0b7cb7d70cfa73af", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            areasInfoLists = new ArrayList<>();
            init();
        }
    }

    /**
     * Same setup as the other constructors, with the default style attribute also passed to super.
     */
    public SelectorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "fd402c3cb4bd273b77be35ae5409859a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "fd402c3cb4bd273b77be35ae5409859a", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            areasInfoLists = new ArrayList<>();
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ee89c6638884acd863a92564772b23f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ee89c6638884acd863a92564772b23f", new Class[0], Void.TYPE);
            return;
        }
        // Attaches the layout's children directly to this RelativeLayout, which is why
        // findViewById below can reach the columns.
        LayoutInflater.from(getContext()).inflate(R.layout.commonui_selector_layout, this);
        setBackgroundColor(getResources().getColor(R.color.commonui_white));
        // Adds 15dp of top padding and 18dp of bottom padding, converted to pixels for the current
        // display density.
        setPadding(0, UIUtil.dip2px(getContext(), 15.0F), 0, UIUtil.dip2px(getContext(), 18.0F));

        // The manager must exist before the columns are wired, because each column takes its
        // listeners from it.
        selectorManager = new SelectorManager();
        firstColumn = (ListView) findViewById(R.id.first_column);
        secondColumn = (PinnedSectionListView) findViewById(R.id.second_column);
        thirdColumn = (ListView) findViewById(R.id.third_column);
        alphaOverlay = (TextView) findViewById(R.id.alpha_overlay);
        firstColumnAdapter = new FirstColumnAdapter();
        // Every column follows the same order: attach the manager's click listener, give the
        // manager the adapter and the view, add a scroll helper, then set the adapter.
        firstColumn.setOnItemClickListener(selectorManager.getOnFirstColumnItemClickListener());
        selectorManager.setFirstColumnAdapter(firstColumnAdapter);
        selectorManager.setFirstColumnView(firstColumn);
        // Each column gets its own new ListViewOnScrollerListener instance; none is shared.
        new ListViewOnScrollerListener().setOnScrollerListener(firstColumn);
        firstColumn.setAdapter(firstColumnAdapter);
        secondColumnAlphaAdapter = new SecondColumnAlphaAdapter();
        // The pinned-section list's shadow is turned off, and scroll events go to the manager's
        // own second-column listener.
        secondColumn.setShadowVisible(false);
        secondColumn.setOnItemClickListener(selectorManager.getOnSecondColumnItemClickListener());
        secondColumn.setOnScrollListener(selectorManager.getOnSecondColumnScrollListener());
        selectorManager.setSecondColumnAlphaAdapter(secondColumnAlphaAdapter);
        selectorManager.setSecondColumnView(secondColumn);
        new ListViewOnScrollerListener().setOnScrollerListener(secondColumn);
        secondColumn.setAdapter(secondColumnAlphaAdapter);
        thirdColumnAdapter = new ThirdColumnAdapter();
        thirdColumn.setOnItemClickListener(selectorManager.getOnThirdColumnItemClickListener());
        selectorManager.setThirdColumnAdapter(thirdColumnAdapter);
        selectorManager.setThirdColumnView(thirdColumn);
        new ListViewOnScrollerListener().setOnScrollerListener(thirdColumn);
        thirdColumn.setAdapter(thirdColumnAdapter);
        // The overlay TextView goes only to the manager, which already receives the second
        // column's scroll events.
        selectorManager.setAlphaOverlay(alphaOverlay);
    }

    /**
     * Fills the first column and starts the cascade. An empty or missing first level hides all
     * three columns and stops there.
     */
    private void initColumnData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c42703db7e2b704a614f8007921d4cfd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c42703db7e2b704a614f8007921d4cfd", new Class[0], Void.TYPE);
            return;
        }
        // The manager supplies the first-level list from the data given to it in
        // showColumnSelector.
        List<AreasInfo> firstColumnList = selectorManager.getFirstColumnLists();
        if (!CollectionUtils.isEmpty(firstColumnList)) {
            firstColumnAdapter.setDate(firstColumnList);
            // initSecondColumn reads the first column's selected position from the manager, so
            // this update has to run before the cascade continues.
            selectorManager.updateFirstColumnSelectedPosition();
            firstColumnAdapter.notifyDataSetChanged();
            firstColumn.setVisibility(VISIBLE);
            initSecondColumn();
        } else {
            // GONE rather than INVISIBLE, so hidden columns take up no room in the layout.
            firstColumn.setVisibility(GONE);
            secondColumn.setVisibility(GONE);
            thirdColumn.setVisibility(GONE);
        }
    }

    /**
     * Writes each width straight into the column's LayoutParams.width, so the values are pixels or
     * a LayoutParams constant such as MATCH_PARENT (-1).
     */
    private void initColumnView(int firstColumnWidth, int secondColumnWidth, int thirdColumnWidth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(firstColumnWidth), new Integer(secondColumnWidth), new Integer(thirdColumnWidth)}, this, changeQuickRedirect, false, "dae55f0c8ffcfec65d0fe1a628b12c37", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(firstColumnWidth), new Integer(secondColumnWidth), new Integer(thirdColumnWidth)}, this, changeQuickRedirect, false, "dae55f0c8ffcfec65d0fe1a628b12c37", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The layout params are cast to RelativeLayout.LayoutParams, which holds because the
        // columns are children inflated into this RelativeLayout.
        LayoutParams firstColumnLayoutParams = (LayoutParams) firstColumn.getLayoutParams();
        firstColumnLayoutParams.width = firstColumnWidth;
        firstColumn.setLayoutParams(firstColumnLayoutParams);
        LayoutParams secondColumnLayoutParams = (LayoutParams) secondColumn.getLayoutParams();
        secondColumnLayoutParams.width = secondColumnWidth;
        secondColumn.setLayoutParams(secondColumnLayoutParams);
        LayoutParams thirdColumnLayoutParams = (LayoutParams) thirdColumn.getLayoutParams();
        thirdColumnLayoutParams.width = thirdColumnWidth;
        thirdColumn.setLayoutParams(thirdColumnLayoutParams);
    }

    /**
     * Loads the second level for the selected first-level item. An empty second level hides the
     * second and third columns and leaves the first as it is.
     */
    private void initSecondColumn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bba40fb8cc3a1d5fe4c0c00e4816ff45", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bba40fb8cc3a1d5fe4c0c00e4816ff45", new Class[0], Void.TYPE);
            return;
        }
        // For example, if the manager reports position 2, the second column shows the children of
        // the third first-level entry.
        int firstColumnSelectPosition = selectorManager.getFirstColumnSelectedPosition();
        List<AreasInfo> secondColumnList = selectorManager.getSecondColumnLists(firstColumnSelectPosition);
        if (!CollectionUtils.isEmpty(secondColumnList)) {
            // The alphabet listener goes to the adapter along with the data, which is why
            // showColumnSelector stores it before the cascade runs.
            secondColumnAlphaAdapter.setData(secondColumnList, showAlphabetListener);


            selectorManager.updateSecondColumnSelectedPosition();
            secondColumnAlphaAdapter.notifyDataSetChanged();
            secondColumn.setVisibility(VISIBLE);
            initThirdColumn();
        } else {
            secondColumn.setVisibility(GONE);
            thirdColumn.setVisibility(GONE);
        }
    }

    /**
     * Last step of the cascade: shows the children of the selected second-level item, or hides the
     * third column.
     */
    private void initThirdColumn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84b1a4be96020ee21a70aeaa287c480b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84b1a4be96020ee21a70aeaa287c480b", new Class[0], Void.TYPE);
            return;
        }
        // Same pattern as the second column: the selected position in the column before picks the
        // list shown here.
        int secondColumnSelectPosition = selectorManager.getSecondColumnSelectedPosition();
        List<AreasInfo> thirdColumnList = selectorManager.getThirdColumnLists(secondColumnSelectPosition);
        if (!CollectionUtils.isEmpty(thirdColumnList)) {
            thirdColumnAdapter.setData(thirdColumnList);

            selectorManager.updateThirdColumnSelectedPosition();
            thirdColumnAdapter.notifyDataSetChanged();
            thirdColumn.setVisibility(VISIBLE);
        } else {
            // This branch runs after initColumnView, so the width set below replaces the caller's
            // secondColumnWidth until showColumnSelector is called again.
            thirdColumn.setVisibility(GONE);
            //这里仅对不支持三级联动操作前提下第二列局部视图不是占全屏，重新设置更新布局
            LayoutParams secondColumnLayoutParams = (LayoutParams) secondColumn.getLayoutParams();
            // MATCH_PARENT lets the second column expand into the space the hidden third column
            // leaves empty.
            secondColumnLayoutParams.width = LayoutParams.MATCH_PARENT;
            secondColumn.setLayoutParams(secondColumnLayoutParams);
        }
    }

    //获取SelectorManager，可以外设置调用更新第一列的position
    public SelectorManager getSelectorManager() {
        // Returns the same instance that all column listeners were wired to in init. It is null if
        // init was skipped.
        return selectorManager;
    }

    /**
     * Applies to all three columns, whether or not they are currently visible.
     */
    public void setAllColumnVerticalScrollBarEnabled(boolean scrollBarEnabled) {
        // The boolean is passed to the patch check as a Byte, 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(scrollBarEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "01a226656315d19e2dce954cb07a25ca", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(scrollBarEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "01a226656315d19e2dce954cb07a25ca", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            firstColumn.setVerticalScrollBarEnabled(scrollBarEnabled);
            secondColumn.setVerticalScrollBarEnabled(scrollBarEnabled);
            thirdColumn.setVerticalScrollBarEnabled(scrollBarEnabled);
        }
    }

    /**
     * Entry point for showing data. columnLists is an untyped List stored as List<AreasInfo>, so
     * its items are expected to be AreasInfo.
     */
    public void showColumnSelector(List columnLists, ColumnSelectorListener columnSelectorListener, ShowAlphabetListener showAlphabetListener, int firstColumnWidth, int secondColumnWidth, int thirdColumnWidth) {
        if (PatchProxy.isSupport(new Object[]{columnLists, columnSelectorListener, showAlphabetListener, new Integer(firstColumnWidth), new Integer(secondColumnWidth), new Integer(thirdColumnWidth)}, this, changeQuickRedirect, false, "6909ae5b84fe1a81cc6eb90387f7142f", 4611686018427387904L, new Class[]{List.class, ColumnSelectorListener.class, ShowAlphabetListener.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{columnLists, columnSelectorListener, showAlphabetListener, new Integer(firstColumnWidth), new Integer(secondColumnWidth), new Integer(thirdColumnWidth)}, this, changeQuickRedirect, false, "6909ae5b84fe1a81cc6eb90387f7142f", new Class[]{List.class, ColumnSelectorListener.class, ShowAlphabetListener.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Listeners and widths are saved before the cascade, because initSecondColumn reads
        // showAlphabetListener from this field.
        this.areasInfoLists = columnLists;
        this.columnSelectorListener = columnSelectorListener;
        this.showAlphabetListener = showAlphabetListener;
        // The widths are given to the manager as well as applied to the views in initColumnView.
        selectorManager.setFirstColumnWidth(firstColumnWidth);
        selectorManager.setSecondColumnWidth(secondColumnWidth);
        selectorManager.setThirdColumnWidth(thirdColumnWidth);
        // The manager needs the data before initColumnData asks it for the first-level list.
        selectorManager.setData(areasInfoLists);
        selectorManager.setColumnSelectorListener(columnSelectorListener);
        selectorManager.setShowAlphabetListener(showAlphabetListener);
        // Widths are applied before filling the columns, so that initThirdColumn can still widen
        // the second column if the third turns out to be empty.
        initColumnView(firstColumnWidth, secondColumnWidth, thirdColumnWidth);
        // Fills the first column, then the second, then the third.
        initColumnData();
    }
}
