/*
 * A centered dialog, three quarters of the screen wide, whose single confirm view forwards its
 * clicks to the host activity. onAttach takes the activity as the click listener when it
 * implements View.OnClickListener, and onViewCreated binds that listener to the view with id
 * iknown. onCreateDialog styles the window through applyWindowStyle. As in
 * SelectPictureTypeDialog, onStart and onStop report show and dismiss to TrackManager, and each
 * method yields to a PatchProxy dispatch when one is supported.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
public class UploadDialogFragment extends DialogFragment {

    public boolean cancelable;
    private TextView confirmView;
    /**
     * Stays null when the activity does not implement View.OnClickListener; onViewCreated then
     * installs a null listener, so confirm clicks do nothing.
     */
    private View.OnClickListener clickListener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UploadDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f65d834e25145aa92c257b856dd5de41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f65d834e25145aa92c257b856dd5de41");
        } else {
            cancelable = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "29e512be973f840bbf7450df8d411924", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "29e512be973f840bbf7450df8d411924");
            return;
        }
        super.onAttach(activity);
        if (activity instanceof View.OnClickListener) {
            clickListener = (View.OnClickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "52afbae9d82b9b7f2f5ebd0337af7a0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "52afbae9d82b9b7f2f5ebd0337af7a0a");
            return;
        }
        super.onCreate(savedInstanceState);
        // The style is set here so that it applies when onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6e5c7bc253e3cf65cffbca7a65832fe9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6e5c7bc253e3cf65cffbca7a65832fe9");
        }
        return inflater.inflate(R.layout.mh_fragment_picture_upload, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0301e71bc88e085c46ac65b5a70093e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0301e71bc88e085c46ac65b5a70093e3");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        confirmView = (TextView) view.findViewById(R.id.iknown);
        // The activity's onClick receives the confirm view itself and can tell it apart from its
        // other click sources by its id.
        confirmView.setOnClickListener(clickListener);
        // The confirm view is enabled so that clicks reach the host activity.
        confirmView.setEnabled(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2039d7c1580d00b69b8b3afb728dfee8", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2039d7c1580d00b69b8b3afb728dfee8");
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        applyWindowStyle(dialog);
        // The back key or a touch outside the window dismisses the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ead03b9a00666c9df4241cc34899f27", 4611686018427387904L)) {
            // Either the patch dispatch or the plain super call runs, never both.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ead03b9a00666c9df4241cc34899f27");
        } else {
            super.onDestroyView();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe3132141d4c0d2af8cb6e2770501ec7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe3132141d4c0d2af8cb6e2770501ec7");
            return;
        }
        super.onStart();
        // Every start is paired with a dismiss report in onStop, so the tracker sees the dialog
        // again each time the screen comes back.
        TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d62415d7ed5ecdf48b8cb2eca28d21d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d62415d7ed5ecdf48b8cb2eca28d21d");
            return;
        }
        super.onStop();
        TrackManager.getInstance().trackDialogDismiss(getDialog());
    }

    public void applyWindowStyle(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "df3f22d003dd5a5661299db67b0a6e9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "df3f22d003dd5a5661299db67b0a6e9c");
            return;
        }
        Window window = dialog.getWindow();
        // The window background comes from a drawable resource rather than a plain color, so the
        // dialog takes that drawable's shape.
        window.setBackgroundDrawableResource(R.drawable.mh_9_bg_corner_normal);
        LayoutParams params = window.getAttributes();
        // AppInfo2.screenWidth is used as it stands; for a width of 1080 the dialog gets 1080 * 3
        // / 4 = 810 pixels, and its height follows the content.
        params.width = AppInfo2.screenWidth * 3 / 4;
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Dims the activity behind to half strength, as the picture-type dialog does;
        // setAttributes then applies width, height, gravity and dim in one call.
        window.addFlags(LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }
}
