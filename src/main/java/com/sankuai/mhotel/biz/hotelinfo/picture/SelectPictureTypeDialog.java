/*
 * A bottom-sheet dialog that lets the user pick one picture group from a list and reports the
 * chosen position to a host. newInstance stores the groups as JSON in the fragment arguments.
 * onCreate parses them back and drops the first group whose image category is "IMAGE_TYPE" with
 * type id 10, so every position the dialog reports indexes the filtered list. onAttach finds the
 * listener, and onViewCreated wires a RecyclerView adapter whose item taps set selectedIndex and
 * enable the submit button; submit passes that index to the listener and then dismisses. Each
 * method with a body first asks PatchProxy and, when it supports a replacement, dispatches there
 * and skips its own code.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.component.ListDividerDecoration;

import java.util.List;

public class SelectPictureTypeDialog extends DialogFragment {

    /**
     * PatchProxy.isSupport reads this at the start of every method to decide whether the call is
     * dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private Button submitButton;
    /**
     * Filled in onCreate from the JSON argument, minus the group matched there; the adapter shows
     * this list, and selected positions index into it.
     */
    private List<PictureImageGroup> pictureGroups;
    /**
     * Stays -1 until the user taps an item, and onSubmitClicked passes it on unchanged.
     */
    private int selectedIndex;
    /**
     * Set in onAttach and cleared in onDetach, so a submit after detach reaches no one.
     */
    private OnPictureTypeSelectedListener listener;

    /**
     * A single instance serves both the toJson call in newInstance and the fromJson call in
     * onCreate.
     */
    private final static Gson gson = new Gson();

    /**
     * The groups travel as a JSON string under "list_info" in the arguments Bundle, which the
     * framework keeps across fragment re-creation; onCreate reads the same key back.
     */
    public static SelectPictureTypeDialog newInstance(List<PictureImageGroup> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "5be2760a0c7a51423db45702375f2bb1", 4611686018427387904L)) {
            return (SelectPictureTypeDialog) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "5be2760a0c7a51423db45702375f2bb1");
        }
        SelectPictureTypeDialog fragment = new SelectPictureTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("list_info", gson.toJson(list));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor for re-creation; this one only sets the
     * no-selection value -1.
     */
    public SelectPictureTypeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0bbc7b7276e9e2db79c8c387c7706e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0bbc7b7276e9e2db79c8c387c7706e5");
        } else {
            selectedIndex = -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "97e06747559266abf32bce233bcacde8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "97e06747559266abf32bce233bcacde8");
            return;
        }
        super.onCreate(savedInstanceState);
        // This is set in onCreate, before onCreateDialog runs, so the no-title style and theme
        // apply to the dialog built there.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        if (getArguments() != null) {
            // The TypeToken keeps the List<PictureImageGroup> element type at runtime, so Gson
            // builds PictureImageGroup objects rather than generic maps.
            pictureGroups = gson.fromJson(getArguments().getString("list_info"),
                    new TypeToken<List<PictureImageGroup>>() {
                    }.getType());
            PictureImageGroup mobile = new PictureImageGroup();
            // The loop stops at the first match. For example, the groups [(IMAGE_TYPE,3),
            // (IMAGE_TYPE,10), (OTHER,10)] lose only the second entry. The adapter then shows two
            // items, and position 1 means the third input group.
            for (PictureImageGroup group : pictureGroups) {
                if ("IMAGE_TYPE".equals(group.getImageCategory()) && group.getTypeId() == 10) {
                    mobile = group;
                    break;
                }
            }
            pictureGroups.remove(mobile);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "015bf348fa44f3c306a5e2d4681826a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "015bf348fa44f3c306a5e2d4681826a4");
            return;
        }
        super.onAttach(activity);
        if (getParentFragment() instanceof OnPictureTypeSelectedListener) {
            listener = (OnPictureTypeSelectedListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnPictureTypeSelectedListener) {
            listener = (OnPictureTypeSelectedListener) getTargetFragment();
        } else if (getActivity() instanceof OnPictureTypeSelectedListener) {
            listener = (OnPictureTypeSelectedListener) getActivity();
        } else {
            // A host that implements the interface at none of the three places fails here, when
            // the dialog attaches, rather than on submit.
            throw new IllegalStateException("TargetFragment must implement OnPictureTypeSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06941dfe319095979bdfe704781303e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06941dfe319095979bdfe704781303e7");
            return;
        }
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b2f149171962c7336dc707d6b7c41a23", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b2f149171962c7336dc707d6b7c41a23");
        }
        return inflater.inflate(R.layout.mh_fragment_picture_select_picture_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "4df91c160cbbb9505b347b51dc920b5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "4df91c160cbbb9505b347b51dc920b5c");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        submitButton = (Button) view.findViewById(R.id.submit);

        // pictureGroups was already parsed by onCreate, which the fragment lifecycle runs before
        // onViewCreated.
        PictureTypeAdapter adapter = new PictureTypeAdapter(getActivity(), pictureGroups);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 1));
        adapter.setOnItemSelectListener(this::selectIndex);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    /**
     * Remembers the tapped position and enables submit; a later tap overwrites the earlier one, so
     * only the last choice is sent.
     */
    private void selectIndex(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "e300071dc3cda60683459df7c7d3debe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "e300071dc3cda60683459df7c7d3debe");
            return;
        }
        this.selectedIndex = position;
        submitButton.setEnabled(true);
    }

    /**
     * Sends selectedIndex as it stands, which is -1 if no item was tapped. The dialog is dismissed
     * even when no listener is attached.
     */
    private void onSubmitClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7d838f08101cbaaca36eb109ea9697c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7d838f08101cbaaca36eb109ea9697c5");
            return;
        }
        if (listener != null) {
            listener.onPictureTypeSelected(selectedIndex);
        }
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1a37e204304400712ef8be13b0d251e7", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1a37e204304400712ef8be13b0d251e7");
        }
        // The window attributes are applied to the freshly built dialog before it is returned, and
        // the back key or a touch outside cancels it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        applyWindowStyle(dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void applyWindowStyle(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "d21a5c18224dbddf292e155f8f3a1be1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "d21a5c18224dbddf292e155f8f3a1be1");
            return;
        }
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
        LayoutParams params = window.getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        // Integer math multiplies before dividing: a display 1920 pixels tall gives 1920 * 3 / 5 =
        // 1152 pixels of dialog height.
        params.height = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        // Full width and bottom gravity, together with the input-method window animation, make the
        // dialog appear along the bottom edge the way the soft keyboard does.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // FLAG_DIM_BEHIND turns dimming on and dimAmount 0.5 sets its strength; setAttributes then
        // commits the width, height, gravity and dim together.
        window.addFlags(LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83607f408f1169e8d07683e3a456333a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83607f408f1169e8d07683e3a456333a");
            return;
        }
        super.onStart();
        // Reports the dialog as shown each time the fragment starts, and onStop reports the
        // matching dismiss, so the pair also fires when the screen is left and resumed.
        TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec31622976a99ab0a3de23bc2df53af8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec31622976a99ab0a3de23bc2df53af8");
            return;
        }
        super.onStop();
        TrackManager.getInstance().trackDialogDismiss(getDialog());
    }

    /**
     * Implemented by the parent fragment, the target fragment or the activity. position indexes
     * the filtered list, or is -1 when nothing was chosen.
     */
    public interface OnPictureTypeSelectedListener {
        void onPictureTypeSelected(int position);
    }


}
