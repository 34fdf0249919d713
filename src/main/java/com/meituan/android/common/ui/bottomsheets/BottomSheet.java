/*
 * Gives a small public API for a bottom sheet dialog shown as a list or a three-column grid.
 * BottomSheet creates one BottomSheetData holding the title and items and hands that same object
 * to a BottomSheetsManager, so setTitle and setListItems write straight into what the manager
 * reads. Listener and type setters are forwarded to the manager. Nothing is built until show(),
 * which is when the data and settings take effect.
 */
package com.meituan.android.common.ui.bottomsheets;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.ui.bottomsheets.model.BottomSheetData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BottomSheet {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Type 1 lays items out one per row and type 2 in a grid; any other value skips both layout
     * builders when the sheet is shown.
     */
    public static final int LISTVIEW_TYPE = 1;
    public static final int GRIDVIEW_TYPE = 2;
    private BottomSheetData bottomSheetData;
    private Context context;
    private BottomSheetsManager bottomSheetsManager;

    /**
     * Called from the dialog's dismiss callback whenever the dialog is dismissed.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Receives the clicked item and its position; the listener is handed to the adapter when show
     * builds the view, so it must be set before show.
     */
    public interface OnListItemClickListener {
        void onListItemClick(BottomSheetData.BottomSheetListItemModel listItemModel, int position);
    }

    public interface OnShowListener {
        void onShow();
    }

    /**
     * Delegates with type 1 (list layout); the delegated constructor runs before this
     * constructor's own patch check.
     */
    public BottomSheet(@NonNull Context context) {
        this(context, 1);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "965e5f65a8540f5e3beea4e266e8438f", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "965e5f65a8540f5e3beea4e266e8438f", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * The type is stored as given; nothing here limits it to 1 or 2.
     */
    public BottomSheet(@NonNull Context context, @NonNull int type) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, "f28d6034d131995a26fec7307b4c8f3c", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, "f28d6034d131995a26fec7307b4c8f3c", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.context = context;
        // This single data object is shared with the manager, so later setTitle and setListItems
        // calls are seen without passing it again.
        bottomSheetData = new BottomSheetData();
        this.bottomSheetsManager = new BottomSheetsManager(context, type, bottomSheetData);
    }


    public void setListItems(List<BottomSheetData.BottomSheetListItemModel> models) {
        // The list reference itself is stored, so items added to that list before show still
        // appear in the sheet.
        bottomSheetData.list = models;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        if (PatchProxy.isSupport(new Object[]{onDismissListener}, this, changeQuickRedirect, false, "78233f476af96dcd0bedb8ff5f9ef8f6", 4611686018427387904L, new Class[]{OnDismissListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onDismissListener}, this, changeQuickRedirect, false, "78233f476af96dcd0bedb8ff5f9ef8f6", new Class[]{OnDismissListener.class}, Void.TYPE);
        } else if (bottomSheetsManager != null) {
            bottomSheetsManager.setOnDismissListener(onDismissListener);
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        if (PatchProxy.isSupport(new Object[]{onListItemClickListener}, this, changeQuickRedirect, false, "3cdd49fcc9e469e80f061ff2afa2600c", 4611686018427387904L, new Class[]{OnListItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onListItemClickListener}, this, changeQuickRedirect, false, "3cdd49fcc9e469e80f061ff2afa2600c", new Class[]{OnListItemClickListener.class}, Void.TYPE);
        } else if (bottomSheetsManager != null) {
            bottomSheetsManager.setOnListItemClickListener(onListItemClickListener);
        }
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        if (PatchProxy.isSupport(new Object[]{onShowListener}, this, changeQuickRedirect, false, "51c26f08e59edf9f5784a7d4b6c63cde", 4611686018427387904L, new Class[]{OnShowListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onShowListener}, this, changeQuickRedirect, false, "51c26f08e59edf9f5784a7d4b6c63cde", new Class[]{OnShowListener.class}, Void.TYPE);
        } else if (bottomSheetsManager != null) {
            bottomSheetsManager.setOnShowListener(onShowListener);
        }
    }

    public void setTitle(String title) {
        bottomSheetData.title = title;
    }

    /**
     * Replaces the type used at the next show; because the view is rebuilt on every show, changing
     * it between shows switches the layout.
     */
    public void setType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "139a549fea5a038020cf0ab4923b8aec", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "139a549fea5a038020cf0ab4923b8aec", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            bottomSheetsManager.setType(type);
        }
    }

    /**
     * Each call re-inflates the layout from the current data and settings before displaying the
     * dialog.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a4bbb3cf4f8e048cbc356953e4ee188", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a4bbb3cf4f8e048cbc356953e4ee188", new Class[0], Void.TYPE);
        } else {
            bottomSheetsManager.show();
        }
    }
}
