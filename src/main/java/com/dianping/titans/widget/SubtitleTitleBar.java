/*
 * Builds a title bar whose centre item stacks a larger title line over a smaller subtitle line.
 * createTitleView builds a SubtitleView for the bar. That view takes its text either as a JSON
 * object with title and subtitle keys or as a single HTML title string. A tap anywhere on it
 * becomes an action event sent to the enclosing bar's event listener. Every constructor and method
 * here first asks PatchProxy whether a redirect is registered through patchRedirect and, if so,
 * hands the call to accessDispatch.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SubtitleTitleBar extends BaseTitleBar {

  /**
   * Redirect holder passed to every PatchProxy.isSupport check in this class to decide whether a
   * call is dispatched elsewhere.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * The base constructor always runs first, so a redirect found by this check adds work after
   * construction instead of replacing it.
   */
  public SubtitleTitleBar(Context context){
    super(context);
    if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false,
            "d564033bd3d78267dc73bb22c01d5313", 4611686018427387904L, new Class[]{Context.class},
            Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false,
              "d564033bd3d78267dc73bb22c01d5313", new Class[]{Context.class}, Void.TYPE);
    }
  }

  public SubtitleTitleBar(Context context, AttributeSet attrs){
    super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false,
            "e12f5aefd4c9bd6991ba26e4cd85b16b", 4611686018427387904L, new Class[]{Context.class,
                    AttributeSet.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false,
              "e12f5aefd4c9bd6991ba26e4cd85b16b", new Class[]{Context.class,
                      AttributeSet.class}, Void.TYPE);
    }
  }

  /**
   * Builds a new SubtitleView on each call, bound to this bar so its taps reach this bar's event
   * listener; the method is final, so subclasses cannot swap the title item.
   */
  @Override
  public final TitleBarItem createTitleView(){
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
            "fbecf25cff43fc012dedcb7c5ceb66d7", 4611686018427387904L, new Class[0], TitleBarItem.class)) {
      return (TitleBarItem) PatchProxy
              .accessDispatch(new Object[0], this, patchRedirect, false, "fbecf25cff43fc012dedcb7c5ceb66d7",
                      new Class[0], TitleBarItem.class);
    }
    return new SubtitleView(getContext());
  }

  /**
   * Inner class, so at tap time it reads the enclosing bar's eventListener instead of holding its
   * own copy.
   */
  private class SubtitleView extends LinearLayout implements View.OnClickListener, TitleBarItem {

    public static ChangeQuickRedirect patchRedirect;
    private TextView subtitleView;
    private TextView titleView;

    /**
     * Public entry point that delegates all view building to the private two-argument constructor,
     * then runs its own patch check.
     */
    public SubtitleView(Context context){
      this(context, null);
      if (PatchProxy.isSupport(new Object[]{SubtitleTitleBar.this, context}, this, patchRedirect, false,
              "0c9b6cad6a7ea0dd77e09a5d77243595", 4611686018427387904L,
              new Class[]{SubtitleTitleBar.class, Context.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{SubtitleTitleBar.this, context}, this, patchRedirect, false,
                "0c9b6cad6a7ea0dd77e09a5d77243595", new Class[]{SubtitleTitleBar.class, Context.class},
                Void.TYPE);
      }
    }

    /**
     * The attrs argument is not forwarded, so super always receives null. Two guards run in turn,
     * one keyed on the outer bar and context and one on context alone, and either one returns
     * before any child view is built.
     */
    private SubtitleView(Context context, AttributeSet attrs){
      super(context, null);
      if (PatchProxy.isSupport(new Object[]{SubtitleTitleBar.this, context, null}, this, patchRedirect, false,
              "088ed8e489f03ecfdf5693589478f531", 4611686018427387904L,
              new Class[]{SubtitleTitleBar.class, Context.class, AttributeSet.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{SubtitleTitleBar.this, context, null}, this, patchRedirect, false,
                "088ed8e489f03ecfdf5693589478f531",
                new Class[]{SubtitleTitleBar.class, Context.class, AttributeSet.class}, Void.TYPE);
        return;
      }
      if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false,
              "065a21f2e616d9f8c9231d31fc3b7484", 4611686018427387904L, new Class[]{Context
                      .class}, Void.TYPE)) {
        PatchProxy
                .accessDispatch(new Object[]{context}, this, patchRedirect, false, "065a21f2e616d9f8c9231d31fc3b7484",
                        new Class[]{Context.class}, Void.TYPE);
        return;
      }
      // Vertical orientation with horizontal centring keeps both lines centred under each other
      // whatever their widths.
      setOrientation(LinearLayout.VERTICAL);
      setGravity(Gravity.CENTER_HORIZONTAL);

      this.titleView = new TextView(context);
      // A 15sp title sits over an 11sp subtitle; each is a single line, and text too long for the
      // bar is cut at the end with an ellipsis.
      this.titleView.setTextSize(15.0F);
      this.titleView.setSingleLine();
      this.titleView.setEllipsize(TextUtils.TruncateAt.END);
      // -2 is LayoutParams.WRAP_CONTENT for width and height, so each line is only as wide as its
      // text and the parent's centring applies.
      this.titleView
              .setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

      this.subtitleView = new TextView(context);
      this.subtitleView.setTextSize(11.0F);
      this.subtitleView.setSingleLine();
      this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
      this.subtitleView
              .setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

      // The order of addView fixes the vertical order: title first, subtitle second.
      addView(this.titleView);
      addView(this.subtitleView);

      // The whole item is the click target rather than each text view, so a tap on either line
      // raises the same event.
      setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
      if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false,
              "1e5a3aa96bb530106ed09022bc879017", 4611686018427387904L, new Class[]{View.class},
              Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "1e5a3aa96bb530106ed09022bc879017",
                new Class[]{View.class}, Void.TYPE);
        return;
      }
      // With no listener the tap is dropped. A JSONException from put is ignored and the event is
      // still delivered, so the listener could then receive an object without the status key.
      if (SubtitleTitleBar.this.eventListener != null) {
        JSONObject event = new JSONObject();
        try {
          event.put("status", "action");
        } catch (JSONException ignored) {
        }
        SubtitleTitleBar.this.eventListener.onEvent(event);
      }
    }

    @Override
    public void setTitleContentParams(JSONObject params){
      if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false,
              "832568faea88f88b40d4ef30e3d21423", 4611686018427387904L, new Class[]{JSONObject
                      .class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false,
                "832568faea88f88b40d4ef30e3d21423", new Class[]{JSONObject.class},
                Void.TYPE);
        return;
      }
      // optString with an empty default means a missing key clears that line instead of keeping
      // old text. For example, {"title":"Home"} shows Home and an empty subtitle. params itself
      // must be non-null.
      String subtitle = params.optString("subtitle", "");
      String title = params.optString("title", "");
      this.subtitleView.setText(subtitle);
      this.titleView.setText(title);
    }

    @Override
    public void setTitleText(String title){
      if (PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false,
              "2fa00f94a32358f32f7ee015f5416875", 4611686018427387904L, new Class[]{String
                      .class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false,
                "2fa00f94a32358f32f7ee015f5416875", new Class[]{String.class},
                Void.TYPE);
        return;
      }
      // A null or empty title is ignored and the previous title stays. Otherwise the string is
      // parsed as HTML, so <b>Sale</b> renders bold. Any Throwable from parsing or setting is
      // swallowed.
      if (!TextUtils.isEmpty(title)) {
        try {
          this.titleView.setText(Html.fromHtml(title));
          return;
        } catch (Throwable ignored) {
          return;
        }
      }
    }
  }
}
