/*
 * Shows and tracks one dialog at a time on a given Context: a spinner progress dialog, two-button
 * confirm dialogs, a dial prompt, and bottom sheets of tappable options. Every show method first
 * calls dismissDialogs, so a new dialog replaces whatever this helper last showed, then stores the
 * new one in dialog so the next call or a caller can close it. The spinner is also kept in
 * progressDialog, which lets dismissProgress close it alone, and progressShowing mirrors whether
 * it is up. Button and option taps report back through ConfirmCallback and ItemClickListener.
 */
package com.meituan.ssologin.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;

import java.util.List;

public class DialogHelper {
  /**
   * Receives the outcome of a two-button dialog: onConfirm for the positive button, onCancel for
   * the negative one, each run after the dialogs are already dismissed.
   */
  public interface ConfirmCallback {
      void onConfirm();

      void onCancel();
  }

  /**
   * Receives the zero-based index, into the list given to a bottom-sheet method, of the option the
   * user tapped.
   */
  public interface ItemClickListener {
      void onItemClick(int position);
  }

  private Context context;
  /**
   * The dialog most recently shown by any show method; set back to null by dismissDialogs.
   */
  private Dialog dialog;
  /**
   * Set only by showProgress, where it refers to the same instance as dialog.
   */
  private Dialog progressDialog;
  /**
   * Public so callers can check it; true from just before the spinner shows until it is dismissed.
   */
  public boolean progressShowing = false;

  public DialogHelper(Context context) {
      this.context = context;
  }

  public void showProgress(final String message) {
      try {
          dismissDialogs();
          ProgressDialog progressDialog = new ProgressDialog(context);
          // Resetting the flag here covers every way the spinner goes away, including
          // dismissProgress, which does not touch the flag itself.
          progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              public void onDismiss(DialogInterface dialog) {
                  progressShowing = false;
              }
          });

          progressDialog.setIndeterminate(true);
          // A null or empty message leaves the spinner without text.
          if(!TextUtils.isEmpty(message)) {
              progressDialog.setMessage(message);
          }
          progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          // Not cancelable, so Back or an outside tap cannot close it; only dismissProgress or
          // dismissDialogs can.
          progressDialog.setCancelable(false);
          // Both fields point at this spinner, so either dismissDialogs or dismissProgress can
          // close it.
          dialog = progressDialog;
          this.progressDialog = progressDialog;
          progressShowing = true;
          progressDialog.show();
      } catch(Throwable e) {
          e.printStackTrace();
      }
  }

  public void showConfirmDialog(final String message, final ConfirmCallback callback, final String cancelStr, final String okStr) {
      dismissDialogs();
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
              R.style.Theme_AppCompat_Light_Dialog_Alert);
      dialogBuilder.setMessage(message);
      dialogBuilder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
              // Dismissing before the callback means a dialog the callback itself opens is not
              // closed by this cleanup.
              dismissDialogs();
              // With a null callback the button only closes the dialog.
              if (callback != null) {
                  callback.onConfirm();
              }
          }
      });
      dialogBuilder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
              dismissDialogs();
              if (callback != null) {
                  callback.onCancel();
              }
          }
      });
      dialog = dialogBuilder.show();
  }

  /**
   * Same flow as showConfirmDialog; only the dialog style differs.
   */
  public void showAlertDialog(final String message, final ConfirmCallback callback, final String cancelStr, final String okStr) {
      dismissDialogs();
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
              R.style.sso_common_alert_dialog_style);
      dialogBuilder.setMessage(message);
      dialogBuilder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
              dismissDialogs();
              if (callback != null) {
                  callback.onConfirm();
              }
          }
      });
      dialogBuilder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
              dismissDialogs();
              if (callback != null) {
                  callback.onCancel();
              }
          }
      });
      dialog = dialogBuilder.show();
  }

  public void showCallDialog(final String message) {
      dismissDialogs();
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
              R.style.Theme_AppCompat_Light_Dialog_Alert);
      dialogBuilder.setMessage(message);
      dialogBuilder.setPositiveButton(R.string.call_6000, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
              // ACTION_VIEW on a tel: URI hands the number to the system's dial handler.
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:01000000000"));
              context.startActivity(intent);
          }
      });
      // Empty on purpose: an AlertDialog closes itself when any of its buttons is pressed.
      dialogBuilder.setNegativeButton(R.string.sso_ignore, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
      });
      dialog = dialogBuilder.show();
  }

  /**
   * Errors from dismiss are printed and swallowed; the finally block clears both references anyway
   * so later calls start clean.
   */
  public void dismissDialogs() {
      try {
          if (dialog != null) {
              dialog.dismiss();
          }
          if (progressDialog != null) {
              progressDialog.dismiss();
              progressShowing = false;
          }
      } catch (Exception e) {
          e.printStackTrace();
      } finally {
          dialog = null;
          progressDialog = null;
      }
  }

  /**
   * Closes only the spinner and leaves dialog untouched; progressShowing is reset by the spinner's
   * dismiss listener, not here.
   */
  public void dismissProgress() {
      try {
          if (progressDialog != null) {
              progressDialog.dismiss();
          }
      } catch (Throwable e) {
          e.printStackTrace();
      } finally {
          progressDialog = null;
      }
  }

  /**
   * Builds one 48dp-high centered row per string, with 0.5dp dividers between rows, inside the
   * content container of the inflated sheet layout.
   */
  public void showBottomSheet(List<String> data, final ItemClickListener listener) {
      dismissDialogs();
      final BottomSheetDialog sheet = new BottomSheetDialog(context);
      View view = LayoutInflater.from(this.context).inflate(R.layout.mail_details_chat_bottom_sheet_layout, null, false);
      final LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
      // Example: three strings give rows 0, 1 and 2 with dividers after rows 0 and 1 only; an
      // empty list leaves just the cancel button.
      for (int i = 0; i < data.size(); ++i) {
          // Copied into a final local so each row's click listener reports its own index.
          final int position = i;
          TextView option = new TextView(context);
          // The float from dp2px is truncated by the int cast.
          option.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(context, 48f)));
          option.setText(data.get(i));
          option.setTextSize(17f);
          option.setTextColor(context.getResources().getColor(R.color.color_333333));
          option.setGravity(Gravity.CENTER);
          // use the theme's selectable item background as the option's touch feedback
          TypedValue outValue = new TypedValue();
          context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
          int[] attribute = new int[] { android.R.attr.selectableItemBackground };
          // Reads the drawable from the resolved resource so each row shows the theme's pressed
          // feedback; the TypedArray is recycled right after.
          TypedArray ta = context.getTheme().obtainStyledAttributes(outValue.resourceId, attribute);
          Drawable background = ta.getDrawable(0);
          ta.recycle();
          option.setBackground(background);
          option.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Called with no null check and without closing the sheet, so callers pass a
                  // non-null listener and close the sheet themselves, for example with
                  // dismissDialogs.
                  listener.onItemClick(position);
              }
          });
          content.addView(option);
          if (i < data.size() - 1) {
              View divider = new View(context);
              divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(context, 0.5f)));
              divider.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
              content.addView(divider);
          }
      }
      TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
      cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Cancel closes only the sheet; no listener is told.
              sheet.dismiss();
          }
      });
      sheet.setContentView(view);
      // Looked up after setContentView, since the design_bottom_sheet container that holds the
      // content belongs to the sheet's own layout.
      BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet.getDelegate().findViewById(R.id.design_bottom_sheet));
      sheet.show();
      dialog = sheet;
      // Forcing the expanded state shows every row at once instead of stopping at the peek height.
      behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
  }
  /**
   * Same as showBottomSheet, but rows take SpannableStringBuilder text so styling within each item
   * is kept.
   */
  public void showSpannableBottomSheet(List<SpannableStringBuilder> data, final ItemClickListener listener) {
      dismissDialogs();
      final BottomSheetDialog sheet = new BottomSheetDialog(context);
      View view = LayoutInflater.from(this.context).inflate(R.layout.mail_details_chat_bottom_sheet_layout, null, false);
      final LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
      for (int i = 0; i < data.size(); ++i) {
          final int position = i;
          TextView option = new TextView(context);
          option.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(context, 48f)));
          option.setText(data.get(i));
          option.setTextSize(17f);
          option.setTextColor(context.getResources().getColor(R.color.color_333333));
          option.setGravity(Gravity.CENTER);
          // use the theme's selectable item background as the option's touch feedback
          TypedValue outValue = new TypedValue();
          context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
          int[] attribute = new int[] { android.R.attr.selectableItemBackground };
          TypedArray ta = context.getTheme().obtainStyledAttributes(outValue.resourceId, attribute);
          Drawable background = ta.getDrawable(0);
          ta.recycle();
          option.setBackground(background);
          option.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  listener.onItemClick(position);
              }
          });
          content.addView(option);
          if (i < data.size() - 1) {
              View divider = new View(context);
              divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(context, 0.5f)));
              divider.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
              content.addView(divider);
          }
      }
      TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
      cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              sheet.dismiss();
          }
      });
      sheet.setContentView(view);
      BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet.getDelegate().findViewById(R.id.design_bottom_sheet));
      sheet.show();
      dialog = sheet;
      // Set after show, matching showBottomSheet, so the sheet opens fully expanded.
      behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
  }
}
