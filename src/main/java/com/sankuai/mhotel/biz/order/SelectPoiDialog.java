/*
 * Shows a bottom sheet–style list of PoiInfo entries, optionally with one entry preselected, and
 * reports the entry the user taps to a listener found from the hosting fragment or activity.
 * newInstance serialises the list to JSON with Gson and stores it with the ids and flag in the
 * arguments; onCreate deserialises them. onAttach picks the listener, onViewCreated fills the
 * ListView through PoiAdapter and restores the checked row, and onItemClick reports the choice and
 * closes. Each method body first calls PatchProxy.isSupport; when that returns true,
 * accessDispatch handles the call and the rest of the body is skipped.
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
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.List;

public class SelectPoiDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilt from JSON in onCreate, so after creation it holds a fresh list rather than the one
     * passed to newInstance.
     */
    public List<PoiInfo> poiList;
    /**
     * Together with partnerId, identifies the entry to preselect; -1 in either field means no
     * preselection.
     */
    private long poiId;
    private long partnerId;
    private ListView listView;
    private OnPoiSelectListener listener;
    /**
     * Passed to PoiAdapter as its third argument; it is true by default but replaced by the
     * argument value in onCreate.
     */
    private boolean showAll;
    private static final Gson gson = new Gson();

    /**
     * Sets showAll to true, which only remains in effect when the fragment is created without
     * arguments.
     */
    public SelectPoiDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "95363c656ba076b8bf5511fd9ab66c19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "95363c656ba076b8bf5511fd9ab66c19");
            return;
        }
        showAll = true;
    }

    /**
     * The list travels as a single JSON string under "list" so it fits in a Bundle; the ids and
     * flag are stored as plain values under "poiId", "partnerId" and "all".
     */
    public static SelectPoiDialog newInstance(List<PoiInfo> poiList, long poiId, long partnerId, boolean showAll) {
        if (PatchProxy.isSupport(new Object[]{poiList, new Long(poiId), new Long(partnerId), new Byte(showAll ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a028717e903aa282a792e81d5cc90392", 4611686018427387904L)) {
            return (SelectPoiDialog) PatchProxy.accessDispatch(new Object[]{poiList, new Long(poiId), new Long(partnerId), new Byte(showAll ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a028717e903aa282a792e81d5cc90392");
        }
        SelectPoiDialog dialog = new SelectPoiDialog();
        Bundle bundle = new Bundle();
        bundle.putString("list", gson.toJson(poiList));
        bundle.putLong("poiId", poiId);
        bundle.putLong("partnerId", partnerId);
        bundle.putBoolean("all", showAll);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "48ea3b7fe927f3da4500d0b2aad4c56e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "48ea3b7fe927f3da4500d0b2aad4c56e");
            return;
        }
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog runs, for the title-less theme to
        // apply to the dialog that the superclass creates.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        if (getArguments() != null) {
            String json = getArguments().getString("list");
            // The TypeToken subclass preserves the generic List<PoiInfo> type, so Gson builds
            // PoiInfo elements and not generic maps.
            poiList = gson.fromJson(json, new TypeToken<List<PoiInfo>>() {
            }.getType());
            // A missing key yields -1, which onViewCreated treats as "nothing to preselect"; a
            // missing "all" key yields false.
            poiId = getArguments().getLong("poiId", -1);
            partnerId = getArguments().getLong("partnerId", -1);
            showAll = getArguments().getBoolean("all");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "fa2488fbbf530c7e7999561131bbfd8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "fa2488fbbf530c7e7999561131bbfd8f");
            return;
        }
        super.onAttach(activity);
        if (getParentFragment() instanceof OnPoiSelectListener) {
            listener = (OnPoiSelectListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnPoiSelectListener) {
            listener = (OnPoiSelectListener) getTargetFragment();
        } else if (getActivity() instanceof OnPoiSelectListener) {
            listener = (OnPoiSelectListener) getActivity();
        } else {
            throw new IllegalStateException("TargetFragment must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3870c7a71bc0641bfab82c6ac89b6189", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3870c7a71bc0641bfab82c6ac89b6189");
            return;
        }
        super.onDetach();
        // Dropping the reference keeps the dialog from holding on to a detached host.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0c305736c6f780d2940f8117c09d85f5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0c305736c6f780d2940f8117c09d85f5");
        }
        return inflater.inflate(R.layout.mh_fragment_order_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e0d87ff8090b4a101f9e722b2a0b2de4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e0d87ff8090b4a101f9e722b2a0b2de4");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        PoiAdapter adapter = new PoiAdapter(getActivity(), poiList, showAll);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (poiId != -1 && partnerId != -1) {
            int i = adapter.findPosition(poiId, partnerId);
            if (i != -1) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
            }
        }
        if (getView() != null)
            getView().findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ca020a0e142c4867a1ddee141dcc90ca", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ca020a0e142c4867a1ddee141dcc90ca");
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureWindow(dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Makes the window span the full width and cover three fifths of the screen height, pinned to
     * the bottom-left, over a half-strength dim. The height is multiplied before dividing so
     * integer division loses less: a 1920-pixel-tall display gives 1920 * 3 / 5 = 1152 pixels.
     */
    public void configureWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "1a92baca8aff8e3f04fd9b767affe9a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "1a92baca8aff8e3f04fd9b767affe9a9");
            return;
        }
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "afc4ec331f030f5c077778161ae6fab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "afc4ec331f030f5c077778161ae6fab8");
            return;
        }
        PoiAdapter adapter = (PoiAdapter) parent.getAdapter();
        if (adapter.getItemViewType(position) == 1) {
            adapter.setSelectedPosition(position);
            listener.onPoiSelected((PoiInfo) adapter.getItem(position));
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "569b659f3fbb8aba6262614585a43444", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "569b659f3fbb8aba6262614585a43444");
            return;
        }
        if (v.getId() == R.id.dialog_close) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2c2c943d428ca3ef8e5e70c1de373d05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2c2c943d428ca3ef8e5e70c1de373d05");
            return;
        }
        super.onStart();
        com.meituan.android.hplus.overwatch.track.TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e677ad972f4cd7a3eb95eed7e2c34dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e677ad972f4cd7a3eb95eed7e2c34dac");
            return;
        }
        super.onStop();
        com.meituan.android.hplus.overwatch.track.TrackManager.getInstance().trackDialogDismiss(getDialog());
    }

    /**
     * Implemented by the host that onAttach finds, and called at most once per tap on a selectable
     * row, just before the dialog dismisses.
     */
    public interface OnPoiSelectListener {
        void onPoiSelected(PoiInfo poi);
    }
}
