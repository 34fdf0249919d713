/*
 * Builds, shows and dismisses the app's dialogs from a few layouts: a general alert with optional
 * title, message and buttons, loading dialogs, single- and two-button card dialogs, a check box
 * dialog, and two privacy-consent dialogs whose text holds tappable links that open web pages.
 * Every creator returns null when the activity is null or finishing, so callers must expect null.
 * Creating and showing are separate steps; showDialog and dismissDialog skip dialogs already in
 * the target state and report each change to TrackManager. Most methods first ask PatchProxy
 * whether it handles the call and, if so, return its result without running their own body. The
 * many short methods at the end only route to these creators.
 */
package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.privacypolicy.PureWebViewActivity;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members; the one field is shared by the PatchProxy checks of every method that
 * has one.
 */
public class DialogUtils {
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call below, including the ones in
     * the anonymous spans, which declare their own field of the same name that hides this one.
     * Nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public route to loadBizAcctId, also called by the privacy-policy link at tap time; returns 0
     * when no user centre or no current user is available.
     */
    public static long getBizAcctId() {
        return loadBizAcctId();
    }

    //传null到msg和一个button不显示该字段
    public static Dialog createAlertDialog(Activity activity, String title, String message, int gravity, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // The arguments are boxed in declaration order (gravity as an Integer) so PatchProxy
        // receives the same values this method would use.
        Object[] objArr = {activity, title, message, new Integer(gravity), positiveButton, negativeButton, positiveListener, negativeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports it handles this method, its returned Dialog is used and none of
        // the building below runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ec1442bb9018d45157b5adfef4c92a59", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ec1442bb9018d45157b5adfef4c92a59");
        } else if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            // Every view lookup below assumes this layout contains all seven ids; a missing one
            // would leave a null view and throw at its first use.
            Dialog alertDialog = new Dialog(activity, R.style.Dialog_Customer);
            alertDialog.setContentView(R.layout.mh_common_default_alert_dialog_content_view);
            View layoutContent = alertDialog.findViewById(R.id.layout_content);
            TextView tv_title = (TextView) alertDialog.findViewById(R.id.title);
            TextView tv_message = (TextView) alertDialog.findViewById(R.id.content);
            View layoutButtons = alertDialog.findViewById(R.id.layout_button);
            View sep = alertDialog.findViewById(R.id.title_sep);
            Button btn_positive = (Button) alertDialog.findViewById(R.id.submit);
            Button btn_negative = (Button) alertDialog.findViewById(R.id.cancel);
            // The text is set before the empty check, so a null label is applied and then the
            // button is hidden rather than shown blank.
            btn_positive.setText(positiveButton);
            if (TextUtils.isEmpty(positiveButton)) {
                btn_positive.setVisibility(View.GONE);
            } else {
                btn_positive.setVisibility(View.VISIBLE);
                // The caller's listener is not set directly; it is wrapped together with the
                // dialog, so the click handling also has the dialog at hand.
                btn_positive.setOnClickListener(new PositiveButtonClickListener(positiveListener, alertDialog));
            }
            btn_negative.setText(negativeButton);
            if (TextUtils.isEmpty(negativeButton)) {
                btn_negative.setVisibility(View.GONE);
            } else {
                btn_negative.setVisibility(View.VISIBLE);
                btn_negative.setOnClickListener(new NegativeButtonClickListener(negativeListener, alertDialog));
            }
            // With neither button the whole button row is removed and a tap outside closes the
            // dialog, so there is still a way to close it; when any button is present, outside
            // taps are ignored.
            if (TextUtils.isEmpty(positiveButton) && TextUtils.isEmpty(negativeButton)) {
                layoutButtons.setVisibility(View.GONE);
                alertDialog.setCanceledOnTouchOutside(true);
            } else {
                alertDialog.setCanceledOnTouchOutside(false);
            }
            // The shared separator is hidden if either the title or the message is missing.
            // Example: title "Tip", message null hides the content area and separator and keeps
            // only the title.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
                sep.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tv_message.setText(message);
            } else {
                layoutContent.setVisibility(View.GONE);
                sep.setVisibility(View.GONE);
            }
            return alertDialog;
        }
    }

    /**
     * A non-null listener takes over completely and must close the dialog itself if needed; only a
     * null listener makes the click just dismiss the dialog through dismissDialog.
     */
    public static final void onNegativeClick(View.OnClickListener onClickListener, Dialog alertDialog, View v) {
        Object[] objArr = {onClickListener, alertDialog, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "198e7ae359cef641d9d5e8b6e3c47fdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "198e7ae359cef641d9d5e8b6e3c47fdb");
        } else if (onClickListener != null) {
            onClickListener.onClick(v);
        } else {
            dismissDialog(alertDialog);
        }
    }

    /**
     * Same rule as onNegativeClick: the listener runs instead of dismissing, and dismissDialog
     * runs only when the listener is null.
     */
    public static final void onPositiveClick(View.OnClickListener onClickListener, Dialog alertDialog, View v) {
        Object[] objArr = {onClickListener, alertDialog, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "21ff2f29ce8b763b8cd18afdb12e6850", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "21ff2f29ce8b763b8cd18afdb12e6850");
        } else if (onClickListener != null) {
            onClickListener.onClick(v);
        } else {
            dismissDialog(alertDialog);
        }
    }

    /**
     * The activity check is repeated here even though createAlertDialog makes it too, so a
     * finishing activity returns null without building anything.
     */
    public static Dialog showAlertDialog(Activity activity, String title, String message, int gravity, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        Object[] objArr = {activity, title, message, new Integer(gravity), positiveButton, negativeButton, positiveListener, negativeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9ea11376071da61d0000140a73f5ae52", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9ea11376071da61d0000140a73f5ae52");
        } else if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            Dialog alertDialog = createAlertDialog(activity, title, message, gravity, positiveButton, negativeButton, positiveListener, negativeListener);
            showDialog(alertDialog);
            return alertDialog;
        }
    }

    /**
     * Passes null for the negative text and listener, so only the positive button appears; because
     * it goes through showAlertDialog, the dialog is also shown, not only built.
     */
    public static Dialog createSimpleAlertDialog(Activity activity, String title, String message, int gravity, String positiveButton, View.OnClickListener positiveListener) {
        Object[] objArr = {activity, title, message, new Integer(gravity), positiveButton, positiveListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4ca58794016479def67ebc6ebb5c503f", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4ca58794016479def67ebc6ebb5c503f");
        }
        return showAlertDialog(activity, title, message, gravity, positiveButton, null, positiveListener, null);
    }

    /**
     * Shows only a dialog that is not already showing, so repeated calls neither re-show it nor
     * record a second track event.
     */
    public static void showDialog(Dialog dialog) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect2, true, "752ad092f46265e9da72ea273d72c456", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect2, true, "752ad092f46265e9da72ea273d72c456");
            return;
        }
        // Any exception thrown by show or by tracking is caught and dropped; the call then returns
        // with no show recorded and the caller is not told.
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                    // Tracking happens only after show returns normally, so a show that throws is
                    // never tracked.
                    TrackManager.getInstance().trackDialogShow(dialog);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only a dialog that is currently showing; unlike showDialog there is no try block
     * here, so an exception from dismiss reaches the caller.
     */
    public static void dismissDialog(Dialog dialog) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect2, true, "83b59656266ff83cdb41bb4749c271e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect2, true, "83b59656266ff83cdb41bb4749c271e5");
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            TrackManager.getInstance().trackDialogDismiss(dialog);
        }
    }

    /**
     * Builds a loading dialog with the caller's text; it is not shown, and callers such as
     * showLoadingDialog do that through showDialog.
     */
    public static Dialog createLoadingDialog(Activity activity, String content) {
        Object[] objArr = {activity, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e942880dfb89f3d87c4f6d8d47829be6", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e942880dfb89f3d87c4f6d8d47829be6");
        } else if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            Dialog loading = new Dialog(activity, R.style.Dialog_Customer);
            // The window feature must be requested before setContentView, because Android rejects
            // feature requests once content has been added.
            loading.requestWindowFeature(1);
            loading.setContentView(R.layout.mh_common_round_corner_bg_with_progress_view);
            Window window = loading.getWindow();
            // getWindow can return null, so the background change is skipped rather than throwing.
            if (window != null) {
                window.setBackgroundDrawableResource(17170445);
            }
            ((TextView) loading.findViewById(R.id.content)).setText(content);
            return loading;
        }
    }

    /**
     * Fixes the layout to the single-button round-corner view and otherwise behaves exactly like
     * createCustomLayoutDialog.
     */
    public static Dialog createSingleButtonDialog(Activity context, String title, String content, String btnText, View.OnClickListener listener) {
        Object[] objArr = {context, title, content, btnText, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a7ea2fde3c81e19877a9ccf058ea21a9", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a7ea2fde3c81e19877a9ccf058ea21a9");
        }
        return createCustomLayoutDialog(context, title, content, btnText, listener, R.layout.mh_common_round_corner_bg_with_single_btn_view);
    }

    /**
     * Any layout passed as customLayoutResId must contain the ids title, content, content_divider
     * and button, since each found view is used without a null check.
     */
    public static Dialog createCustomLayoutDialog(Activity context, String title, String content, String btnText, View.OnClickListener listener, int customLayoutResId) {
        Object[] objArr = {context, title, content, btnText, listener, new Integer(customLayoutResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d4bb29c16f74b966463c08554e8e855a", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d4bb29c16f74b966463c08554e8e855a");
        } else if (context == null || context.isFinishing()) {
            return null;
        } else {
            Dialog dialog = new Dialog(context, R.style.Dialog_Customer);
            dialog.requestWindowFeature(1);
            dialog.setContentView(customLayoutResId);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(17170445);
            }
            TextView titleTv = (TextView) dialog.findViewById(R.id.title);
            TextView contentTv = (TextView) dialog.findViewById(R.id.content);
            View divider = dialog.findViewById(R.id.content_divider);
            Button button = (Button) dialog.findViewById(R.id.button);
            // An empty or null title removes the title view entirely rather than leaving a blank
            // line.
            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(title);
            }
            // The divider belongs with the content, so it is removed together with the text when
            // the content is empty.
            if (TextUtils.isEmpty(content)) {
                contentTv.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                contentTv.setText(content);
            }
            button.setText(btnText);
            // The listener is set as given, so closing the dialog on click is left to the caller.
            button.setOnClickListener(listener);
            return dialog;
        }
    }


    /**
     * Same as createSingleButtonDialog except that the content text is aligned by the given
     * Gravity value.
     */
    public static Dialog createSingleButtonGravityDialog(Activity context, String title, String content, int gravity, String btnText, View.OnClickListener listener) {
        Object[] objArr = {context, title, content, new Integer(gravity), btnText, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f6275ef88fe69ef603a9c8ffe57d732", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f6275ef88fe69ef603a9c8ffe57d732");
        }
        return createGravityCustomDialog(context, title, content, gravity, btnText, listener, R.layout.mh_common_round_corner_bg_with_single_btn_view);
    }

    /**
     * Matches createCustomLayoutDialog step for step, apart from applying gravity to the content
     * view.
     */
    public static Dialog createGravityCustomDialog(Activity context, String title, String content, int gravity, String btnText, View.OnClickListener listener, int customLayoutResId) {
        Object[] objArr = {context, title, content, new Integer(gravity), btnText, listener, new Integer(customLayoutResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6d650b97ababf4c6a9dcd1403cc4099a", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6d650b97ababf4c6a9dcd1403cc4099a");
        } else if (context == null || context.isFinishing()) {
            return null;
        } else {
            Dialog dialog = new Dialog(context, R.style.Dialog_Customer);
            dialog.requestWindowFeature(1);
            dialog.setContentView(customLayoutResId);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(17170445);
            }
            TextView titleTv = (TextView) dialog.findViewById(R.id.title);
            TextView contentTv = (TextView) dialog.findViewById(R.id.content);
            View divider = dialog.findViewById(R.id.content_divider);
            Button button = (Button) dialog.findViewById(R.id.button);
            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(title);
            }
            if (TextUtils.isEmpty(content)) {
                contentTv.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                // Gravity is applied only when there is content to show; with empty content the
                // view is gone and the value is ignored.
                contentTv.setGravity(gravity);
                contentTv.setText(content);
            }
            button.setText(btnText);
            button.setOnClickListener(listener);
            return dialog;
        }
    }

    //传null到title或msg不显示该字段
    public static Dialog createTwoButtonGravityDialog(Activity activity,
                                                      CharSequence title,
                                                      CharSequence message,
                                                      int gravity,
                                                      String positiveButton,
                                                      String negativeButton,
                                                      View.OnClickListener positiveListener,
                                                      View.OnClickListener negativeListener) {
        // Same as createTwoButtonDialog plus content gravity. The positive text and listener go to
        // button1 and the negative ones to button2; neither button dismisses the dialog on its
        // own.
        Object[] objArr = {activity, title, message, new Integer(gravity), positiveButton, negativeButton, positiveListener, negativeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5220e2099540ff9dd8aa176ce2468b5c", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5220e2099540ff9dd8aa176ce2468b5c");
        } else if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.mh_common_round_corner_bg_with_two_btn_view);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(17170445);
            }
            TextView contentTv = (TextView) dialog.findViewById(R.id.content);
            TextView titleTv = (TextView) dialog.findViewById(R.id.title);
            Button btnTop = (Button) dialog.findViewById(R.id.button1);
            Button btnBottom = (Button) dialog.findViewById(R.id.button2);
            // Title and message are CharSequence, so styled text is kept; TextUtils.isEmpty treats
            // both null and zero length as empty.
            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                contentTv.setVisibility(View.GONE);
            } else {
                contentTv.setGravity(gravity);
                contentTv.setText(message);
            }
            // Both buttons always stay visible, even with null or empty text, because no
            // visibility is changed for them.
            btnTop.setText(positiveButton);
            btnTop.setOnClickListener(positiveListener);
            btnBottom.setText(negativeButton);
            btnBottom.setOnClickListener(negativeListener);
            return dialog;
        }

    }

    //传null到title或msg不显示该字段
    public static Dialog createTwoButtonDialog(Activity activity,
                                               CharSequence title,
                                               CharSequence message,
                                               String positiveButton,
                                               String negativeButton,
                                               View.OnClickListener positiveListener,
                                               View.OnClickListener negativeListener) {
        // The common two-button builder behind createConfirmDialog, createTwoButtonMessageDialog,
        // both two-button showConfirmDialog paths, showChoiceDialog and
        // createDeliveryRefuseDialog.
        Object[] objArr = {activity, title, message, positiveButton, negativeButton, positiveListener, negativeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8700145f9cddfc391fc4b5546bfe1c0c", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8700145f9cddfc391fc4b5546bfe1c0c");
        } else if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.mh_common_round_corner_bg_with_two_btn_view);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(17170445);
            }
            TextView contentTv = (TextView) dialog.findViewById(R.id.content);
            TextView titleTv = (TextView) dialog.findViewById(R.id.title);
            Button btnTop = (Button) dialog.findViewById(R.id.button1);
            Button btnBottom = (Button) dialog.findViewById(R.id.button2);
            // Empty title or message hides that view; there is no divider in this layout to hide
            // with it.
            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                contentTv.setVisibility(View.GONE);
            } else {
                contentTv.setText(message);
            }
            // Labels and listeners are set exactly as passed, with button1 taking the positive
            // pair and button2 the negative pair.
            btnTop.setText(positiveButton);
            btnTop.setOnClickListener(positiveListener);
            btnBottom.setText(negativeButton);
            btnBottom.setOnClickListener(negativeListener);
            return dialog;
        }

    }

    /**
     * Builds the rules consent dialog whose single link opens a web page for previewId; the dialog
     * is returned unshown, and showContractDialog is the path that shows it.
     */
    public static Dialog createPrivacyPolicyDialog(Activity activity, long previewId, View.OnClickListener OnCancel, View.OnClickListener OnAgree) {
        Object[] objArr = {activity, new Long(previewId), OnCancel, OnAgree};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4914127a68a7be9d76ddd3884a8952dd", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4914127a68a7be9d76ddd3884a8952dd");
        } else if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
            dialog.requestWindowFeature(1);
            // Shares its layout with createPrivacyAgreementDialog, so both rely on the ids
            // dialog_relativelayout, privacy_content and the two button ids below.
            dialog.setContentView(R.layout.mh_activity_pravicy_dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(17170445);
            }
            // The text is fixed Chinese built line by line with explicit newlines; the span range
            // given below counts characters in this exact text, so any change to these lines moves
            // what the link covers.
            SpannableStringBuilder mSpannablestring = new SpannableStringBuilder();
            mSpannablestring.append("欢迎使用橙叶商家APP!\n");
            mSpannablestring.append("橙叶平台非常重视用户的隐私保护和个\n");
            mSpannablestring.append("人信息保护，请您在使用橙叶酒店商家\n");
            mSpannablestring.append("APP前，认真阅读《隐私政策》全部条\n");
            mSpannablestring.append("款。\n");
            mSpannablestring.append("您同意并接受全部条款后，可使用我们\n");
            mSpannablestring.append("的服务。感谢您的配合!");
            // 58..64 为《隐私政策》所在位置
            mSpannablestring.setSpan(new ClickableSpan() {
                // Hides the outer class field of the same name for this span's own PatchProxy
                // checks.
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.text.style.ClickableSpan
                public void onClick(@NonNull View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1dde9e44fbce6a5191a8eb81668fd12", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1dde9e44fbce6a5191a8eb81668fd12");
                        return;
                    }
                    // The query string is built when the link is tapped, not when the dialog is
                    // made, so it uses the account id and token current at tap time. Example:
                    // account 123, token "abc", previewId 9 give
                    // "bizAcctId=123&bizLoginToken=abc#/preview/9".
                    String p1 = "bizAcctId=" + getBizAcctId();
                    // When no UserCenter2 is registered, getToken returns a single space, which
                    // then goes into the query unchanged.
                    String p2 = "&bizLoginToken=" + getToken();
                    // previewId is read from the enclosing method's parameter, which the anonymous
                    // class can capture only because it is never reassigned.
                    String p3 = "#/preview/" + previewId;

                    // The page opens from the activity captured when the dialog was built.
                    WebViewActivity.start(activity, "https://awp.chengye.example/h5/hotel-eb-app-vue/rules-center/index.html?" + p1 + p2 + p3);
                }

                @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
                public void updateDrawState(@NonNull TextPaint ds) {
                    Object[] objArr = {ds};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5baae82213576da73e8a5806783de8c1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5baae82213576da73e8a5806783de8c1");
                        return;
                    }
                    // Draws the link in a fixed purple without an underline; the text colour is
                    // the only sign that this phrase is tappable.
                    ds.setColor(Color.parseColor("#7C5BE6"));
                    ds.setUnderlineText(false);
                }
            }, 58, 64, 34);
            // Reads the current display size in pixels to size the scrollable text area.
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Thirty percent of the raw screen height in pixels, set directly as the layout height.
            // A 2000 px screen gives 600 px.
            int height = (int) (((double) dm.heightPixels) * 0.3);
            // A new RelativeLayout.LayoutParams replaces whatever params the layout gave this
            // view, so any margins or placement rules set there are dropped;
            // createPrivacyAgreementDialog keeps them by editing the existing params instead.
            RelativeLayout rl_dialog = (RelativeLayout) dialog.findViewById(R.id.dialog_relativelayout);
            rl_dialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    height));
            TextView text_content = (TextView) dialog.findViewById(R.id.privacy_content);
            text_content.setText(mSpannablestring);
            // LinkMovementMethod is what passes taps on the text to the ClickableSpan; without it
            // the link would be coloured but not tappable.
            text_content.setMovementMethod(LinkMovementMethod.getInstance());
            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel_high_opion);
            Button btn_agree = (Button) dialog.findViewById(R.id.btn_agree_high_opion);
            // The listeners are set directly, so neither button closes the dialog unless the
            // caller's listener does.
            btn_cancel.setOnClickListener(OnCancel);
            btn_agree.setOnClickListener(OnAgree);
            return dialog;
        }
    }

    /**
     * Looks up UserCenter2 afresh on each call rather than caching it, so the token reflects the
     * current login.
     */
    public static String getToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "219ee8ad40b11b6f88b93ac0a2a07ff4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "219ee8ad40b11b6f88b93ac0a2a07ff4");
        }
        UserCenter2 mUserCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (mUserCenter == null) {
            // With no user centre a single space is returned rather than null or an empty string.
            return " ";
        }
        // Otherwise whatever UserCenter2 reports is returned without any check.
        return mUserCenter.getToken();
    }

    /**
     * Starts from 0 and overwrites it only when both the user centre and its current user exist,
     * so either lookup failing yields 0.
     */
    private static long loadBizAcctId() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, true, "b67b4b9a3a67aa6cd6acd066537beace", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, true, "b67b4b9a3a67aa6cd6acd066537beace")).longValue();
        }
        long bizAcctId = 0;
        UserCenter2 mUserCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (mUserCenter != null) {
            User mCurrentUser = mUserCenter.getUser();
            if (mCurrentUser != null) {
                bizAcctId = mCurrentUser.getBizAcctId();
            }
        }
        return bizAcctId;
    }

    /**
     * 根据语言切换文本内容，创建隐私协议弹框。
     */
    public static Dialog createPrivacyAgreementDialog(Activity activity,
                                                      View.OnClickListener OnCancel,
                                                      View.OnClickListener OnAgree) {
        Object[] objArr = {activity, OnCancel, OnAgree};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "457ed5cbf0a1247019534d6ac6bd0c1b", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "457ed5cbf0a1247019534d6ac6bd0c1b");
        } else if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            // Builds the same framed dialog as createPrivacyPolicyDialog, then fills body text,
            // link targets, title and button labels in the current language.
            Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.mh_activity_pravicy_dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(17170445);
            }
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sixty percent of the raw screen height in pixels: a 2000 px tall screen gives 1200
            // px for the text area.
            int height = (int) (((double) dm.heightPixels) * 0.6);
            RelativeLayout rl_dialog = (RelativeLayout) dialog.findViewById(R.id.dialog_relativelayout);
            // Edits the params the layout already assigned, so only the height changes and the
            // layout's other settings stay.
            ViewGroup.LayoutParams params = rl_dialog.getLayoutParams();
            params.height = height;
            rl_dialog.setLayoutParams(params);
            // Asks for a new layout pass so the new height takes effect.
            rl_dialog.requestLayout();
            SpannableStringBuilder mSpannablestring = new SpannableStringBuilder();
            // The language code is compared by exact string match, so a value such as "en" or
            // "en-GB" matches no branch and falls through to the simplified Chinese default.
            String currentLanguage = LanguageUtils.getLanguage(activity.getApplicationContext());
            String privacyPolicyTitle;
            String userAgreementTitle;
            // Each branch fills the body and sets both link titles; every branch has to assign
            // both titles, because the spans below capture them and Java requires them definitely
            // assigned and never reassigned.
            if (TextUtils.equals(currentLanguage, "th-TH")) {
                mSpannablestring.append("ขอขอบคุณที่ใช้แอพ Chengye Hotel Merchant!\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("\u0e01\u0e48\u0e2d\u0e19\u0e17\u0e35\u0e48\u0e04\u0e38\u0e13\u0e08\u0e30\u0e43\u0e0a\u0e49\u0e1c\u0e25\u0e34\u0e15\u0e20\u0e31\u0e13\u0e11\u0e4c\u0e02\u0e2d\u0e07\u0e40\u0e23\u0e32 \u0e42\u0e1b\u0e23\u0e14\u0e2d\u0e48\u0e32\u0e19 \u300a\u0e19\u0e42\u0e22\u0e1a\u0e32\u0e22\u0e04\u0e27\u0e32\u0e21\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e48\u0e27\u0e19\u0e15\u0e31\u0e27\u0e02\u0e2d\u0e07\u0e23\u0e30\u0e1a\u0e1a\u0e1c\u0e39\u0e49\u0e1b\u0e23\u0e30\u0e01\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e42\u0e23\u0e07\u0e41\u0e23\u0e21\u0e40\u0e21\u0e37\u0e2d\u0e07\u0e43\u0e2b\u0e0d\u0e48\u300b \u0e41\u0e25\u0e30 \u300a\u0e02\u0e49\u0e2d\u0e15\u0e01\u0e25\u0e07\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e02\u0e2d\u0e07\u0e1c\u0e39\u0e49\u0e43\u0e2b\u0e49\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e23\u0e30\u0e1a\u0e1a\u0e18\u0e38\u0e23\u0e01\u0e34\u0e08\u0e42\u0e23\u0e07\u0e41\u0e23\u0e21\u0e02\u0e2d\u0e07\u0e40\u0e21\u0e37\u0e2d\u0e07\u0e0b\u0e34\u0e48\u0e07\u0e40\u0e08\u0e34\u0e49\u0e19\u0e41\u0e25\u0e30\u0e40\u0e21\u0e37\u0e2d\u0e07 \u0e40\u0e15\u0e32\u0e2d\u0e07\u0e38\u0e48\u0e19\u300b \u0e2d\u0e22\u0e48\u0e32\u0e07\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14 \u0e41\u0e25\u0e30\u0e40\u0e23\u0e34\u0e48\u0e21\u0e43\u0e0a\u0e49\u0e1c\u0e25\u0e34\u0e15\u0e20\u0e31\u0e13\u0e11\u0e4c\u0e41\u0e25\u0e30\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e02\u0e2d\u0e07\u0e40\u0e23\u0e32\u0e2b\u0e25\u0e31\u0e07\u0e08\u0e32\u0e01\u0e22\u0e2d\u0e21\u0e23\u0e31\u0e1a\u0e41\u0e25\u0e30\u0e22\u0e2d\u0e21\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e01\u0e33\u0e2b\u0e19\u0e14\u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14 \u0e40\u0e23\u0e32\u0e43\u0e2b\u0e49\u0e04\u0e27\u0e32\u0e21\u0e2a\u0e33\u0e04\u0e31\u0e0d\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e22\u0e34\u0e48\u0e07\u0e15\u0e48\u0e2d\u0e01\u0e32\u0e23\u0e1b\u0e01\u0e1b\u0e49\u0e2d\u0e07\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2a\u0e48\u0e27\u0e19\u0e1a\u0e38\u0e04\u0e04\u0e25\u0e41\u0e25\u0e30\u0e04\u0e27\u0e32\u0e21\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e48\u0e27\u0e19\u0e15\u0e31\u0e27\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13 \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e1b\u0e01\u0e1b\u0e49\u0e2d\u0e07\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e4c\u0e41\u0e25\u0e30\u0e1c\u0e25\u0e1b\u0e23\u0e30\u0e42\u0e22\u0e0a\u0e19\u0e4c\u0e2a\u0e48\u0e27\u0e19\u0e1a\u0e38\u0e04\u0e04\u0e25\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e43\u0e2b\u0e49\u0e14\u0e35\u0e22\u0e34\u0e48\u0e07\u0e02\u0e36\u0e49\u0e19 \u0e40\u0e23\u0e32\u0e08\u0e30\u0e2d\u0e18\u0e34\u0e1a\u0e32\u0e22\u0e43\u0e2b\u0e49\u0e04\u0e38\u0e13\u0e17\u0e23\u0e32\u0e1a\u0e1c\u0e48\u0e32\u0e19\u0e02\u0e49\u0e2d\u0e15\u0e01\u0e25\u0e07::\n");
                mSpannablestring.append("1. \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e43\u0e2b\u0e49\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e02\u0e31\u0e49\u0e19\u0e1e\u0e37\u0e49\u0e19\u0e10\u0e32\u0e19\u0e41\u0e01\u0e48\u0e04\u0e38\u0e13 \u0e40\u0e23\u0e32\u0e08\u0e30\u0e23\u0e27\u0e1a\u0e23\u0e27\u0e21\u0e41\u0e25\u0e30\u0e43\u0e0a\u0e49\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e17\u0e35\u0e48\u0e08\u0e33\u0e40\u0e1b\u0e47\u0e19\u0e15\u0e32\u0e21\u0e2b\u0e25\u0e31\u0e01\u0e01\u0e32\u0e23\u0e02\u0e2d\u0e07\u0e04\u0e27\u0e32\u0e21\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e15\u0e32\u0e21\u0e01\u0e0e\u0e2b\u0e21\u0e32\u0e22 \u0e04\u0e27\u0e32\u0e21\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e15\u0e32\u0e21\u0e01\u0e0e\u0e2b\u0e21\u0e32\u0e22 \u0e41\u0e25\u0e30\u0e04\u0e27\u0e32\u0e21\u0e08\u0e33\u0e40\u0e1b\u0e47\u0e19\n");
                mSpannablestring.append("2. \u0e08\u0e32\u0e01\u0e01\u0e32\u0e23\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13 \u0e40\u0e23\u0e32\u0e2d\u0e32\u0e08\u0e23\u0e27\u0e1a\u0e23\u0e27\u0e21\u0e41\u0e25\u0e30\u0e43\u0e0a\u0e49\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2a\u0e48\u0e27\u0e19\u0e1a\u0e38\u0e04\u0e04\u0e25\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13 (\u0e40\u0e0a\u0e48\u0e19 \u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d \u0e2d\u0e38\u0e1b\u0e01\u0e23\u0e13\u0e4c \u0e2f\u0e25\u0e2f) \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e23\u0e31\u0e1a\u0e23\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e01\u0e32\u0e23\u0e08\u0e31\u0e14\u0e01\u0e32\u0e23\u0e23\u0e49\u0e32\u0e19\u0e04\u0e49\u0e32\u0e15\u0e32\u0e21\u0e1b\u0e01\u0e15\u0e34\n");
                mSpannablestring.append("3. \u0e2b\u0e32\u0e01\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e41\u0e25\u0e30\u0e22\u0e34\u0e19\u0e22\u0e2d\u0e21\u0e08\u0e32\u0e01\u0e04\u0e38\u0e13 \u0e40\u0e23\u0e32\u0e08\u0e30\u0e44\u0e21\u0e48\u0e40\u0e1b\u0e34\u0e14\u0e40\u0e1c\u0e22\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e01\u0e31\u0e1a\u0e1a\u0e38\u0e04\u0e04\u0e25\u0e17\u0e35\u0e48\u0e2a\u0e32\u0e21\u0e2b\u0e23\u0e37\u0e2d\u0e43\u0e0a\u0e49\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e27\u0e31\u0e15\u0e16\u0e38\u0e1b\u0e23\u0e30\u0e2a\u0e07\u0e04\u0e4c\u0e2d\u0e37\u0e48\u0e19\u0e17\u0e35\u0e48\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e08\u0e32\u0e01\u0e04\u0e38\u0e13\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("\u0e40\u0e23\u0e32\u0e08\u0e30\u0e43\u0e0a\u0e49\u0e41\u0e25\u0e30\u0e1b\u0e01\u0e1b\u0e49\u0e2d\u0e07\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2a\u0e48\u0e27\u0e19\u0e1a\u0e38\u0e04\u0e04\u0e25\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e15\u0e32\u0e21\u0e19\u0e42\u0e22\u0e1a\u0e32\u0e22\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e40\u0e04\u0e23\u0e48\u0e07\u0e04\u0e23\u0e31\u0e14 \u0e02\u0e2d\u0e02\u0e2d\u0e1a\u0e04\u0e38\u0e13\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e04\u0e27\u0e32\u0e21\u0e44\u0e27\u0e49\u0e27\u0e32\u0e07\u0e43\u0e08!\n");
                // These two strings are passed to PureWebViewActivity as the header titles of the
                // opened pages; they are not used to find the link text.
                privacyPolicyTitle = "\u0e19\u0e42\u0e22\u0e1a\u0e32\u0e22\u0e04\u0e27\u0e32\u0e21\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e48\u0e27\u0e19\u0e15\u0e31\u0e27\u0e02\u0e2d\u0e07\u0e23\u0e30\u0e1a\u0e1a\u0e1c\u0e39\u0e49\u0e1b\u0e23\u0e30\u0e01\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e42\u0e23\u0e07\u0e41\u0e23\u0e21\u0e40\u0e21\u0e37\u0e2d\u0e07\u0e43\u0e2b\u0e0d\u0e48";
                userAgreementTitle = "\u0e02\u0e49\u0e2d\u0e15\u0e01\u0e25\u0e07\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e02\u0e2d\u0e07\u0e1c\u0e39\u0e49\u0e43\u0e2b\u0e49\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e23\u0e30\u0e1a\u0e1a\u0e18\u0e38\u0e23\u0e01\u0e34\u0e08\u0e42\u0e23\u0e07\u0e41\u0e23\u0e21\u0e02\u0e2d\u0e07\u0e40\u0e21\u0e37\u0e2d\u0e07\u0e0b\u0e34\u0e48\u0e07\u0e40\u0e08\u0e34\u0e49\u0e19\u0e41\u0e25\u0e30\u0e40\u0e21\u0e37\u0e2d\u0e07 \u0e40\u0e15\u0e32\u0e2d\u0e07\u0e38\u0e48\u0e19";
            } else if (TextUtils.equals(currentLanguage, "zh-TW")) {
                // Traditional Chinese: the two titles sit in 《》 brackets in the third line, which
                // findHighlightRanges matches in order.
                mSpannablestring.append("感謝您使用橙葉酒店商家APP!\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("在您使用我們的產品前，請您認真閱讀《橙葉酒店商家系統隱私政策》、《橙葉酒店商家系統用戶服務協議》，同意並接受全部條款後開始使用我們的產品和服務。我們非常重視您的個人資訊和隱私權保護，為了更好的保障您的個人權益，我們將透過協議向您說明：\n");
                mSpannablestring.append("1. 為提供您基本服務，我們會遵循正當、合法、必要的原則收集和使用必要的資訊；\n");
                mSpannablestring.append("2. 基於您的授權我們可能會收集和使用您的個人資訊（如您的聯絡電話、設備等資訊）以保障門市管理服務正常使用；\n");
                mSpannablestring.append("3. 未經您的授權同意，我們不會將您的資訊分享給第三方或用於您未授權的其他用途。\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("我們會嚴格遵守政策內容使用和保護您的個人訊息，感謝您的信任！\n");
                privacyPolicyTitle = "橙葉酒店商家系統隱私政策";
                userAgreementTitle = "橙葉酒店商家系統用戶服務協議";
            } else if (TextUtils.equals(currentLanguage, "en-US")) {
                // English: the two titles are the first two double-quoted phrases in the third
                // line, and those quote pairs become the links.
                mSpannablestring.append("Thank you for using Chengye Hotel Merchant APP!\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("Before you use our products, please carefully read the \"Chengye Hotel Merchant System Privacy Policy\" and \"Chengye Hotel Merchant System User Service Agreement\", and start using our products and services after agreeing and accepting all terms. We attach great importance to the protection of your personal information and privacy. In order to better protect your personal rights and interests, we will explain to you through the agreement:\n");
                mSpannablestring.append("1. In order to provide you with basic services, we will collect and use necessary information in accordance with the principles of legitimacy, legality and necessity.\n");
                mSpannablestring.append("2. Based on your authorization, we may collect and use your personal information (such as your contact number, device, etc.) to ensure the normal use of store management services.\n");
                mSpannablestring.append("3. Without your authorization and consent, we will not share your information with third parties or use it for other purposes not authorized by you.\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("We will use and protect your personal information in strict accordance with the policy. Thank you for your trust!\n");
                privacyPolicyTitle = "Chengye Hotel Merchant System Privacy Policy";
                userAgreementTitle = "Chengye Hotel Merchant System User Service Agreement";
            } else if (TextUtils.equals(currentLanguage, "ja-JP")) {
                // Japanese: the titles are marked with 「」 brackets, the second pattern
                // findHighlightRanges looks for.
                mSpannablestring.append("Chengye Hotel Merchant APPをご利用いただきありがとうございます！\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("当社の製品をご利用いただく前に、「橙叶酒店商家システムのプライバシーポリシー」および「橙叶酒店商家システムユーザーサービス契約書」をよくお読みいただき、すべての条件に同意して同意した後、当社の製品およびサービスの使用を開始してください。当社はお客様の個人情報とプライバシーの保護を非常に重視しており、お客様の個人的な権利と利益をより適切に保護するために、当社は契約を通じて以下について説明します。\n");
                mSpannablestring.append("1. 基本的なサービスを提供するために、当社は正当性、合法性、必要性の原則に従って必要な情報を収集および使用します。\n");
                mSpannablestring.append("2. お客様の承認に基づいて、店舗管理サービスを正常に使用できるようにするために、当社はお客様の個人情報 (連絡先番号、デバイス、その他の情報など) を収集して使用する場合があります。\n");
                mSpannablestring.append("3. お客様の許可と同意がない限り、当社はお客様の情報を第三者と共有したり、お客様が許可していない他の目的に使用したりすることはありません。\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("当社は、お客様の個人情報をポリシーに従って厳格に使用し、保護します！\n");
                privacyPolicyTitle = "橙叶酒店商家システムのプライバシーポリシー";
                userAgreementTitle = "橙叶酒店商家システムユーザーサービス契約書";
            } else if (TextUtils.equals(currentLanguage, "ko-KR")) {
                // Korean: like English, the two titles are set off with straight double quotes.
                mSpannablestring.append("Chengye Hotel Merchant 앱을 사용해 주셔서 감사합니다!\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("당사 제품을 사용하기 전에 \"청예 호텔상가 시스템 개인정보 처리방침\"과 \"청예 호텔 사업자 시스템 사용자 서비스 계약\"을 주의 깊게 읽고 모든 조건에 동의한 후 당사 제품과 서비스를 사용하십시오. 우리는 귀하의 개인정보와 사생활 보호를 매우 중요하게 생각하며, 귀하의 개인 권리와 이익을 보다 잘 보호하기 위해 당사는 계약을 통해 귀하에게 다음과 같이 설명합니다.\n");
                mSpannablestring.append("1. 당사는 귀하에게 기본적인 서비스를 제공하기 위해 적법성, 적법성 및 필요성의 원칙에 따라 필요한 정보를 수집하고 이용합니다.\n");
                mSpannablestring.append("2. 당사는 귀하의 승인에 따라 매장 관리 서비스의 정상적인 이용을 보장하기 위해 귀하의 개인정보(연락처, 기기, 기타 정보 등)를 수집 및 사용할 수 있습니다.\n");
                mSpannablestring.append("3. 귀하의 승인 및 동의 없이 당사는 귀하의 정보를 제3자와 공유하지 않으며 귀하가 승인하지 않은 다른 목적으로 사용하지 않습니다.\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("당사는 귀하의 개인정보를 정책에 따라 엄격하게 사용하고 보호할 것입니다. 믿어주셔서 감사합니다!\n");
                privacyPolicyTitle = "청예 호텔상가 시스템 개인정보 처리방침";
                userAgreementTitle = "청예 호텔 사업자 시스템 사용자 서비스 계약";
            } else {
                mSpannablestring.append("感谢您使用橙叶酒店商家APP!\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("在您使用我们的产品前，请您认真阅读《橙叶酒店商家系统隐私政策》、《橙叶酒店商家系统用户服务协议》，同意并接受全部条款后开始使用我们的产品和服务。我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，我们将通过协议向您说明：\n");
                mSpannablestring.append("1. 为向您提供基本服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息；\n");
                mSpannablestring.append("2. 基于您的授权我们可能会收集和使用您的个人信息（如您的联系电话、设备等信息）以保障门店管理服务正常使用；\n");
                mSpannablestring.append("3. 未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。\n");
                mSpannablestring.append("\n");
                mSpannablestring.append("我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任！\n");
                privacyPolicyTitle = "橙叶酒店商家系统隐私政策";
                userAgreementTitle = "橙叶酒店商家系统用户服务协议";
            }

            // Opens the privacy policy page with the language's title in the header; the address
            // is the same for every language and only the title changes.
            ClickableSpan mPrivacyPolicyClick = new ClickableSpan() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.text.style.ClickableSpan
                public void onClick(@NonNull View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a09d46ab8460923a9be7764d667b3c15", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a09d46ab8460923a9be7764d667b3c15");
                        return;
                    }
                    String url = "https://ecube.chengye.example/awp/hfe/block/b1509813c238/279706/index.html";
                    PureWebViewActivity.start(activity, url, privacyPolicyTitle);
                }

                // Colours the link text and removes the underline.
                @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
                public void updateDrawState(@NonNull TextPaint ds) {
                    Object[] objArr = {ds};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "912c26667196bf9a03552c27bf37252b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "912c26667196bf9a03552c27bf37252b");
                        return;
                    }
                    // Both links in this dialog use the same dark blue, unlike the purple of
                    // createPrivacyPolicyDialog.
                    ds.setColor(Color.parseColor("#004099"));
                    ds.setUnderlineText(false);
                }
            };
            // Same as the privacy span but opens the user agreement page under the agreement
            // title.
            ClickableSpan mUserAgreementClick = new ClickableSpan() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.text.style.ClickableSpan
                public void onClick(@NonNull View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4fcf97713575d706e4efa33ad91904c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4fcf97713575d706e4efa33ad91904c");
                        return;
                    }
                    String url = "https://ecube.chengye.example/awp/hfe/block/b9eecf67ae8b/279703/index.html";
                    PureWebViewActivity.start(activity, url, userAgreementTitle);
                }

                @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
                public void updateDrawState(@NonNull TextPaint ds) {
                    Object[] objArr = {ds};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c88ee819fa3d0856a829094e0f5ccef2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c88ee819fa3d0856a829094e0f5ccef2");
                        return;
                    }
                    ds.setColor(Color.parseColor("#004099"));
                    ds.setUnderlineText(false);
                }
            };

            // Link positions are found in the finished text rather than hard-coded. The first
            // match becomes the privacy link and the second the agreement link, so any quoted or
            // bracketed phrase placed before the titles would shift which text is linked.
            List<int[]> ranges = findHighlightRanges(mSpannablestring);
            // With fewer than two matches neither link is attached; matches after the second are
            // left plain. Example: in zh-TW, range 0 covers 《橙葉酒店商家系統隱私政策》 with its brackets.
            if (ranges.size() > 1) {
                int privacyStart = ranges.get(0)[0];
                int privacyEnd = ranges.get(0)[1];
                int userAgreementStart = ranges.get(1)[0];
                int userAgreementEnd = ranges.get(1)[1];
                // The bracket or quote characters are inside the span because the ranges include
                // them; no text is appended after this point, so the inclusive end has no further
                // effect.
                mSpannablestring.setSpan(mPrivacyPolicyClick, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mSpannablestring.setSpan(mUserAgreementClick, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            TextView text_content = (TextView) dialog.findViewById(R.id.privacy_content);
            text_content.setText(mSpannablestring);
            // As in createPrivacyPolicyDialog, LinkMovementMethod is needed for the spans to
            // receive taps.
            text_content.setMovementMethod(LinkMovementMethod.getInstance());
            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel_high_opion);
            Button btn_agree = (Button) dialog.findViewById(R.id.btn_agree_high_opion);
            // This dialog sets the title view, while createPrivacyPolicyDialog leaves it as the
            // layout provides.
            TextView title = (TextView) dialog.findViewById(R.id.title);

            String strTitle;
            String strCancelContent;
            String strAgreeContent;
            // A second switch over the same language codes; its branches have to stay in step with
            // the body-text switch above, or the title and buttons will be in a different language
            // from the text.
            if (TextUtils.equals(currentLanguage, "th-TH")) {
                strTitle = "เคล็ดลับดีๆ";
                strCancelContent = "ไม่เห็นด้วย";
                strAgreeContent = "เห็นด้วยและดำเนินการต่อ";
            } else if (TextUtils.equals(currentLanguage, "zh-TW")) {
                strTitle = "溫馨提示";
                strCancelContent = "不同意";
                strAgreeContent = "同意並繼續";
            } else if (TextUtils.equals(currentLanguage, "en-US")) {
                strTitle = "Kind tips";
                strCancelContent = "Disagree";
                strAgreeContent = "Agree and continue";
            } else if (TextUtils.equals(currentLanguage, "ja-JP")) {
                strTitle = "親切なヒント";
                strCancelContent = "同意しない";
                strAgreeContent = "同意して続行";
            } else if (TextUtils.equals(currentLanguage, "ko-KR")) {
                strTitle = "친절한 팁";
                strCancelContent = "동의하지 않는다";
                strAgreeContent = "동의하고 계속하세요";
            } else {
                strTitle = "温馨提示";
                strCancelContent = "不同意";
                strAgreeContent = "同意并继续";
            }

            btn_cancel.setText(strCancelContent);
            btn_agree.setText(strAgreeContent);
            title.setText(strTitle);

            // As in the other creators, the buttons run the caller's listeners only and do not
            // dismiss by themselves.
            btn_cancel.setOnClickListener(OnCancel);
            btn_agree.setOnClickListener(OnAgree);
            return dialog;
        }
    }
    /**
     * Returns the [start, end) character offsets of each bracketed or quoted phrase in message, in
     * text order; the result is never null and is empty when nothing matches.
     */
    public static List<int[]> findHighlightRanges(SpannableStringBuilder message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "47316d3883153ac64a7f6602954609af", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "47316d3883153ac64a7f6602954609af");
        }

        // Three alternatives: 《…》, 「…」 or a pair of straight double quotes. Each match includes
        // its delimiters, content may be empty, and an opening mark without its closing one is not
        // matched.
        String regex = "《[^》]*》|「[^」]*」|\"[^\"]*\"";

        // 创建正则表达式模式
        Pattern pattern = Pattern.compile(regex);

        // The builder is matched as a CharSequence, so offsets are char indices that setSpan on
        // the same builder can use directly.
        Matcher matcher = pattern.matcher(message);

        List<int[]> ranges = new ArrayList<>();
        // Each find resumes after the previous match, so ranges never overlap and come out in
        // ascending order. Example: read "X" and "Y" gives two ranges, each covering a quoted word
        // with its quotes; with an odd number of quotes the last one is left unmatched.
        while (matcher.find()) {
            int start = matcher.start();  // 符号和内容的起始位置
            int end = matcher.end();      // 符号和内容的结束位置
            ranges.add(new int[]{start, end});
        }

        return ranges;
    }



    /**
     * Alias for showDialog with the same guards and tracking.
     */
    public static void show(Dialog dialog) {
        showDialog(dialog);
    }

    /**
     * Alias for dismissDialog; it acts only on a showing dialog.
     */
    public static void dismiss(Dialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * Builds, without showing, a two-button dialog through createTwoButtonDialog, positive text on
     * button1.
     */
    public static Dialog createConfirmDialog(Activity activity, CharSequence title, CharSequence message, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return createTwoButtonDialog(activity, title, message, positiveButton, negativeButton, positiveListener, negativeListener);
    }

    /**
     * Identical in effect to createConfirmDialog.
     */
    public static Dialog createTwoButtonMessageDialog(Activity activity, CharSequence title, CharSequence message, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return createTwoButtonDialog(activity, title, message, positiveButton, negativeButton, positiveListener, negativeListener);
    }

    /**
     * Builds, without showing, the single-button round-corner dialog.
     */
    public static Dialog createTipsDialog(Activity activity, String title, String content, String buttonText, View.OnClickListener listener) {
        return createSingleButtonDialog(activity, title, content, buttonText, listener);
    }

    /**
     * Builds a loading dialog with the Dialog's default cancel behaviour.
     */
    public static Dialog createProgressDialog(Activity activity, String content) {
        return createLoadingDialog(activity, content);
    }

    public static Dialog createProgressDialog(Activity activity, String content, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = createLoadingDialog(activity, content);
        // createLoadingDialog returns null for a missing or finishing activity, so settings are
        // applied only to a real dialog.
        if (dialog != null) {
            // With cancelable false the back key no longer cancels it, so the caller must dismiss
            // it in code.
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }

    /**
     * Builds, configures and shows in one step; a null from a finishing activity passes through
     * showDialog unchanged.
     */
    public static Dialog showLoadingDialog(Activity activity, String content, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = createProgressDialog(activity, content, cancelable, cancelListener);
        showDialog(dialog);
        return dialog;
    }

    /**
     * The title is not shown on the loading dialog; only the message is.
     */
    public static Dialog showProgressDialog(Activity activity, String title, String message, boolean indeterminate, boolean cancelable) {
        // The indeterminate flag has no effect, and no cancel listener is attached.
        return showLoadingDialog(activity, message, cancelable, null);
    }

    /**
     * Single-button dialog that is shown at once; the button does not close the dialog unless
     * listener does.
     */
    public static Dialog showMessageDialog(Activity activity, String title, String message, String buttonText, View.OnClickListener listener) {
        Dialog dialog = createSingleButtonDialog(activity, title, message, buttonText, listener);
        showDialog(dialog);
        return dialog;
    }

    /**
     * The one-button overload forwards unchanged to showMessageDialog.
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String buttonText, View.OnClickListener listener) {
        return showMessageDialog(activity, title, message, buttonText, listener);
    }

    /**
     * Two-button dialog shown at once, positive pair on button1 and negative pair on button2.
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        Dialog dialog = createTwoButtonDialog(activity, title, message, positiveButton, negativeButton, positiveListener, negativeListener);
        showDialog(dialog);
        return dialog;
    }

    /**
     * The negative pair is passed in the positive slots, so it lands on button1. Example:
     * showChoiceDialog(a, t, m, "Cancel", "OK", c, o) puts "Cancel" with c on button1 and "OK"
     * with o on button2.
     */
    public static Dialog showChoiceDialog(Activity activity, String title, String message, String negativeButton, String positiveButton, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        return showConfirmDialog(activity, title, message, negativeButton, positiveButton, negativeListener, positiveListener);
    }

    /**
     * The only route here that both builds and shows the rules consent dialog for previewId.
     */
    public static Dialog showContractDialog(Activity activity, long previewId, View.OnClickListener onCancel, View.OnClickListener onAgree) {
        Dialog dialog = createPrivacyPolicyDialog(activity, previewId, onCancel, onAgree);
        showDialog(dialog);
        return dialog;
    }

    /**
     * Two-button dialog with a tick box under the message. The first button text and listener go
     * to button1, the second to button2; neither dismisses on its own. The box starts as
     * checked and reports every change to checkedListener.
     */
    public static Dialog createCheckBoxDialog(Activity activity, String title, String message, String checkText, boolean checked,
                                              String firstButton, String secondButton,
                                              View.OnClickListener firstListener, View.OnClickListener secondListener,
                                              com.sankuai.mhotel.egg.component.SpecialCheckBox.OnCheckedChangeListener checkedListener) {
        // This method has no PatchProxy check and starts directly with the activity check.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
        // The no-title feature is requested before setContentView, in the same order the other
        // creators follow.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mh_common_check_box_dialog_view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Skipped when there is no window, as in the other creators.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView titleTv = (TextView) dialog.findViewById(R.id.title);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        TextView checkTv = (TextView) dialog.findViewById(R.id.check_text);
        com.sankuai.mhotel.egg.component.SpecialCheckBox checkBox =
                (com.sankuai.mhotel.egg.component.SpecialCheckBox) dialog.findViewById(R.id.check_box);
        Button btnFirst = (Button) dialog.findViewById(R.id.button1);
        Button btnSecond = (Button) dialog.findViewById(R.id.button2);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(message);
        }
        checkTv.setText(checkText);
        // The starting state comes from the checked argument; checkedListener is attached only
        // afterwards, so setting that starting state never reaches it.
        checkBox.setChecked(checked);
        checkBox.setListener(checkedListener);
        // Button texts and listeners are applied as given, and both buttons stay visible even when
        // the text is empty.
        btnFirst.setText(firstButton);
        btnFirst.setOnClickListener(firstListener);
        btnSecond.setText(secondButton);
        btnSecond.setOnClickListener(secondListener);
        return dialog;
    }

    /**
     * Refuse confirm for a delivered (送单) order: "关闭" runs dismissListener, "拒绝" runs
     * confirmListener.
     */
    public static Dialog createDeliveryRefuseDialog(Activity activity, View.OnClickListener dismissListener, View.OnClickListener confirmListener) {
        // A null activity yields empty title and message strings, but createTwoButtonDialog then
        // returns null anyway. The button labels are fixed Chinese regardless of language, with
        // "关闭" on button1 and "拒绝" on button2.
        return createTwoButtonDialog(activity, activity == null ? "" : activity.getString(R.string.mh_str_order_refuse_title),
                activity == null ? "" : activity.getString(R.string.mh_str_order_delivery_refuse_tips),
                "关闭", "拒绝", dismissListener, confirmListener);
    }
}
