/*
 * Shows a picker dialog anchored to the bottom of the screen that lists the strings given to
 * newInstance and reports the tapped row to a listener found when the fragment attaches.
 * newInstance puts the list and an order type into the arguments, and onCreate reads them back.
 * onViewCreated then builds a SelectStatusAdapter with the current selectedPosition; order type 2
 * adds a header row and the status title, and any other value uses the room-type title. A row tap
 * updates selectedPosition and the adapter, calls the listener with the item index, then
 * dismisses. onCreateDialog sets window size, dim and animation through configureWindow.
 */
package com.sankuai.mhotel.biz.order;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * Acts as the click handler for both the list rows and the close button, so onItemClick and
 * onClick are reached only through the registrations made in onViewCreated.
 */
public class SelectStatusDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * When PatchProxy.isSupport returns true for a method, that method hands its arguments to
     * PatchProxy.accessDispatch and returns its result, skipping its own body; the constructor
     * then also skips setting selectedPosition to -1.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private TextView nameView;
    private SelectStatusAdapter adapter;
    /**
     * Index into dataList of the chosen item, not counting any header row; -1 means nothing chosen
     * yet. Written by setSelection and by row taps.
     */
    private int selectedPosition;
    /**
     * Read from the arguments; 2 selects the list with a header row, and every other value selects
     * the plain list.
     */
    private int orderType;
    private ArrayList<String> dataList;

    /**
     * The position passed is already a dataList index, corrected for the header row when order
     * type is 2.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, int orderType);
    }

    /**
     * Null before onAttach and after onDetach.
     */
    private OnItemSelectedListener listener;

    public SelectStatusDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d757e1689e74d819a7e5b1cefa45439", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d757e1689e74d819a7e5b1cefa45439");
            return;
        }
        selectedPosition = -1;
    }

    /**
     * Use this instead of the bare constructor, because onCreate reads both values from the
     * arguments set here, and the key strings must match the ones used there.
     */
    public static SelectStatusDialog newInstance(ArrayList<String> dataList, int orderType) {
        if (PatchProxy.isSupport(new Object[]{dataList, orderType}, null, changeQuickRedirect, true, "c1bd9ff36300b561d6b340abd60d9c14", 4611686018427387904L)) {
            return (SelectStatusDialog) PatchProxy.accessDispatch(new Object[]{dataList, orderType}, null, changeQuickRedirect, true, "c1bd9ff36300b561d6b340abd60d9c14");
        }
        SelectStatusDialog dialog = new SelectStatusDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("order_data_list", dataList);
        args.putInt("order_type_key", orderType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7ee94833c9dfa8b99546d13fe0bc9cff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7ee94833c9dfa8b99546d13fe0bc9cff");
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateDialog builds the dialog, so the no-title style and
        // theme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        orderType = getArguments().getInt("order_type_key");
        dataList = getArguments().getStringArrayList("order_data_list");
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "6ca415d957db541d9351f46c6edbb14d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "6ca415d957db541d9351f46c6edbb14d");
            return;
        }
        super.onAttach(activity);
        // Listener comes from the parent fragment, then the target fragment, then the host activity
        if (getParentFragment() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getTargetFragment();
        } else if (getActivity() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getActivity();
        } else {
            // Reached when none of the three hosts implements the interface, so the dialog cannot
            // attach without something to receive selections.
            throw new IllegalStateException("TargetFragment must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6936488ccfdde5998aa0cef230c29c2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6936488ccfdde5998aa0cef230c29c2e");
            return;
        }
        super.onDetach();
        // Dropped so the detached fragment keeps no reference to its former host.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "dc9c60359ba19435f7a02349b71a70ee", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "dc9c60359ba19435f7a02349b71a70ee");
        }
        View view = inflater.inflate(R.layout.mh_fragment_order_select, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ce7c4dfdcf088c8f817667389c50ff16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ce7c4dfdcf088c8f817667389c50ff16");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        nameView = (TextView) view.findViewById(R.id.name);
        // The adapter takes selectedPosition as it is now, so a value set through setSelection
        // before the view exists is used here.
        adapter = new SelectStatusAdapter(getActivity(), dataList, selectedPosition);
        // Order status list: shows a header row above the items
        if (orderType == 2) {
            nameView.setText(ResourceUtils.getString(R.string.mh_str_order_status_tip));
            View headerView = View.inflate(getActivity(), R.layout.mh_order_select_header_view, null);
            // Added before setAdapter, so the list wraps the adapter in a HeaderViewListAdapter,
            // which onItemClick unwraps for order type 2.
            listView.addHeaderView(headerView);
        } else {
            nameView.setText(ResourceUtils.getString(R.string.mh_str_order_room_type_tip));
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Scroll position counts header rows: with the header and selectedPosition 2 the list goes
        // to row 3, and with nothing chosen (-1) it goes to row 0, the header.
        listView.setSelection(selectedPosition + listView.getHeaderViewsCount());
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1b653f95fff72c4c663062d600ecf6ef", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1b653f95fff72c4c663062d600ecf6ef");
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window is shaped here, before the dialog is first shown.
        configureWindow(dialog);
        dialog.setCancelable(true);
        // Back or a tap outside closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dba6260b2e898a2603e9de62c0e807a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dba6260b2e898a2603e9de62c0e807a");
            return;
        }
        super.onStart();
        // Paired with the dismiss tracking in onStop, so each start and stop of the fragment
        // reports a show and a dismiss for the same Dialog.
        TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e55ace889d50daf1484a502cd563cf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e55ace889d50daf1484a502cd563cf0");
            return;
        }
        super.onStop();
        TrackManager.getInstance().trackDialogDismiss(getDialog());
    }

    /**
     * Makes the dialog a full-width, dimmed sheet at the bottom whose height is three fifths of
     * the display.
     */
    public void configureWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "37dfc1dbf1988ab2880c1b639a6eb149", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "37dfc1dbf1988ab2880c1b639a6eb149");
            return;
        }
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        // A transparent background leaves only the inflated layout visible, with no default dialog
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer math: a 1920-pixel display gives 1920 * 3 / 5 = 1152 pixels.
        params.height = (displayHeight * 3) / 5;
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Takes effect only because FLAG_DIM_BEHIND was added just above.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, "0ea931893f21cb46721ba8ad562e20fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, "0ea931893f21cb46721ba8ad562e20fb");
            return;
        }
        // Type 2 lists carry the header from onViewCreated, so positions are shifted by one and
        // the adapter arrives wrapped.
        if (orderType == 2) {
            // Position 0 is the header row
            if (position < 1) {
                return;
            }
            SelectStatusAdapter selectStatusAdapter = (SelectStatusAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
            // Tapped position 3 becomes dataList index 2.
            selectedPosition = position - 1;
            selectStatusAdapter.setSelectedPosition(selectedPosition);
            // The listener is called before dismiss, while the fragment is still attached.
            listener.onItemSelected(position - 1, orderType);
            dismiss();
        } else {
            // Without a header the list holds the adapter directly, and position already equals
            // the dataList index.
            SelectStatusAdapter selectStatusAdapter = (SelectStatusAdapter) parent.getAdapter();
            selectedPosition = position;
            selectStatusAdapter.setSelectedPosition(position);
            listener.onItemSelected(position, orderType);
            dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d2351c7932178eaafde0d1040b84bf7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d2351c7932178eaafde0d1040b84bf7d");
            return;
        }
        // Only the close button is registered with this handler, and it closes the dialog without
        // notifying the listener.
        if (v.getId() == R.id.dialog_close) {
            dismiss();
        }
    }

    /**
     * Works before or after the view exists: before, the value is stored for onViewCreated to give
     * the adapter; after, it also goes straight to the adapter. The list is not scrolled here.
     */
    public void setSelection(int selectedPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false, "7b387a4fdba8a6a2b1bb5eddfc191528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false, "7b387a4fdba8a6a2b1bb5eddfc191528");
            return;
        }
        this.selectedPosition = selectedPosition;
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
        }
    }
}
