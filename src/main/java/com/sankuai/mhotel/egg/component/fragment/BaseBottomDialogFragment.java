/*
 * Builds a dialog with a title bar holding back and close icons above a content frame that
 * subclasses fill. onCreateDialog creates the dialog and sizes, places and animates its window
 * from optional arguments. onCreateView inflates the frame and calls inflateContent. onViewCreated
 * then wires the buttons, sets the title and posts a height cap. At attach time a DismissListener
 * is chosen from the parent fragment, the target fragment or the activity, and it is told when the
 * dialog is dismissed. Subclasses customise the dialog through getTitle, getContentLayoutRes and
 * the public hooks.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class BaseBottomDialogFragment extends RxBaseDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept from onCreateView so that inflateContent can inflate into the content frame.
     */
    protected LayoutInflater inflater;

    /**
     * Set only when getContentLayoutRes is positive. Because inflate is given a parent, this holds
     * the content frame rather than the inflated child.
     */
    protected View contentView;

    /**
     * The view whose laid-out height adjustHeight compares against the cap.
     */
    private LinearLayout rootLayout;

    protected ImageView backButton;

    protected ImageView closeButton;

    protected TextView titleView;

    /**
     * Set in onCreateDialog, which runs before the view is created. onViewCreated and onDestroy
     * use it without a null check.
     */
    protected Dialog dialog;

    /**
     * Chosen in onAttach and cleared in onDetach. It is null when no candidate implements
     * DismissListener.
     */
    private DismissListener dismissListener;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "b3be6419c6eadf40f8e099e48d716102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "b3be6419c6eadf40f8e099e48d716102");
            return;
        }
        super.onAttach(activity);
        // The first candidate that implements DismissListener wins, so a listening parent fragment
        // takes precedence over the target fragment and the activity.
        if (getParentFragment() instanceof DismissListener) {
            dismissListener = (DismissListener) getParentFragment();
        } else if (getTargetFragment() instanceof DismissListener) {
            dismissListener = (DismissListener) getTargetFragment();
        } else if (activity instanceof DismissListener) {
            dismissListener = (DismissListener) activity;
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03b4116eaee23c29f157345275a1b90f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03b4116eaee23c29f157345275a1b90f");
            return;
        }
        super.onDetach();
        // Clearing the listener stops a later dismissal from reaching the host this fragment was
        // detached from.
        dismissListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "83daa7b3025237362ae3097b1c120547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "83daa7b3025237362ae3097b1c120547");
            return;
        }
        super.onDismiss(dialog);
        // The listener runs after the superclass handling, and nothing is notified when none was
        // found.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c02f9ceb505261678240b293bf0ff27e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c02f9ceb505261678240b293bf0ff27e");
            return;
        }
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it is in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFloat);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d5125924fcaaa4a1ecdb3b08ddb4ddd4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d5125924fcaaa4a1ecdb3b08ddb4ddd4");
        }
        this.inflater = inflater;
        // The base layout must supply dialog_content, dialog_back, dialog_close, dialog_title and
        // root, which later steps use without null checks.
        View root = inflater.inflate(R.layout.mh_common_bottom_dialog_fragment_base, container);
        FrameLayout contentLayout = (FrameLayout) root.findViewById(R.id.dialog_content);
        backButton = (ImageView) root.findViewById(R.id.dialog_back);
        closeButton = (ImageView) root.findViewById(R.id.dialog_close);
        titleView = (TextView) root.findViewById(R.id.dialog_title);

        rootLayout = (LinearLayout) root.findViewById(R.id.root);

        // This must follow the assignment of this.inflater, because inflateContent inflates
        // through that field.
        inflateContent(contentLayout);
        return root;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "01e73fcf82c2e578dca8b12615ae6185", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "01e73fcf82c2e578dca8b12615ae6185");
        }
        dialog = super.onCreateDialog(savedInstanceState);
        // Size, position and animation are applied before the dialog is returned and shown.
        configureWindow(dialog);
        dialog.setCancelable(true);
        // Both the back key and a touch outside the window dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cb801904392d4dc5508f28a2041dd88d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cb801904392d4dc5508f28a2041dd88d");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
        bindTitle();
        // txt is the host activity's decor height in pixels, the reference for the 60% cap in
        // adjustHeight.
        int txt = getActivity().getWindow().getDecorView().getHeight();
        adjustHeight(dialog, rootLayout, txt);
        // The back icon is visible only when the arguments carry showBackIcon set to true. Without
        // arguments it is hidden.
        if (getArguments() != null && getArguments().getBoolean("showBackIcon")) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // Registers this fragment for layout events on the dialog's decor view. onDestroy removes
        // it again.
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16f13ce877cc7d46a2d1e788218541ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16f13ce877cc7d46a2d1e788218541ad");
            return;
        }
        super.onDestroy();
        dialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * drop-in location for content view
     */
    public void inflateContent(FrameLayout contentLayout) {
        if (PatchProxy.isSupport(new Object[]{contentLayout}, this, changeQuickRedirect, false, "bf014ff9d5310f70e93d0b50ba803362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentLayout}, this, changeQuickRedirect, false, "bf014ff9d5310f70e93d0b50ba803362");
            return;
        }
        int contentId = getContentLayoutRes();
        // A non-positive id, such as the default 0, skips inflation and leaves contentView null.
        if (contentId > 0) {
            contentView = inflater.inflate(contentId, contentLayout);
        }
    }

    public void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c9d29e70d1895692c063f7bb2ace14e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c9d29e70d1895692c063f7bb2ace14e");
            return;
        }
        closeButton.setOnClickListener(new BottomDialogClickListener(this));
        backButton.setOnClickListener(new BottomDialogViewClickListener(this));
    }

    /**
     * onBackClick and onCloseClick are final and both just dismiss the dialog.
     */
    public final void onBackClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "942ad5bb81b9e7ba5ce078cc5a466212", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "942ad5bb81b9e7ba5ce078cc5a466212");
            return;
        }
        this.dismiss();
    }

    public final void onCloseClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e1b3c06ba6a6106cd8b485bbc631d8b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e1b3c06ba6a6106cd8b485bbc631d8b3");
            return;
        }
        this.dismiss();
    }

    public void configureWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "eb6f5a998b79222f1838e625c6e44105", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "eb6f5a998b79222f1838e625c6e44105");
            return;
        }
        Window window = dialog.getWindow();

        // An animation argument chooses a custom window animation style; otherwise the platform
        // input-method animation is used.
        if (getArguments() != null && getArguments().containsKey("animation")) {
            window.setWindowAnimations(getArguments().getInt("animation"));
        } else {
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        // The transparent background means the window draws nothing behind the inflated layout.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The x and y offsets are 0 without arguments, and getInt also yields 0 for a missing key.
        layoutParams.x = getArguments() == null ? 0 : getArguments().getInt("x");
        layoutParams.y = getArguments() == null ? 0 : getArguments().getInt("y");

        int height = getActivity().getWindow().getDecorView().getHeight();

        layoutParams.width = getArguments() == null || !getArguments().containsKey("width") ? ViewGroup.LayoutParams.MATCH_PARENT : getArguments().getInt("width");
        // The default height is the smaller of the space below y and 60% of the host height. For
        // example, a height of 2000 with y 0 gives min(2000, 1200) = 1200, while y 1000 gives
        // min(1000, 1200) = 1000.
        layoutParams.height = getArguments() == null || !getArguments().containsKey("height") ? (int) (Math.min(height - layoutParams.y, (int) (height * 0.6))) : getArguments().getInt("height");
        // The gravity argument wins when present; otherwise a fixed default gravity is used.
        layoutParams.gravity = getArguments() == null || !getArguments().containsKey("gravity") ? 0x800053 : getArguments().getInt("gravity");
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Content behind the dialog is dimmed by the FLAG_DIM_BEHIND set above, at strength 0.6.
        layoutParams.dimAmount = 0.6f;
        window.setAttributes(layoutParams);
    }

    /**
     * Empty here. An override would run on each global layout of the dialog's decor view while
     * registered.
     */
    @Override
    public void onGlobalLayout() {

    }

    /**
     * Caps the window at 60% of txt once contentView has a measured height. For example, with txt
     * 2000, a content height of 1500 exceeds 1200, so the window height becomes 1200, while a
     * height of 1000 leaves the window as configureWindow set it.
     */
    public void adjustHeight(final Dialog dialog, final View contentView, final int txt) {
        if (PatchProxy.isSupport(new Object[]{dialog, contentView, new Integer(txt)}, this, changeQuickRedirect, false, "be60f4eb2b519d1ee200e481288ed64e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, contentView, new Integer(txt)}, this, changeQuickRedirect, false, "be60f4eb2b519d1ee200e481288ed64e");
            return;
        }
        // Posting defers the check to the view's message queue, after the pending layout, so
        // getHeight reflects the laid-out content.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a665222bee210813c7d4d26e29707e5d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a665222bee210813c7d4d26e29707e5d");
                    return;
                }
                // The empty branch means content at or below the cap changes nothing.
                if (contentView.getHeight() <= txt * 0.6) ;
                else if (dialog != null) {
                    WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
                    windowParams.height = (int) (txt * 0.6);
                    dialog.getWindow().setAttributes(windowParams);
                }
            }
        });
    }

    public void bindTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b26ce2512f007f2f95b80c763c7a344a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b26ce2512f007f2f95b80c763c7a344a");
            return;
        }
        titleView.setText(getTitle());
    }

    /**
     * The default title is empty. Subclasses override this to set the text that bindTitle shows.
     */
    public String getTitle() {
        return "";
    }

    /**
     * Subclasses return their content layout id here. The default 0 makes inflateContent skip
     * inflation.
     */
    public int getContentLayoutRes() {
        return 0;
    }

    /**
     * Implemented by a parent fragment, a target fragment or the host activity to be told when
     * this dialog is dismissed.
     */
    public interface DismissListener {
        void onDismissed();
    }

}
