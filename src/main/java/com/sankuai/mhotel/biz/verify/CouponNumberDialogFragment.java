/*
 * A dialog lets the user pick a whole number from 1 up to a maximum, then hands that number and
 * the coupon string it was created with to a host that implements Callback2. newInstance puts both
 * values in the arguments bundle and onCreate reads them back. onAttach finds the host,
 * onViewCreated sets the picker's range and wires the two buttons, and onClick reports the choice
 * and dismisses the dialog. onStart and onStop report the dialog's show and dismiss to
 * TrackManager with the same Dialog object.
 */
package com.sankuai.mhotel.biz.verify;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import android.widget.NumberPicker;

public class CouponNumberDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static redirect handle passed to the PatchProxy guard at the top of each method in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Upper bound of the picker, read from the "num" argument; it stays 0 when the fragment has no
     * arguments.
     */
    private int maxNumber;
    /**
     * Host set in onAttach and cleared in onDetach; onClick checks it for null before each call.
     */
    private Callback2 callback;
    private NumberPicker numberPicker;
    /**
     * Passed back to onSubmit exactly as it was read from the "coupons" argument.
     */
    private String coupons;

    /**
     * Android recreates fragments through the public no-argument constructor, so all state has to
     * travel in the arguments bundle set by newInstance.
     */
    public CouponNumberDialogFragment() {
    }

    public static CouponNumberDialogFragment newInstance(int maxNumber, String coupons) {
        // If PatchProxy.isSupport returns true, the value from accessDispatch is returned and the
        // rest of the body is skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{new Integer(maxNumber), coupons}, null, changeQuickRedirect, true, "c33620f8c063036e69914d93ceb72908", 4611686018427387904L)) {
            return (CouponNumberDialogFragment) PatchProxy.accessDispatch(new Object[]{new Integer(maxNumber), coupons}, null, changeQuickRedirect, true, "c33620f8c063036e69914d93ceb72908");
        }
        CouponNumberDialogFragment fragment = new CouponNumberDialogFragment();
        Bundle args = new Bundle();
        // The keys "num" and "coupons" must match the ones onCreate reads.
        args.putInt("num", maxNumber);
        args.putString("coupons",coupons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "40c73f114f21ef21c60e0fca618f2528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "40c73f114f21ef21c60e0fca618f2528");
            return;
        }
        super.onAttach(activity);
        // The activity is checked first, so if the activity and the parent fragment both implement
        // Callback2, the activity gets the events; if neither does, attaching fails at once
        // instead of clicks going nowhere.
        if (getActivity() instanceof CouponNumberDialogFragment.Callback2) {
            callback = (CouponNumberDialogFragment.Callback2) getActivity();
        } else if (getParentFragment() instanceof CouponNumberDialogFragment.Callback2) {
            callback = (CouponNumberDialogFragment.Callback2) getParentFragment();
        } else {
            throw new IllegalStateException("Target must implement Callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1ccfea899ae4b9e9eb4a64851d5b4587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1ccfea899ae4b9e9eb4a64851d5b4587");
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
        // Without arguments, maxNumber stays 0 and coupons stays null.
        if(getArguments() != null) {
            maxNumber = getArguments().getInt("num");
            coupons = getArguments().getString("coupons");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "9887df1885099818a85306cef26cfdb5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "9887df1885099818a85306cef26cfdb5");
        }
        return inflater.inflate(R.layout.mh_fragment_verify_coupon_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "609e76e4bba8834760a19ad88cf9cf2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "609e76e4bba8834760a19ad88cf9cf2e");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // For example, maxNumber 3 gives the choices 1, 2 and 3; because the lowest choice is 1, a
        // submit never sends 0.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(maxNumber);
        //是否可以到第一个或最后一个停止
        numberPicker.setWrapSelectorWheel(false);

        // Both buttons go to this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.submit).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "19dd624811dea5ce50b2ad8b0fe9f36d", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "19dd624811dea5ce50b2ad8b0fe9f36d");
        }
        // The window of the dialog built by the superclass is styled before the dialog is
        // returned.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setupWindow(dialog);
        // Back and outside taps close the dialog through the framework, so callback.onCancel is
        // not called on those paths; only the cancel button calls it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dda8f01af8c620514581c7c75ec0ce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dda8f01af8c620514581c7c75ec0ce2");
            return;
        }
        super.onDetach();
        // Dropping the reference means the detached fragment no longer holds its host; a later
        // click skips the callback because of the null checks.
        if (callback != null) {
            callback = null;
        }
    }

    public void setupWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "bcef9bab960162968c5edf9573f34620", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "bcef9bab960162968c5edf9573f34620");
            return;
        }
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        // With a transparent background and wrap-content size, only the inflated layout is
        // visible, at its own size.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The dim flag together with dimAmount 0.5 darkens the screen behind the dialog by half.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0.5f;
        // The changed width, height and dim amount take effect only when the attributes are
        // written back here.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ccd1d3c982cfdf6c203940b54375bb7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ccd1d3c982cfdf6c203940b54375bb7a");
            return;
        }
        // Clicks from any id other than cancel or submit do nothing.
        int id = v.getId();
        if (id == R.id.cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (id == R.id.submit) {
            if (callback != null) {
                // The picker value is read at the moment of the click, so it reflects the user's
                // last scroll.
                callback.onSubmit(numberPicker.getValue(),coupons);
            }
            dismiss();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10978eaf1ba41210a5de0a7d1b2e908c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10978eaf1ba41210a5de0a7d1b2e908c");
            return;
        }
        super.onStart();
        // Paired with trackDialogDismiss in onStop.
        TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c13d8f3f7a1e6f1b5689bf0846f9896e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c13d8f3f7a1e6f1b5689bf0846f9896e");
            return;
        }
        super.onStop();
        TrackManager.getInstance().trackDialogDismiss(getDialog());
    }

    /**
     * To be implemented by the host activity or the parent fragment; onSubmit receives the picked
     * count and the coupon string.
     */
    public interface Callback2 {
        void onSubmit(int num,String coupons);

        void onCancel();
    }

}
