/*
 * Shows a small verification dialog with two prefilled text fields and reports the edited values
 * to a caller-supplied listener when the confirm button is pressed. newInstance stores the two
 * starting strings in the fragment arguments, onCreate reads them back, and onCreateDialog builds
 * the window, fills the fields and wires the buttons through configureWindow, initViews and
 * setClickListeners in that order. Each method body first calls PatchProxy.isSupport; when that
 * returns true, accessDispatch handles the call and the rest of the body is skipped. onStart and
 * onStop report the dialog's show and dismiss to TrackManager.
 */
package com.sankuai.mhotel.biz.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderVerifyDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the confirmed values; it may be null, in which case confirming only closes the
     * dialog.
     */
    private OnConfirmListener listener;
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText roomIdEdit;
    /**
     * Starts as the prefilled room id from the arguments, and is overwritten with the field's text
     * when confirm is pressed.
     */
    private String roomId;
    private EditText confirmationEdit;
    private String confirmationId;

    /**
     * Only the two strings are written to the arguments bundle, under the keys "roomId" and
     * "confirmationId" that onCreate reads; the listener is assigned straight to the new
     * instance's field.
     */
    public static OrderVerifyDialogFragment newInstance(String roomId, String confirmationId, OnConfirmListener listener) {
        if (PatchProxy.isSupport(new Object[]{roomId, confirmationId, listener}, null, changeQuickRedirect, true, "d45003ba3ddcd99defb57861a1012f84", 4611686018427387904L)) {
            return (OrderVerifyDialogFragment) PatchProxy.accessDispatch(new Object[]{roomId, confirmationId, listener}, null, changeQuickRedirect, true, "d45003ba3ddcd99defb57861a1012f84");
        }
        OrderVerifyDialogFragment fragment = new OrderVerifyDialogFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("confirmationId", confirmationId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the two argument strings into fields so initViews can prefill the edits; with no
     * arguments both stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "50fdf7d44d064c53a40a10e49a8b4954", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "50fdf7d44d064c53a40a10e49a8b4954");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("roomId");
            confirmationId = args.getString("confirmationId");
        }
    }

    /**
     * Builds the dialog by hand rather than through onCreateView, so the layout is inflated with a
     * null parent and set as the dialog's content. initViews must run after setContentView,
     * because it finds its views through dialog.findViewById and would get null before the content
     * exists.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fdc636404bfb28445b2ac1e0ec5ca8c9", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fdc636404bfb28445b2ac1e0ec5ca8c9");
        }
        Activity activity = getActivity();
        View rootView = activity.getLayoutInflater().inflate(R.layout.mh_fragment_order_verify, null);
        Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        configureWindow(dialog);
        initViews(dialog);
        return dialog;
    }

    /**
     * Makes the window size itself to the layout (WRAP_CONTENT on both axes), gives it a
     * transparent background so the layout's own shape shows, and dims what lies behind to half
     * strength (dimAmount 0.5). Nothing is changed if the dialog has no window.
     */
    public void configureWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "f2c51eedb51295e773cce5cd8e335303", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "f2c51eedb51295e773cce5cd8e335303");
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
    }

    /**
     * Binds the two edits and two buttons, prefills the edits, applies the input filters and then
     * attaches click handling.
     */
    private void initViews(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "bfdefadd62575838c8ae1387bfd0f61b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "bfdefadd62575838c8ae1387bfd0f61b");
            return;
        }
        roomIdEdit = (EditText) dialog.findViewById(R.id.edit_room_id);
        confirmationEdit = (EditText) dialog.findViewById(R.id.edit_confirmation_id);
        cancelButton = (TextView) dialog.findViewById(R.id.button1);
        confirmButton = (TextView) dialog.findViewById(R.id.button2);
        // The text is set before setFilters, so the prefilled values are not checked by the
        // character or length filters; only later typing or pasting is.
        roomIdEdit.setText(roomId);
        confirmationEdit.setText(confirmationId);
        // The first filter checks each insertion as a whole: an empty source, as in a deletion, is
        // allowed through, while a source that does not fully match is dropped. For example,
        // typing "a" or pasting "12,3" is kept, but pasting "12-3" inserts nothing because '-' is
        // outside the character class. The second filter limits each field to 20 characters.
        InputFilter[] filters = new InputFilter[]{new InputFilter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (PatchProxy.isSupport(new Object[]{source, start, end, dest, dstart, dend}, this, changeQuickRedirect, false, "e5e97f55d9113e78a4db2c2454a69e3c", 4611686018427387904L)) {
                    return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, start, end, dest, dstart, dend}, this, changeQuickRedirect, false, "e5e97f55d9113e78a4db2c2454a69e3c");
                }
                // Only digits, Latin letters, CJK characters and (full-width) commas are accepted
                if (source.length() > 0) {
                    Pattern p = Pattern.compile("[0-9a-zA-Z\\u4e00-\\u9fa5\\u002c\\uff0c]+");
                    Matcher m = p.matcher(source.toString());
                    // Returning an empty string discards the whole insertion, not only the
                    // characters that fail to match.
                    if (!m.matches()) return "";
                }
                // Returning null tells the framework to keep the inserted text unchanged.
                return null;
            }
        }, new InputFilter.LengthFilter(20)};
        // Both fields share one filter array; the filters hold no per-field state, so this is
        // equivalent to giving each field its own copy.
        roomIdEdit.setFilters(filters);
        confirmationEdit.setFilters(filters);
        setClickListeners();
    }

    /**
     * Cancel only closes the dialog and never calls the listener.
     */
    private void setClickListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "eeb24b8545452830ae611afd4fdf983d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "eeb24b8545452830ae611afd4fdf983d");
            return;
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b7bc93912dcf61242dd431c57d2df98b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b7bc93912dcf61242dd431c57d2df98b");
                    return;
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e114946015079d650f043dbc1b595386", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e114946015079d650f043dbc1b595386");
                    return;
                }
                // The fields are read after dismiss is called; the EditText objects are still
                // referenced here, so their text is still available.
                dismiss();
                // Overwrites the stored initial values with what the user typed, then passes those
                // fields to the listener.
                OrderVerifyDialogFragment.this.roomId = roomIdEdit.getText().toString();
                OrderVerifyDialogFragment.this.confirmationId = confirmationEdit.getText().toString();
                if (OrderVerifyDialogFragment.this.listener != null) {
                    OrderVerifyDialogFragment.this.listener.onConfirm(roomId, confirmationId);
                }
            }
        });
    }

    /**
     * Paired with onStop, so each time the dialog becomes visible the tracker gets a matching show
     * and dismiss event.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4f8dc26e77b62cbbc259edbc11f4881f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4f8dc26e77b62cbbc259edbc11f4881f");
            return;
        }
        super.onStart();
        com.meituan.android.hplus.overwatch.track.TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2c06dfce73cbe3e10891848ede4789e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2c06dfce73cbe3e10891848ede4789e2");
            return;
        }
        super.onStop();
        com.meituan.android.hplus.overwatch.track.TrackManager.getInstance().trackDialogDismiss(getDialog());
    }

    /**
     * Called only from the confirm button, with the current text of the room id and confirmation
     * fields.
     */
    public interface OnConfirmListener {
        void onConfirm(String roomId, String confirmationId);
    }
}
