/*
 * Receiver that coordinates push state with other apps over the COMMUNICATE action and forwards
 * package install and remove events to MtmpService. COMMUNICATE messages carry an integer "type".
 * Types 1 and 3 store a token in TokenStore. Type 2 answers a token query with a type 3 reply to
 * the asking package, or starts the service when no token is cached. Type 4 stops the push
 * bootstrap, and type 5 compares election time and version with the sender to decide whether this
 * app stops. Token-receive broadcasts also overwrite the stored token.
 */
package com.sankuai.mtmp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtmp.PushBootstrap;
import com.sankuai.mtmp.service.MtmpService;
import com.sankuai.mtmp.type.TokenStore;

public class CommunicateReceiver extends BroadcastReceiver {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onReceive(Context context, Intent intent) {
    // When PatchProxy reports a replacement through changeQuickRedirect, the call is dispatched
    // there and the body below is skipped.
    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "1d09536ef8b12e2b8c115f4fe04d9743", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "1d09536ef8b12e2b8c115f4fe04d9743");
      return;
    }
    String action = intent.getAction();
    if("com.sankuai.mtmp.COMMUNICATE".equals(action)){
      // A missing extra yields -1, which matches no case, so the message is ignored.
      int type = intent.getIntExtra("type", -1);
      switch (type){
        case 1:
          String token = intent.getStringExtra("token");
          TokenStore.getInstance(context).setToken(token);
          break;
        case 2:
          String cachedToken = TokenStore.getInstance(context).getToken();
          if(!TextUtils.isEmpty(cachedToken)){
            Intent tokenIntent = new Intent("com.sankuai.mtmp.COMMUNICATE");
            // setPackage limits delivery of the reply to the package named in the "source" extra.
            tokenIntent.setPackage(intent.getStringExtra("source"));
            tokenIntent.putExtra("type", 3);
            tokenIntent.putExtra("token", cachedToken);
            context.sendBroadcast(tokenIntent);
          } else {
            Intent delayIntent = new Intent(context, MtmpService.class);
            delayIntent.setAction("com.sankuai.mtmp.service.start");
            context.startService(delayIntent);
          }
          break;
        case 3:
          String longToken = intent.getStringExtra("token");
          TokenStore.getInstance(context).setToken(longToken);
          // Type 3 is the reply that case 2 sends. After the token is stored, the push bootstrap
          // is started, which type 1 does not do.
          PushBootstrap.start(context);
          break;
        case 4:
          PushBootstrap.stop(context);
          break;
        case 5:
          SharedPreferences pref = context.getSharedPreferences("push", Context.MODE_PRIVATE);
          long electedTime = pref.getLong("electedTime", -1);
          long time = intent.getLongExtra("time", -1);
          String version = intent.getStringExtra("version");

          boolean isOld = false;
          String versionName = "0.7.9.6";
          if(electedTime > time)
            isOld = true;
          else if(electedTime < time)
            isOld = false;
          else {
            if(versionName.equals(version)){
              String packName = context.getPackageName();
              String packName2 = intent.getStringExtra("packageName");
              isOld = String.CASE_INSENSITIVE_ORDER.compare(packName, packName2) < 0;
            } else {
              isOld = versionName.compareTo(version) < 0;
            }
          }
          if(isOld){
            PushBootstrap.stop(context);
          }
          break;
      }
    } else if("com.sankuai.mtmp.token.receive".equals(action)){
      String token = intent.getStringExtra("token");
      TokenStore.getInstance(context).setToken(token);
    } else if (TextUtils.equals(action, "android.intent.action.PACKAGE_ADDED")){
      Intent pkgAddedIntent = new Intent(context, MtmpService.class);
      pkgAddedIntent.setAction("com.sankuai.mtmp.package.added");
      // A package broadcast carries a package:<name> data URI, so the scheme-specific part is the
      // bare package name.
      pkgAddedIntent.putExtra("package_name", intent.getData().getSchemeSpecificPart());
      context.startService(pkgAddedIntent);
    } else if (TextUtils.equals(action, "android.intent.action.PACKAGE_REMOVED")){
      Intent pkgRemoveIntent = new Intent(context, MtmpService.class);
      pkgRemoveIntent.setAction("com.sankuai.mtmp.package.removed");
      pkgRemoveIntent.putExtra("package_name", intent.getData().getSchemeSpecificPart());
      context.startService(pkgRemoveIntent);
    }
  }
}
