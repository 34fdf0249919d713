/*
 * Shows a bottom-anchored dialog listing picture groups so the user can pick one and confirm it to
 * a host. newInstance stores the group list as JSON in the fragment arguments, and onCreate
 * decodes it and drops one image-type group. onViewCreated binds the list to a RecyclerView and
 * wires item selection and the submit button through factory-made listeners. The chosen index is
 * kept in selectedPosition through the static setSelectedPosition, and onConfirmClick passes it to
 * the listener resolved in onAttach, then dismisses. newInstance and each lifecycle override first
 * check changeQuickRedirect and hand the call to PatchProxy when it reports support, skipping
 * their own body.
 */
package com.sankuai.mhotel.biz.picture;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.widget.ListDividerDecoration;

import java.util.List;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class SelectPictureTypeDialog extends RoboDialogFragment {
    /**
     * Static hook shared by all instances; while it is null every guarded method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared Gson instance both encodes the list in newInstance and decodes it in onCreate.
     */
    private static final Gson gson = new Gson();
    @InjectView(R.id.recycler_view)
    private RecyclerView recyclerView;
    @InjectView(R.id.submit)
    private Button submitButton;

    private List<PictureImageGroup> pictureGroups;
    /**
     * Stays -1 until setSelectedPosition runs, and onConfirmClick passes it on unchanged, so
     * confirming with nothing picked reports -1.
     */
    private int selectedPosition = -1;

    private OnGroupSelectListener listener;

    public static SelectPictureTypeDialog newInstance(List<PictureImageGroup> pictureGroups) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{pictureGroups}, null, changeQuickRedirect, true, 12984)) {
            return (SelectPictureTypeDialog) PatchProxy.accessDispatch(new Object[]{pictureGroups}, null, changeQuickRedirect, true, 12984);
        } else {
            final SelectPictureTypeDialog dialog = new SelectPictureTypeDialog();
            final Bundle args = new Bundle();
            // The list travels as a JSON string under "list_info" in the arguments Bundle, which
            // onCreate reads back under the same key.
            args.putString("list_info", gson.toJson(pictureGroups));
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12985)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12985);
        } else {
            super.onCreate(savedInstanceState);
            // The style is set in onCreate because it must be in place before onCreateDialog
            // builds the dialog.
            setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
            if (getArguments() != null) {
                //noinspection unchecked
                pictureGroups = gson.fromJson(getArguments().getString("list_info"),
                        new PictureGroupListTypeToken(this).getType());
                // Remove the image-type group with type id 10 from the selectable list
                PictureImageGroup pictureGroup = new PictureImageGroup();
                // Only the first group that is both "IMAGE_TYPE" and type id 10 is picked; the
                // loop stops at that match.
                for (PictureImageGroup group : pictureGroups) {
                    if ("IMAGE_TYPE".equals(group.getImageCategory()) && group.getTypeId() == 10) {
                        pictureGroup = group;
                        break;
                    }
                }
                // If nothing matched, the argument is the fresh placeholder group made above, not
                // one taken from the list.
                pictureGroups.remove(pictureGroup);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 12986)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, changeQuickRedirect, false, 12986);
        } else {
            super.onAttach(activity);
            // The listener is searched in a fixed order: parent fragment, then target fragment,
            // then the host activity; the first one implementing OnGroupSelectListener wins.
            if (getParentFragment() instanceof OnGroupSelectListener) {
                listener = (OnGroupSelectListener) getParentFragment();
            } else if (getTargetFragment() instanceof OnGroupSelectListener) {
                listener = (OnGroupSelectListener) getTargetFragment();
            } else if (getActivity() instanceof OnGroupSelectListener) {
                listener = (OnGroupSelectListener) getActivity();
            } else {
                // Attaching fails outright when none of the three candidates implements the
                // listener interface.
                throw new IllegalStateException("TargetFragment must implement OnPictureTypeSelectedListener");
            }
        }
    }

    @Override
    public void onDetach() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12987)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12987);
        } else {
            super.onDetach();
            // Clearing the reference means a confirm after detach skips the callback but still
            // dismisses.
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with attachToRoot false, so the view is returned without being
        // added to the container here.
        return (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12988)) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12988) : inflater.inflate(R.layout.dialog_select_picture_type, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12989)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12989);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // The adapter is built from pictureGroups after the removal in onCreate, so the rows
            // show the filtered list.
            PictureTypeAdapter adapter = new PictureTypeAdapter(getActivity(), pictureGroups);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            adapter.setOnItemSelectListener(ItemSelectListenerFactory.create(this));
            submitButton.setOnClickListener(SubmitClickListenerFactory.create(this));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12990)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12990);
        } else {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // A separate dispatch check covers only the window styling; if it dispatches, the
            // dialog is still made cancelable and returned.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 12991)) {
                PatchProxy.accessDispatchVoid(new Object[]{dialog}, this, changeQuickRedirect, false, 12991);
            } else {
                Window window = dialog.getWindow();
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
                window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height is multiplied before dividing so integer division loses less, e.g. a
                // 1920-pixel screen gives 1920 * 3 / 5 = 1152 pixels.
                params.height = getResources().getDisplayMetrics().heightPixels * 3 / 5;
                // With the full width and bottom-left gravity, the dialog sits as a sheet along
                // the bottom edge.
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dim amount applies because FLAG_DIM_BEHIND was added just above, and it
                // reaches the window through setAttributes.
                params.dimAmount = 0.5f;
                window.setAttributes(params);
            }
            dialog.setCancelable(true);
            // Closing by back press or an outside touch dismisses without going through
            // onConfirmClick, so the listener is not told.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    /**
     * Static setter that gives the factory-made item listener write access to the private
     * selectedPosition.
     */
    public static void setSelectedPosition(SelectPictureTypeDialog selectPictureTypeDialog, int position) {
        selectPictureTypeDialog.selectedPosition = position;
    }

    /**
     * Reports the stored position only when a listener is attached, and dismisses the dialog in
     * either case.
     */
    public static void onConfirmClick(SelectPictureTypeDialog selectPictureTypeDialog, View v) {
        if (selectPictureTypeDialog.listener != null) {
            selectPictureTypeDialog.listener.onGroupSelected(selectPictureTypeDialog.selectedPosition);
        }
        selectPictureTypeDialog.dismiss();
    }
}
