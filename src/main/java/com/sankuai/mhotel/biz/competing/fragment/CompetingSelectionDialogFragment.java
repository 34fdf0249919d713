/*
 * Bottom-anchored dialog that lists string choices and reports which one is tapped. newInstance
 * packs title, items and selected index into the arguments, onCreate unpacks them into fields, and
 * onCreateView styles the window, inflates the layout and adds one TextView row per item, marking
 * the row at selectedIndex. Each row's ItemClickListener calls updateSelection to move the
 * selected state, passes the row's index to the listener given by setListener, then dismisses.
 * Only the bundle values come back if the fragment is recreated; the listener field starts out
 * null again and must be set anew.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

public class CompetingSelectionDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeRedirect;
    private ArrayList<String> items;
    private OnItemSelectedListener listener;
    /**
     * Index read from the arguments and used once, when rows are built; taps change the rows'
     * selected state but never this field.
     */
    private int selectedIndex;
    private String title;
    /**
     * Holds the rows in item order, so a row's child index equals its position in items.
     */
    private LinearLayout itemsContainer;
    private TextView titleView;

    public interface OnItemSelectedListener {
        /**
         * Receives the tapped row's index within itemsContainer, which is the same as its index in
         * the items list.
         */
        void onItemSelected(int i);
    }

    public CompetingSelectionDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "6f101c9cc8bf9a07a17544320bf504bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "6f101c9cc8bf9a07a17544320bf504bb", new Class[0], Void.TYPE);
        }
    }

    /**
     * Passing values through the arguments Bundle lets them survive recreation. A null list gives
     * a dialog with only a title, and an index outside 0..size-1, such as -1, leaves no row
     * highlighted at first.
     */
    public static CompetingSelectionDialogFragment newInstance(String str, ArrayList<String> arrayList, int i) {
        if (PatchProxy.isSupport(new Object[]{str, arrayList, new Integer(i)}, null, changeRedirect, true, "27851b250df54296d91e1738f15c17e3", 4611686018427387904L, new Class[]{String.class, ArrayList.class, Integer.TYPE}, CompetingSelectionDialogFragment.class)) {
            return (CompetingSelectionDialogFragment) PatchProxy.accessDispatch(new Object[]{str, arrayList, new Integer(i)}, null, changeRedirect, true, "27851b250df54296d91e1738f15c17e3", new Class[]{String.class, ArrayList.class, Integer.TYPE}, CompetingSelectionDialogFragment.class);
        }
        CompetingSelectionDialogFragment competingSelectionDialogFragment = new CompetingSelectionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", str);
        bundle.putStringArrayList("items", arrayList);
        bundle.putInt("selectedIndex", i);
        competingSelectionDialogFragment.setArguments(bundle);
        return competingSelectionDialogFragment;
    }

    private static void updateSelection(CompetingSelectionDialogFragment competingSelectionDialogFragment, TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, competingSelectionDialogFragment, changeRedirect, false, "e5522d38b142bd81f40edcdc51486f18", 4611686018427387904L, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView}, competingSelectionDialogFragment, changeRedirect, false, "e5522d38b142bd81f40edcdc51486f18", new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        // Walks every row and selects only the one that is the tapped view, so exactly one row is
        // selected afterwards; it relies on child i being the TextView for item i.
        for (int i = 0; i < competingSelectionDialogFragment.items.size(); i++) {
            TextView textView2 = (TextView) competingSelectionDialogFragment.itemsContainer.getChildAt(i);
            textView2.setSelected(textView2 == textView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeRedirect, false, "8e8fcea03d823e20ab659f4fed2892fb", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeRedirect, false, "8e8fcea03d823e20ab659f4fed2892fb", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Arguments must come from newInstance; a fragment made with the bare constructor has
        // none, and getArguments() returns null here.
        Bundle arguments = getArguments();
        this.title = arguments.getString("title");
        this.items = arguments.getStringArrayList("items");
        this.selectedIndex = arguments.getInt("selectedIndex");
        // No title, since the layout supplies its own title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeRedirect, false, "00b017068fc4bf4ae506c5774270e111", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeRedirect, false, "00b017068fc4bf4ae506c5774270e111", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9ff8341a5b67775159ef66eefbc9bbe0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9ff8341a5b67775159ef66eefbc9bbe0", new Class[0], Void.TYPE);
        } else {
            // Assumes the fragment is shown as a dialog so getDialog() is set. A transparent
            // background and zero decor padding leave the inflated layout to draw the dialog's
            // visible edges.
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.mh_color_transparent);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The dialog spans the screen width at the bottom.
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Changing the attributes fields alone does not resize the window; setAttributes
                // applies the new gravity, width and height.
                window.setAttributes(attributes);
            }
        }
        // Tapping outside cancels the dialog without calling the listener, so callers see no
        // selection in that case.
        getDialog().setCanceledOnTouchOutside(true);
        View inflate = layoutInflater.inflate(R.layout.mh_fragment_competing_selection_dialog, viewGroup, false);
        this.titleView = (TextView) inflate.findViewById(R.id.title);
        this.itemsContainer = (LinearLayout) inflate.findViewById(R.id.items_container);
        if (PatchProxy.isSupport(new Object[]{layoutInflater}, this, changeRedirect, false, "9884793df8e2df14d55feb39778aea9b", 4611686018427387904L, new Class[]{LayoutInflater.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutInflater}, this, changeRedirect, false, "9884793df8e2df14d55feb39778aea9b", new Class[]{LayoutInflater.class}, Void.TYPE);
        } else {
            this.titleView.setText(this.title);
            // With no items list, only the title is set and the container stays empty.
            if (this.items != null) {
                for (int i = 0; i < this.items.size(); i++) {
                    LinearLayout linearLayout = this.itemsContainer;
                    String str = this.items.get(i);
                    TextView textView;
                    if (PatchProxy.isSupport(new Object[]{layoutInflater, linearLayout, str}, this, changeRedirect, false, "275ec20482b0730c68ea3d62b02029e5", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, String.class}, TextView.class)) {
                        textView = (TextView) PatchProxy.accessDispatch(new Object[]{layoutInflater, linearLayout, str}, this, changeRedirect, false, "275ec20482b0730c68ea3d62b02029e5", new Class[]{LayoutInflater.class, ViewGroup.class, String.class}, TextView.class);
                    } else {
                        // Inflated with attachToRoot false so the container's layout params apply,
                        // then added once below, which keeps rows in the same order as items.
                        textView = (TextView) layoutInflater.inflate(R.layout.mh_competing_selection_item_view, linearLayout, false);
                        textView.setText(str);
                    }
                    textView.setSelected(i == this.selectedIndex);
                    // Each row gets its own listener holding that TextView; the index is looked up
                    // at click time rather than stored.
                    textView.setOnClickListener(new ItemClickListener(this, textView));
                    this.itemsContainer.addView(textView);
                }
            }
        }
        return inflate;
    }

    public final void setListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }

    // Marks the tapped item as selected, reports its index and closes the dialog.
    private static final class ItemClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeRedirect;
        private final CompetingSelectionDialogFragment fragment;
        private final TextView itemView;

        ItemClickListener(CompetingSelectionDialogFragment fragment, TextView itemView) {
            this.fragment = fragment;
            this.itemView = itemView;
        }

        @Override
        public final void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "5f65e097c6d567c1152f93adfc48e1c9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "5f65e097c6d567c1152f93adfc48e1c9", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Selection is updated before the callback and the dismissal, so the rows already show
            // the new choice when the listener runs.
            updateSelection(this.fragment, this.itemView);
            if (this.fragment.listener != null) {
                // The reported index is the row's position in itemsContainer; for items [A, B, C],
                // tapping B reports 1.
                this.fragment.listener.onItemSelected(this.fragment.itemsContainer.indexOfChild(this.itemView));
            }
            // dismissAllowingStateLoss closes the dialog even if the host's state is already
            // saved, instead of throwing.
            this.fragment.dismissAllowingStateLoss();
        }
    }
}
