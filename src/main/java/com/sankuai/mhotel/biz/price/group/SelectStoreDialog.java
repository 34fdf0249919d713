/*
 * Shows a list of stores (PoiInfo) in a dialog pinned to the bottom of the screen and reports the
 * row the user taps to a host that implements StoreSelectListener. newInstance flattens the list
 * to JSON and puts it in the arguments together with the two ids and selectAll. onCreate rebuilds
 * those values, and onAttach finds the host listener. onViewCreated builds a PoiAdapter, checks
 * and scrolls to the row matching poiId and partnerId, and wires the close button and title.
 * onItemClick records the choice, calls the listener and dismisses. configureWindow sizes the
 * window from onCreateDialog, and onStart and onStop report show and dismiss to TrackManager.
 */
package com.sankuai.mhotel.biz.price.group;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.PoiAdapter;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.List;

public class SelectStoreDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One Gson instance shared by every dialog, so newInstance writes the list and onCreate reads
     * it back with the same mapping.
     */
    private static final Gson gson = new Gson();
    /**
     * Set only in onCreate from the JSON argument, so it holds freshly parsed PoiInfo objects
     * rather than the caller's list, and it stays null until then.
     */
    public List<PoiInfo> storeList;
    private boolean selectAll;
    /**
     * Read only in onViewCreated, so setTitle must run before the view is built. It lives in a
     * field, not in the arguments, and null selects the default string.
     */
    private String title;

    /**
     * Together with poiId, -1 means there is no current store to preselect; see onViewCreated.
     */
    private long partnerId;
    private long poiId;


    private ListView listView;

    /**
     * Set in onAttach, cleared in onDetach, and called from onItemClick.
     */
    private StoreSelectListener listener;

    /**
     * Packs every input into the arguments Bundle, with the list flattened to a JSON string. Edits
     * the caller makes to its list afterwards never reach the dialog, which parses its own objects
     * from that string.
     */
    public static SelectStoreDialog newInstance(List<PoiInfo> storeList, long poiId, long partnerId, boolean selectAll) {
        // The boolean goes into objArr as a Byte of 1 or 0, and the boxed values must follow the
        // parameter order.
        Object[] objArr = {storeList, new Long(poiId), new Long(partnerId), Byte.valueOf(selectAll ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When changeQuickRedirect holds a patch that PatchProxy.isSupport accepts for this
        // method, the call goes to PatchProxy.accessDispatch and the body below is skipped. Every
        // method in this class except setTitle opens with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "65bee5beb2e84f8c00dcad22508c6ac7", 4611686018427387904L)) {
            return (SelectStoreDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "65bee5beb2e84f8c00dcad22508c6ac7");
        }
        SelectStoreDialog selectStoreDialog = new SelectStoreDialog();
        Bundle bundle = new Bundle();
        bundle.putString("list", gson.toJson(storeList));
        bundle.putLong("poiId", poiId);
        bundle.putLong("partnerId", partnerId);
        bundle.putBoolean("all", selectAll);
        selectStoreDialog.setArguments(bundle);
        return selectStoreDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "983206463a89511735a172bbb7c10783", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "983206463a89511735a172bbb7c10783");
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle runs here, before onCreateDialog, so the no-title style and theme apply to the
        // dialog that method builds.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        // Without arguments the fields keep Java defaults: storeList null, both ids 0 (not -1),
        // selectAll false. Because the ids are 0, onViewCreated still wires item clicks.
        if(getArguments() != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PoiInfo objects instead of untyped maps.
            storeList = gson.fromJson(getArguments().getString("list"), new TypeToken<List<PoiInfo>>() {
            }.getType());
            // The -1 default applies only when the key is missing. newInstance always writes both
            // keys, so a -1 here comes from the caller.
            poiId = getArguments().getLong("poiId", -1L);
            partnerId = getArguments().getLong("partnerId", -1L);
            selectAll = getArguments().getBoolean("all");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d29f0874bb02a7f51b1e72b62b7fb94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d29f0874bb02a7f51b1e72b62b7fb94");
            return;
        }
        super.onAttach(activity);
        // The first host implementing StoreSelectListener wins, checked in the order parent
        // fragment, target fragment, activity. If none matches, listener stays null.
        if (getParentFragment() instanceof StoreSelectListener) {
            this.listener = (StoreSelectListener) getParentFragment();
        } else if (getTargetFragment() instanceof StoreSelectListener) {
            this.listener = (StoreSelectListener) getTargetFragment();
        } else if (getActivity() instanceof StoreSelectListener) {
            this.listener = (StoreSelectListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92f9700010b6a01f784e13ad425d70f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92f9700010b6a01f784e13ad425d70f4");
            return;
        }
        super.onDetach();
        // Dropping the reference keeps the dialog from holding its host after detaching; the next
        // onAttach resolves it again.
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f24df1c108e702c8e401d81515cf5c9b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f24df1c108e702c8e401d81515cf5c9b");
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mh_fragment_order_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0051a7cddcfebd002f9956c15ec7584b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0051a7cddcfebd002f9956c15ec7584b");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        // selectAll is handed to PoiAdapter unchanged, and the adapter decides what it does to the
        // rows.
        PoiAdapter storeListAdapter = new PoiAdapter(getActivity(), storeList, selectAll);
        listView.setAdapter(storeListAdapter);
        // Taps are wired only when both ids differ from -1. With -1 for either id, the list shows
        // but ignores taps and nothing is preselected.
        if (poiId != -1 && partnerId != -1) {
            listView.setOnItemClickListener(this);
            // A -1 from findPosition is treated as no match, and the list is then left unchecked
            // and unscrolled.
            int position = storeListAdapter.findPosition(poiId, partnerId);
            if (position != -1) {
                // Checking marks the row and setSelection scrolls to it. For example, a match at
                // position 7 is both checked and brought into view.
                listView.setItemChecked(position, true);
                listView.setSelection(position);
            }
        }
        // Without a root view, the close button and title below are left unwired.
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.dialog_close).setOnClickListener(this);

        TextView textView = (TextView) getView().findViewById(R.id.name);
        // A null title falls back to the mh_str_change_store string.
        if (title == null) {
            textView.setText(getText(R.string.mh_str_change_store));
        } else {
            textView.setText(title);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6335cecf03ce5646cf522dac40c0d0a8", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6335cecf03ce5646cf522dac40c0d0a8");
        }
        // configureWindow runs before the dialog is returned, so size, position and dimming are in
        // place when it first shows.
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        configureWindow(onCreateDialog);
        onCreateDialog.setCancelable(true);
        // Both the back key and a touch outside the window cancel the dialog.
        onCreateDialog.setCanceledOnTouchOutside(true);
        return onCreateDialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gives the window the input-method animation, full width, three fifths of the screen height,
     * bottom-start gravity and a background dimmed to half.
     */
    public void configureWindow(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1457f8cfa1e9b8f9a287ea81ccc3480c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1457f8cfa1e9b8f9a287ea81ccc3480c");
            return;
        }
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(17170445)));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Multiply before dividing so less is lost to integer division. A 1004-pixel screen gives
        // 1004*3/5 = 602, while 1004/5*3 would give 600.
        attributes.height = (getResources().getDisplayMetrics().heightPixels * 3) / 5;
        attributes.gravity = Gravity.BOTTOM | Gravity.START;
        // dimAmount only has an effect when FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.dimAmount = 0.5f;
        // Changes to the attributes object take effect only once written back here.
        window.setAttributes(attributes);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object[] objArr = {adapterView, view, new Integer(position), new Long(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d7b9d15bb4d60be00a02d8ed7f3690b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d7b9d15bb4d60be00a02d8ed7f3690b");
            return;
        }
        // The AdapterView returns the PoiAdapter installed in onViewCreated.
        PoiAdapter storeListAdapter = (PoiAdapter) adapterView.getAdapter();
        // Only rows whose view type is 1 react. Taps on any other type do nothing and leave the
        // dialog open.
        if (storeListAdapter.getItemViewType(position) == 1) {
            // Order: record the selection in the adapter, report the item to the listener, then
            // close.
            storeListAdapter.setSelectedPosition(position);
            this.listener.onStoreSelected((PoiInfo) storeListAdapter.getItem(position));
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb996bafb882e160e849a93a8c88e8ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb996bafb882e160e849a93a8c88e8ac");
        } else if (view.getId() == R.id.dialog_close) {
            dismiss();
        }
    }


    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50c94fbdd5532a96b06c49a5fcdc9cff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50c94fbdd5532a96b06c49a5fcdc9cff");
            return;
        }
        super.onStart();
        // Reported in onStart and onStop so each show is paired with one dismiss event for the
        // same Dialog object.
        TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b62731a7dd8dafb4c9babba1c5af402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b62731a7dd8dafb4c9babba1c5af402");
            return;
        }
        super.onStop();
        TrackManager.getInstance().trackDialogDismiss(getDialog());
    }

    /**
     * Implemented by the host that onAttach finds. onStoreSelected gets the tapped row's PoiInfo
     * just before the dialog dismisses.
     */
    public interface StoreSelectListener {
        void onStoreSelected(PoiInfo poiInfo);
    }

}
