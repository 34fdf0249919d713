/*
 * Shows a small centred dialog whose confirm button passes clicks to the hosting activity.
 * onAttach keeps the activity as the click listener when it implements View.OnClickListener.
 * onCreateView inflates the dialog layout, and onViewCreated attaches that listener to the confirm
 * button. onCreateDialog makes the window three quarters of the screen width, dims what lies
 * behind it, and lets back or an outside tap close it. Each overridden method first asks
 * PatchProxy whether a patch handles its id, and if one does, its own body is skipped.
 */
package com.sankuai.mhotel.biz.picture;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.DensityUtils;

import roboguice.fragment.RoboDialogFragment;

public class UploadDialogFragment extends RoboDialogFragment {

    /**
     * Static redirect that every method checks first; while it is null, each method runs its own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null unless the attached activity implements View.OnClickListener, and in that case
     * the confirm button gets a null listener.
     */
    private View.OnClickListener clickListener;
    private TextView confirmButton;

    boolean dismissable = true;


    @Override
    public void onAttach(Activity activity) {
        // The number passed with the arguments names this method to PatchProxy, and each method
        // uses its own. isSupport must accept it before accessDispatchVoid runs in place of the
        // body.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, 12498)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, patchRedirect, false, 12498);
        } else {
            super.onAttach(activity);
            if (activity instanceof View.OnClickListener) {
                clickListener = (View.OnClickListener) activity;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 12499)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 12499);
        } else {
            super.onCreate(savedInstanceState);
            // With no title bar, the inflated layout fills the whole dialog.
            setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment, not the inflater, adds the view
        // to its container. PatchProxy is used only when it accepts id 12500.
        return (patchRedirect == null || !PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 12500)) ? inflater.inflate(R.layout.review_dialog_upload, container, false) : (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 12500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 12501)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 12501);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Uses the clickListener that onAttach set, since onAttach runs before onViewCreated.
            // The cast assumes the view with this id is a TextView.
            confirmButton = (TextView) view.findViewById(R.id.iknown);
            confirmButton.setOnClickListener(clickListener);
            // The button starts enabled so the host's click handler can run.
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 12503)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 12503);
        } else {
            Dialog d = super.onCreateDialog(savedInstanceState);
            // The window styling has its own patch id, 12505, so a patch can replace just this
            // block while the cancel settings below still run.
            if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{d}, this, patchRedirect, false, 12505)) {
                Window window = d.getWindow();
                window.setBackgroundDrawableResource(R.drawable.bg_corner_normal);
                WindowManager.LayoutParams lp = window.getAttributes();
                // The multiply comes before the divide in integer math, so a 1080-pixel screen
                // gives 3240 / 4 = 810 pixels wide.
                lp.width = (DensityUtils.screenWidth) * 3/4;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                // dimAmount only takes effect with FLAG_DIM_BEHIND set; 0.5 darkens the content
                // behind by half.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.dimAmount = 0.5f;
                window.setAttributes(lp);
            } else {
                PatchProxy.accessDispatchVoid(new Object[]{d}, this, patchRedirect, false, 12505);
            }
            // Either the back key or a tap outside the window closes the dialog.
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(true);
            return d;
        }
    }

    @Override
    public void onDestroyView() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12504)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12504);
        } else {
            super.onDestroyView();
        }
    }
}
