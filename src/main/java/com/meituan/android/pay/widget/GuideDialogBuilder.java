/*
 * Builds and shows a full-screen, focusable popup guide dialog whose sections are an optional
 * title, a description, up to two buttons, an agreement line and an image. The setters only store
 * values in fields and return the builder so calls can be chained. No view is touched until
 * show(), which reads every field at once and hides each section whose value is empty or zero. One
 * contentView is inflated in the constructor and reused by every show() call, while each call
 * wraps it in a new PopupWindow that replaces the stored one. extractPopupWindow and
 * getPopupWindow therefore return the latest window, and the default button handlers dismiss it.
 */
package com.meituan.android.pay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class GuideDialogBuilder {
    /**
     * Hot-patch hook read by PatchProxy; when isSupport reports a patch for a method, the call is
     * forwarded through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int imageResId;
    private String leftButtonText;
    private String rightButtonText;
    private String description;
    private String title;
    private View anchorView;
    private PopupWindow popupWindow;
    private View contentView;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private String agreementTip;
    private String agreementName;
    private View.OnClickListener agreementClickListener;

    /**
     * Static accessor the anonymous default listeners call with GuideDialogBuilder.this; it reads
     * the field at click time, so it returns whichever window show() created most recently.
     */
    public static PopupWindow extractPopupWindow(GuideDialogBuilder builder) {
        return builder.popupWindow;
    }

    public GuideDialogBuilder(Context context, View anchorView) {
        Object[] objArr = {context, anchorView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a04ef04247a9a6d407f143efe690884c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a04ef04247a9a6d407f143efe690884c");
            return;
        }
        this.anchorView = anchorView;
        // The layout is inflated without a parent, and the same view instance is filled and shown
        // by every later show() call.
        this.contentView = LayoutInflater.from(context).
                inflate(R.layout.mapy__guide_dialog_with_button, null);
        // MATCH_PARENT in both directions makes the window cover the screen, and the final true
        // makes it focusable; getPopupWindow returns this window until show() replaces it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /**
     * A value of 0 means no image: show() hides the image view instead of loading a resource.
     */
    public GuideDialogBuilder setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public GuideDialogBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public GuideDialogBuilder setLeftButtonText(String leftText) {
        this.leftButtonText = leftText;
        return this;
    }

    public GuideDialogBuilder setRightButtonText(String rightText) {
        this.rightButtonText = rightText;
        return this;
    }

    public GuideDialogBuilder setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
        return this;
    }

    public GuideDialogBuilder setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        return this;
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9665457f4e3b6c42bb37be69fc53d3dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9665457f4e3b6c42bb37be69fc53d3dc");
            return;
        }
        // The old window is dismissed first so it no longer holds the shared contentView when the
        // new window shows it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The window is centred with zero offsets, so anchorView only supplies the window token;
        // the fields are bound after showing, and the changes appear because the window displays
        // contentView itself.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.title);

        // TextUtils.isEmpty treats null and "" alike, so an unset title hides the title view
        // rather than showing an empty line.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }

        ((TextView) contentView.findViewById(R.id.description)).setText(description);
        // The container is hidden only when both texts are empty; with left "OK" and right null it
        // stays visible, the left button shows, and the right button and separator are set to GONE
        // below.
        if (TextUtils.isEmpty(leftButtonText) && TextUtils.isEmpty(rightButtonText)) {
            contentView.findViewById(R.id.button_container).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.button_container).setVisibility(View.VISIBLE);
            TextView leftButton = (TextView) contentView.findViewById(R.id.btnLeft);
            TextView rightButton = (TextView) contentView.findViewById(R.id.btnRight);

            if (!TextUtils.isEmpty(leftButtonText)) {
                leftButton.setText(leftButtonText);
                leftButton.setVisibility(View.VISIBLE);
                // When no listener was set, a default is installed that only dismisses the popup;
                // a supplied listener replaces it entirely and must dismiss the window itself if
                // that is wanted.
                leftButton.setOnClickListener(leftClickListener == null ?
                        new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                Object[] objArr = {v};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2236bf0b06549ecdae5ce61cf671d45", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2236bf0b06549ecdae5ce61cf671d45");
                                    return;
                                }
                                extractPopupWindow(GuideDialogBuilder.this).dismiss();
                            }
                        } : leftClickListener);
            } else {
                leftButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightButtonText)) {
                rightButton.setText(rightButtonText);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(
                        rightClickListener == null ? new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                Object[] objArr = {v};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b38e44072019e1a63cd938f26d703d8c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b38e44072019e1a63cd938f26d703d8c");
                                    return;
                                }
                                extractPopupWindow(GuideDialogBuilder.this).dismiss();
                            }
                        } : rightClickListener
                );

            } else {
                rightButton.setVisibility(View.GONE);
            }

            // The separator depends on the visibilities just assigned above, so it appears only
            // when both button texts are non-empty.
            boolean isBothShowing = leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE;
            contentView.findViewById(R.id.sep).setVisibility(isBothShowing ? View.VISIBLE : View.GONE);
        }

        // The agreement row needs both the tip and the name; only the name view gets
        // agreementClickListener, which may be null.
        if (!TextUtils.isEmpty(agreementTip) && !TextUtils.isEmpty(agreementName)) {
            contentView.findViewById(R.id.agreement_container).setVisibility(View.VISIBLE);
            TextView agreementTipTv = (TextView) contentView.findViewById(R.id.agreement_tip);
            TextView agreementNameTv = (TextView) contentView.findViewById(R.id.agreement_name);
            agreementTipTv.setText(agreementTip);
            agreementNameTv.setText(agreementName);
            agreementNameTv.setOnClickListener(agreementClickListener);
        } else {
            contentView.findViewById(R.id.agreement_container).setVisibility(View.GONE);
        }
        // A resource id of 0 is never valid, so it serves as the "no image" marker here.
        if (imageResId != 0x0) {
            contentView.findViewById(R.id.image).setVisibility(View.VISIBLE);
            ((ImageView) contentView.findViewById(R.id.image)).setImageResource(imageResId);
        } else {
            contentView.findViewById(R.id.image).setVisibility(View.GONE);
        }
    }

    /**
     * Before the first show() this returns the window built in the constructor; afterwards it
     * returns the one the latest show() created.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

}
