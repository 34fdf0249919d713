/*
 * Builds and shows a BottomSheetDialog from shared BottomSheetData. The constructor creates the
 * dialog at once and wires its show and dismiss events to whichever listeners are stored when
 * those events fire, so those listeners may be set before or after construction. Content is built
 * only in show: initBottomSheetDialog picks the list or grid builder by type, and that builder
 * inflates a layout, fills the title, sets it as the dialog content, sets the peek height and
 * attaches an adapter. The click listener is passed to the adapter at that point, so it must be
 * set before show to take effect.
 */
package com.meituan.android.common.ui.bottomsheets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.common.performance.RecyclerviewOnScrollListener;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.bottomsheets.adapter.BottomSheetGridAdapter;
import com.meituan.android.common.ui.bottomsheets.model.BottomSheetData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomSheetsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private Context context;
    /**
     * Read only in show, so setType before show decides the layout: 1 for list, 2 for grid.
     */
    private int type;
    private BottomSheetBehavior behavior;
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetData bottomSheetData;
    private BottomSheet.OnDismissListener onDismissListener;
    private BottomSheet.OnListItemClickListener onListItemClickListener;
    private BottomSheet.OnShowListener onShowListener;
    /**
     * Replaced by a newly inflated view on each show, as are titleView and behavior.
     */
    private View rootView;


    public BottomSheetsManager(@NonNull Context context, @NonNull int type, @NonNull BottomSheetData bottomSheetData) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), bottomSheetData}, this, changeQuickRedirect, false, "46a7228135d5481a10bcf5c3836faea8", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, BottomSheetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), bottomSheetData}, this, changeQuickRedirect, false, "46a7228135d5481a10bcf5c3836faea8", new Class[]{Context.class, Integer.TYPE, BottomSheetData.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.type = type;
        this.bottomSheetData = bottomSheetData;
        this.bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShow(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "88ccea5fe7eb61c2b42016693960ace4", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "88ccea5fe7eb61c2b42016693960ace4", new Class[]{DialogInterface.class}, Void.TYPE);
                } else if (onShowListener != null) {
                    onShowListener.onShow();
                }
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "adce74d2b470a6aadf77aaa315551dee", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "adce74d2b470a6aadf77aaa315551dee", new Class[]{DialogInterface.class}, Void.TYPE);
                } else if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    private void initBottomSheetDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcfb33a4fc12c1b08b2b32547078eb03", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcfb33a4fc12c1b08b2b32547078eb03", new Class[0], Void.TYPE);
        } else if (type == BottomSheet.LISTVIEW_TYPE) {
            initListViewType();
        } else if (type == BottomSheet.GRIDVIEW_TYPE) {
            initGridViewType();
        }
    }

    private void initGridViewType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9d91ca1340350fc65e7a667359c313d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9d91ca1340350fc65e7a667359c313d", new Class[0], Void.TYPE);
            return;
        }
        // Inflated without a parent; setContentView below is what attaches it to the dialog.
        rootView = LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_grid_layout, null);
        titleView = (TextView) rootView.findViewById(R.id.bottom_sheets_title);
        // A null title hides the title row, while an empty string keeps it visible with no text.
        if (bottomSheetData.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bottomSheetData.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (bottomSheetData.title != null) {
            titleView.setText(bottomSheetData.title);
        }

        // The content view must be set first. rootView only has a parent after this call, and that
        // parent is what BottomSheetBehavior.from() receives.
        bottomSheetDialog.setContentView(rootView);
        behavior = BottomSheetBehavior.from((View) rootView.getParent());
        // Peek height is 395 dp converted to pixels: at density 2.0 that is 790 px, at 3.0 it is
        // 1185 px, so the grid opens at that height before the user drags it.
        double maxHeight = context.getResources().getDisplayMetrics().density * 395.0;
        behavior.setPeekHeight((int) maxHeight);
        // The click listener held right now is captured by the adapter, so replacing it after show
        // has no effect until the next show rebuilds the adapter.
        BottomSheetGridAdapter adapter = new BottomSheetGridAdapter(context, bottomSheetData, type,
                bottomSheetDialog, onListItemClickListener);
        RecyclerView bottomSheetListView = (RecyclerView) rootView.findViewById(R.id.bottom_sheets_recycle);
        // Three columns: ten items fill four rows, the last holding one item.
        bottomSheetListView.setLayoutManager(new GridLayoutManager(context, 3));
        new RecyclerviewOnScrollListener().setOnScrollerListener((bottomSheetListView));
        bottomSheetListView.setAdapter(adapter);
    }

    private void initListViewType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55464ad1d982d55f787a70dfbf3d3676", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55464ad1d982d55f787a70dfbf3d3676", new Class[0], Void.TYPE);
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_list_layout, null);
        titleView = (TextView) rootView.findViewById(R.id.bottom_sheets_title);
        if (bottomSheetData.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bottomSheetData.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // As in the grid builder, rootView gets its parent only here, so this call must stay above
        // the behavior lookup.
        bottomSheetDialog.setContentView(rootView);
        behavior = BottomSheetBehavior.from((View) rootView.getParent());
        // Peek height is the full screen height in pixels, e.g. 1920 on a 1080x1920 screen, so a
        // list shorter than the screen opens fully rather than partly collapsed.
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels;
        behavior.setPeekHeight(maxHeight);
        BottomSheetGridAdapter adapter = new BottomSheetGridAdapter(context, bottomSheetData, type,
                bottomSheetDialog, onListItemClickListener);
        // The list layout uses a different recycler id from the grid layout, so the two ids are
        // not interchangeable.
        RecyclerView bottomSheetListView = (RecyclerView) rootView.findViewById(R.id.bottom_sheets_list_recycle);
        bottomSheetListView.setLayoutManager(new LinearLayoutManager(context));
        new RecyclerviewOnScrollListener().setOnScrollerListener(bottomSheetListView);
        bottomSheetListView.setAdapter(adapter);
    }

    public void setOnDismissListener(BottomSheet.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnListItemClickListener(BottomSheet.OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    public void setOnShowListener(BottomSheet.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3bcb4dbdc7d2a0b70b0634505a55e93", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3bcb4dbdc7d2a0b70b0634505a55e93", new Class[0], Void.TYPE);
            return;
        }
        // Content is rebuilt on every call, so title, item and type changes made between shows
        // appear, and the previous rootView is replaced through setContentView.
        initBottomSheetDialog();
        bottomSheetDialog.show();
    }
}
