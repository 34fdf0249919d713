/*
 * Shows a bottom-anchored dialog that lists the order statuses and reports the picked one to its
 * host. Labels come from a string array and codes from statusValues, and the two are paired by
 * index. The list has one header row, so list positions are offset by one from those indexes.
 * onAttach finds the host, which receives the index, label and code through
 * OnItemSelectedListener. selectedIndex lives in the fragment across showings and is handed to a
 * new adapter each time the view is created.
 */
package com.sankuai.mhotel.biz.bill;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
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

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class BillOrderFilterSelectDialog extends DialogFragment implements View.OnClickListener, AdapterView
        .OnItemClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String label, int value);
    }

    private ListView listView;
    private TextView titleText;
    private String[] statusLabels;
    /**
     * Status codes in the same order as the labels in mh_array_bill_order_filter_status, so index
     * i of one pairs with index i of the other.
     */
    private static final int[] statusValues = new int[]{0, 1030, 1042, 1052};

    /**
     * -1 means that no status is chosen.
     */
    private int selectedIndex = -1;
    private OnItemSelectedListener listener;
    private FilterStatusAdapter adapter;

    public static BillOrderFilterSelectDialog newInstance() {
        BillOrderFilterSelectDialog fragment = new BillOrderFilterSelectDialog();
        return fragment;
    }


    public final void clearSelection(int index) {
        // Sets "no selection" on the field, and also on the adapter when a view exists. Otherwise
        // the next onViewCreated passes -1 to the new adapter.
        selectedIndex = -1;
        if (adapter != null) {
            adapter.setSelectedIndex(-1);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is looked up in this order: parent fragment, then target fragment, then
        // activity. The first one implementing the interface is used, and if none does, attaching
        // throws.
        if (getParentFragment() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getTargetFragment();
        } else if (getActivity() instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) getActivity();
        } else {
            throw new IllegalStateException("TargetFragment must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        statusLabels = ResourceUtils.getStringArray(R.array.mh_array_bill_order_filter_status);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The height is three fifths of the screen height in whole pixels, so 1920 gives 1152.
        // With full width and bottom gravity, the dialog sits along the lower edge.
        params.height = displayMetrics.heightPixels * 3 / 5;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.5f;

        window.setAttributes(params);

        // A back press or a touch outside the window dismisses the dialog without calling the
        // listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is dropped on detach, so the dialog keeps no reference to its host.
        listener = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mh_fragment_bill_order_filter_select, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0 && position < statusValues.length + 1) {
            // Because a header is present, ListView wraps the adapter in a HeaderViewListAdapter,
            // so the FilterStatusAdapter has to be unwrapped.
            FilterStatusAdapter adapter = (FilterStatusAdapter) ((HeaderViewListAdapter) parent.getAdapter())
                    .getWrappedAdapter();
            selectedIndex = position - 1;
            adapter.setSelectedIndex(selectedIndex);
            listener.onItemSelected(selectedIndex, adapter.getItem(selectedIndex), statusValues[selectedIndex]);
            dismiss();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.listView = (ListView) view.findViewById(R.id.list);
        titleText = (TextView) view.findViewById(R.id.name);
        titleText.setText(ResourceUtils.getString(R.string.mh_str_order_status_tip));
        // Passing the stored selectedIndex restores the highlight when the kept dialog is shown
        // again.
        adapter = new FilterStatusAdapter(getActivity(), statusLabels, selectedIndex);
        View headerView = View.inflate(getActivity(), R.layout.mh_bill_order_filter_header_view, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        ListViewOnScrollerListener listViewListener = new ListViewOnScrollerListener();
        listViewListener.setOnScrollerListener(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
    }
}
