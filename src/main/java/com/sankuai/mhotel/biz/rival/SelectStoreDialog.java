/*
 * A dialog listing stores so the user can pick one. newInstance stores the list as Gson JSON
 * together with the current ids and a showAll flag, and onCreate reads them back. onAttach finds
 * an OnPoiSwitchListener, and onViewCreated fills the ListView through PoiAdapter and checks the
 * current row. Tapping a store row calls switchPoi on the listener and dismisses the dialog, while
 * the close button only dismisses. onCreateDialog sizes the window to full width and three fifths
 * of the screen height, anchored at the bottom.
 */
package com.sankuai.mhotel.biz.rival;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.PoiAdapter;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.List;


public class SelectStoreDialog extends DialogFragment implements View.OnClickListener
    , AdapterView.OnItemClickListener{

    /**
     * When this is set and PatchProxy.isSupport accepts the arguments, guarded methods use
     * PatchProxy.accessDispatch instead of their body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Passing -1 for either id leaves the rows unclickable, because onViewCreated only adds the
     * item listener when both ids differ from -1.
     */
    public static SelectStoreDialog newInstance(List<PoiInfo> poiList, long poiId, long partnerId, boolean showAll) {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{poiList, poiId, partnerId, showAll}, null, patchRedirect, true, 13352)) {
        return ((SelectStoreDialog) PatchProxy.accessDispatch(new Object[]{poiList, poiId, partnerId, showAll}, null, patchRedirect, true, 13352));
    } else {
    SelectStoreDialog fragment = new SelectStoreDialog();
    Bundle args = new Bundle();
    // The list travels as a JSON string and is rebuilt in onCreate. The dialog therefore works on
    // new PoiInfo objects, not the caller's.
    args.putString("list", gson.toJson(poiList));
    args.putLong("poiId", poiId);
    args.putLong("partnerId", partnerId);
    args.putBoolean("all", showAll);
    fragment.setArguments(args);
    return fragment;
    }
}

    /**
     * One static Gson instance serves both newInstance and onCreate.
     */
    private static final Gson gson = new Gson();

    List<PoiInfo> poiList;

    private long poiId;

    private long partnerId;

    private boolean showAll;

    private ListView listView;

    private OnPoiSwitchListener listener;

    /**
     * Read only in onViewCreated. When null, the change_store text is used instead.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13353)) {
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 13353);
        return;
    }
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        if (getArguments() != null) {
            // The TypeToken keeps the PoiInfo element type. Without it, Gson would build generic
            // maps instead of PoiInfo objects.
            poiList = gson.fromJson(getArguments().getString("list"), new TypeToken<List<PoiInfo>>() {
            }.getType());
            // A missing key falls back to -1, which turns off row selection and clicks.
            poiId = getArguments().getLong("poiId", -1);
            partnerId = getArguments().getLong("partnerId", -1);
            showAll=getArguments().getBoolean("all");
        }
    }

    @Override
    public void onAttach(Activity activity) {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, 13354)) {
        PatchProxy.accessDispatchVoid(new Object[]{activity}, this, patchRedirect, false, 13354);
        return;
    }
        super.onAttach(activity);
        // The first match wins, checked as parent fragment, then target fragment, then activity.
        // If none implements the interface, listener stays null. When the dialog is shown by
        // RivalManagerActivity through its own fragment manager, the activity branch supplies the
        // listener.
        if (getParentFragment() instanceof OnPoiSwitchListener) {
            listener = (OnPoiSwitchListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnPoiSwitchListener) {
            listener = (OnPoiSwitchListener) getTargetFragment();
        } else if (getActivity() instanceof OnPoiSwitchListener) {
            listener = (OnPoiSwitchListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 13355)) {
        PatchProxy.accessDispatchVoid(new Object[]{}, this, patchRedirect, false, 13355);
        return;
    }
        super.onDetach();
        // Clearing the listener stops the dialog from holding the activity after detach.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 13356)) {
        return ((View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 13356));
    } else {
        return inflater.inflate(R.layout.dialog_select_store, container, false);
    }
}


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 13357)) {
        PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 13357);
        return;
    }
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        // showAll is handed to the adapter along with the list.
        PoiAdapter adapter = new PoiAdapter(getActivity(), poiList, showAll);
        listView.setAdapter(adapter);
        // Both ids must be known. Otherwise the list is shown only, with no click handling and no
        // checked row.
        if (poiId != -1 && partnerId != -1) {
            listView.setOnItemClickListener(this);
            int pos = adapter.findPosition(poiId, partnerId);
            // findPosition yields -1 when the current store is not in the list; then nothing is
            // checked or scrolled to.
            if (pos != -1) {
                listView.setItemChecked(pos, true);
                listView.setSelection(pos);
            }
        }
        // The close button and the heading are wired here, after the view exists.
        if(getView()!=null){
        getView().findViewById(R.id.dialog_close).setOnClickListener(this);
        if(title==null){
        ((TextView)getView().findViewById(R.id.name)).setText(getText(R.string.change_store));
        } else {
        ((TextView)getView().findViewById(R.id.name)).setText(title);
        }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13358)) {
            return ((Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 13358));
        }
        // The base dialog already carries the style set in onCreate. Only the window is adjusted
        // here.
        Dialog d = super.onCreateDialog(savedInstanceState);
        setWindowSize(d);
        // Back and a tap outside both close the dialog.
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    /**
     * This must be called before the view is created to take effect, because title is only read in
     * onViewCreated.
     */
    public final void setTitle(String mTitle){
        title=mTitle;
    }

    private void setWindowSize(Dialog d) {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{d}, this, patchRedirect, false, 13360)) {
        PatchProxy.accessDispatchVoid(new Object[]{d}, this, patchRedirect, false, 13360);
        return;
    }
        Window w = d.getWindow();
        w.setWindowAnimations(android.R.style.Animation_InputMethod);
        w.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is three fifths of the screen height, multiplied before the integer division. For
        // example, 1920 px gives 1920 * 3 / 5 = 1152 px.
        lp.height = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        // Combined with full width, this puts the dialog at the bottom of the screen.
        lp.gravity = Gravity.BOTTOM | Gravity.START;
        // Dims the content behind the dialog to half strength.
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.5f;
        w.setAttributes(lp);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, patchRedirect, false, 13361)) {
        PatchProxy.accessDispatchVoid(new Object[]{parent, view, position, id}, this, patchRedirect, false, 13361);
        return;
    }
        PoiAdapter poiAdapter = (PoiAdapter) parent.getAdapter();
        // View type 1 marks a selectable store row
        if (poiAdapter.getItemViewType(position) == 1) {
            // Marks the row in the adapter, then hands the chosen store to the listener, then
            // closes.
            poiAdapter.setSelectedPosition(position);
            listener.switchPoi((PoiInfo) poiAdapter.getItem(position));
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 13362)) {
        PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 13362);
        return;
    }
        // Only the close button is handled here. Any other view is ignored.
        if (v.getId() == R.id.dialog_close) {
            dismiss();
        }
    }

}
