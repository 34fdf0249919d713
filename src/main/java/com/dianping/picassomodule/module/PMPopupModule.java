/*
 * Bridge module registered as "modulePopup" that opens pages as floating popups and closes them.
 * popup turns the JSON options into Intent extras for height limits, margins, corner radii
 * (through setRadius), tap-outside dismissal and animation direction. It then starts an
 * ACTION_VIEW activity from the controller's context and answers the bridge with null. The three
 * dismiss methods post a task through the controller's VCExecutor that finishes the hosting
 * Activity. Afterwards they may open a URL inside this app's package or, when the HoloAgent
 * reports no login, call the bridge's gotoLogin.
 */
package com.dianping.picassomodule.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.agentsdk.agent.HoloAgent;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoVC;
import com.dianping.picassocontroller.vc.VCExecutor;
import com.dianping.picassomodule.fragments.dialog.DialogAnimations;
import com.dianping.picassomodule.protocols.PicassoModuleHost;
import com.dianping.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * picasso sdk 悬浮模块
 */
@PCSBModule(name = "modulePopup", stringify = true)
@Keep
public class PMPopupModule {

  /**
   * Static patch hook; when a patch matches a method's signature key, PatchProxy routes that call
   * to the patch and the body below is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Runs directly on the bridge call, with no posted task, and only calls back after trying to
   * start the popup.
   */
  @PCSBMethod(name = "popup")
  @Keep
  public void popup(PicassoVC vc, JSONObject jsonObject, BridgeCallback bridge) {

    if (PatchProxy.isSupport(new Object[]{vc, jsonObject,
            bridge}, this, changeQuickRedirect, false, "b6dd04357996d2cd88174c39c90222e3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{vc, jsonObject, bridge}, this, changeQuickRedirect, false, "b6dd04357996d2cd88174c39c90222e3");
      return;
    }

    String url = jsonObject.optString("url");
    // A missing or empty url ends the call here without invoking the bridge callback.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    // optInt yields 0 when "direction" is absent. The same value drives both the anim_direction
    // extra and the transition chosen below.
    int direction = jsonObject.optInt("direction");
    Context context = vc.getContext();
    // -1 means a margin was not given; only values of 0 or more become extras.
    int left = -1;
    int right = -1;
    int top = -1;
    int bottom = -1;
    String newUrl = url;
    // Links to the module page are pointed at its popup variant; String.replace changes every
    // occurrence, and any other URL is passed on unchanged.
    if (url.contains("picassomodules?")) {
      newUrl = url.replace("picassomodules?", "picassomodulespop?");
    }
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
    // type defaults to -1 when absent; the same lookup later decides whether the enter transition
    // is overridden.
    intent.putExtra("type", jsonObject.optInt("type", -1));
    intent.putExtra("finish_on_touch_outside", jsonObject.optBoolean("clickMaskToDismiss", false));
    intent.putExtra("anim_direction", direction);

    // Heights are in dp and are sent only when positive. For example, maxHeight 400 becomes
    // dip2px(context, 400), while 0 or an absent key adds no extra.
    int maxHeight = jsonObject.optInt("maxHeight", -1);
    if (maxHeight > 0) {
      intent.putExtra("max_height", ViewUtils.dip2px(context, maxHeight));
    }
    int minHeight = jsonObject.optInt("minHeight", -1);
    if (minHeight > 0) {
      intent.putExtra("min_height", ViewUtils.dip2px(context, minHeight));
    }
    // Adds either a single corner radius or a per-corner setup, depending on the JSON type of
    // "cornerRadius".
    setRadius(context, intent, jsonObject);
    JSONObject margin = jsonObject.optJSONObject("margin");
    if (margin != null) {
      // Each side is checked on its own, and 0 counts as set. For example,
      // {"leftMargin":0,"topMargin":12} puts space_left = dip2px(0) and space_top = dip2px(12),
      // while right and bottom get no extra.
      left = margin.optInt("leftMargin", -1);
      if (left >= 0) {
        intent.putExtra("space_left", ViewUtils.dip2px(context.getApplicationContext(), left));
      }

      top = margin.optInt("topMargin", -1);
      if (top >= 0) {
        intent.putExtra("space_top", ViewUtils.dip2px(context.getApplicationContext(), top));
      }

      right = margin.optInt("rightMargin", -1);
      if (right >= 0) {
        intent.putExtra("space_right", ViewUtils.dip2px(context.getApplicationContext(), right));
      }
      bottom = margin.optInt("bottomMargin", -1);
      if (bottom >= 0) {
        intent.putExtra("space_bottom", ViewUtils.dip2px(context.getApplicationContext(), bottom));
      }

    }

    // Any failure to start the activity is swallowed, so the transition and the callback below
    // still run.
    try {
      context.startActivity(intent);
    } catch (Exception e) {
    }

    // Only a Context that is an Activity can override the transition, and only when type is
    // positive. The enter animation comes from the direction; 0 means no exit animation.
    if (context instanceof Activity && jsonObject.optInt("type", -1) > 0) {
      ((Activity) context).overridePendingTransition(DialogAnimations.getAnimRes(direction), 0);
    }

    // Answers with null whether or not the activity actually started.
    bridge.callback(null);
  }

  /**
   * A plain integer gives a uniform radius. An object gives one radius plus flags marking which
   * corners use it; any other type adds no extra.
   */
  private static void setRadius(Context context, Intent intent, JSONObject jsonObject) {
    if (PatchProxy.isSupport(new Object[]{context, intent, jsonObject}, null, changeQuickRedirect, true, "3bab63e1f6da69ddb44b95b064169c30", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, intent, jsonObject}, null, changeQuickRedirect, true, "3bab63e1f6da69ddb44b95b064169c30");
      return;
    }

    // opt returns an Integer only for whole-number JSON values. A value such as 8.5 skips this
    // branch, and because it is not an object either, no radius extra is set.
    if (jsonObject.opt("cornerRadius") instanceof Integer) {
      intent.putExtra("corner_radius", ViewUtils.dip2px(context, jsonObject.optInt("cornerRadius")));
    } else {
      // A missing "radius" key falls back to 0 through optInt. Each corner flag defaults to false,
      // so an empty object rounds no corner.
      JSONObject radius = jsonObject.optJSONObject("cornerRadius");
      if (radius != null) {
        intent.putExtra("custom_corner_radius", ViewUtils.dip2px(context, radius.optInt("radius")));
        intent.putExtra("top_left_corners", radius.optBoolean("leftTop", false));
        intent.putExtra("top_right_corners", radius.optBoolean("rightTop", false));
        intent.putExtra("bottom_right_corners", radius.optBoolean("rightBottom", false));
        intent.putExtra("bottom_left_corners", radius.optBoolean("leftBottom", false));
      }
    }
  }

  /**
   * Takes no payload or callback; it only closes the popup.
   */
  @PCSBMethod(name = "dismiss")
  @Keep
  public void dismiss(final PicassoVC viewController) {
    if (PatchProxy.isSupport(new Object[]{viewController}, this, changeQuickRedirect, false, "b5103497aefd78310110d45cab4ced24", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController}, this, changeQuickRedirect, false, "b5103497aefd78310110d45cab4ced24");
      return;
    }
    ((VCExecutor) viewController).post(new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "89530493e358b72ba882f6b8996f13fe", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "89530493e358b72ba882f6b8996f13fe");
          return;
        }

        // Finishing happens inside the posted task and only when the controller's context is an
        // Activity; otherwise nothing happens.
        Context context = viewController.getContext();
        if (context instanceof Activity) {
          ((Activity) context).finish();
        }
      }
    });
  }

  @PCSBMethod(name = "dismissAndNavigateTo")
  @Keep
  public void dismissAndNavigateTo(final PicassoVC viewController, final JSONObject params) {
    if (PatchProxy.isSupport(new Object[]{viewController, params}, this, changeQuickRedirect, false, "c345b8ca6998a84b337563bdd7d5f0a6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, params}, this, changeQuickRedirect, false, "c345b8ca6998a84b337563bdd7d5f0a6");
      return;
    }

    ((VCExecutor) viewController).post(new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "736fb1e46c79e070eefb0264b5b00735", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "736fb1e46c79e070eefb0264b5b00735");
          return;
        }

        // The popup Activity is finished before the next page starts, and the navigation still
        // runs when the context is not an Activity.
        Context context = viewController.getContext();
        if (context instanceof Activity) {
          ((Activity) context).finish();
        }

        String url = params.optString("url");
        if (!TextUtils.isEmpty(url)) {
          Intent intent = new Intent(Intent.ACTION_VIEW,
              Uri.parse(url));
          // Starting an activity from a Context that is not an Activity requires
          // FLAG_ACTIVITY_NEW_TASK on Android.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // Resolution is limited to this app's own package, so the URL cannot open an activity
          // from another app.
          intent.setPackage(viewController.getContext().getPackageName());
          viewController.getContext().startActivity(intent);
        }

      }
    });
  }

  @PCSBMethod(name = "dismissAndLogin")
  @Keep
  public void dismissAndLogin(final PicassoVC viewController, final JSONObject params) {
    if (PatchProxy.isSupport(new Object[]{viewController, params}, this, changeQuickRedirect, false, "30f6cbf364a24ef1873d6eae4eef38c6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, params}, this, changeQuickRedirect, false, "30f6cbf364a24ef1873d6eae4eef38c6");
      return;
    }

    ((VCExecutor) viewController).post(new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "48b362ead92e2eb34aafece17678b2b6", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "48b362ead92e2eb34aafece17678b2b6");
          return;
        }

        Context context = viewController.getContext();
        if (context instanceof Activity) {
          ((Activity) context).finish();
        }

        // The popup closes first. Login is requested only when a HoloAgent exists and reports no
        // login; otherwise the call ends with just the finish.
        HoloAgent agent = ((PicassoModuleHost) viewController).getHoloAgent();
        if (agent != null && !agent.isLogined()) {
          ((PicassoModuleHost) viewController).getBridge().gotoLogin();
        }
      }
    });
  }
}
