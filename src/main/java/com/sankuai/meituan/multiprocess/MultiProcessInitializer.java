/*
 * Connects a host app's BaseMultiProcessConfig to the module and reports child-process activity
 * lifecycle to the main process. initialize wraps the config in three delegating adapters and
 * stores them in MultiProcessEnv, HandlerProviderHolder and MainProcessHolder. It then calls
 * ProcessManager.init and registers lifecycle callbacks. The adapters call into the config on each
 * request instead of copying its values, so the config object stays in use after initialize
 * returns. The callbacks act only for ProcessIdentity activities and only where
 * ProcessManager.isMiniAppProcess is true, each sending an IPC event with the activity's biz and
 * identifier.
 */
package com.sankuai.meituan.multiprocess;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

/**
 * 模块内初始化
 */
public class MultiProcessInitializer {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 初始化
   * @param context 上下文
   * @param config config
   */
  public static void initialize(Context context, BaseMultiProcessConfig config) {
    // If a patch is registered, PatchProxy runs it instead and this whole setup is skipped.
    if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, true, "aa6409427644e2f39062ec20ebb3d787", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, true, "aa6409427644e2f39062ec20ebb3d787");
      return;
    }
    // Only the AppConfig part of config goes to MultiProcessEnv, wrapped so that each getter
    // forwards to config when called; MultiProcessEnv.init also passes this wrapper on to
    // AppContextHolder.
    MultiProcessEnv.init(context, new AppConfig() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      @NonNull
      public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "00618ce83512081823648c7707f3225f", 4611686018427387904L)) {
          return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "00618ce83512081823648c7707f3225f");
        }

        // Each getter here follows the same shape: a patch check, then the matching call on
        // config.
        return config.getAppVersion();
      }

      @Override
      public int getAppCatId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e4182b1e3bab053dfa5c1df33ca112c2", 4611686018427387904L)) {
          return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e4182b1e3bab053dfa5c1df33ca112c2");
        }

        return config.getAppCatId();
      }

      @Override
      @NonNull
      public String getAppName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3d2fd61362e40cc015d778a535ef4bd2", 4611686018427387904L)) {
          return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3d2fd61362e40cc015d778a535ef4bd2");
        }

        return config.getAppName();
      }

      @Override
      @NonNull
      public String getUUID() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fb8c037c19cbd967f3aed251b601545b", 4611686018427387904L)) {
          return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fb8c037c19cbd967f3aed251b601545b");
        }

        return config.getUUID();
      }

      @Override
      public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2ee3b7831f903bc6d0922597642eee44", 4611686018427387904L)) {
          return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2ee3b7831f903bc6d0922597642eee44");
        }

        // This answer decides whether BundleTransfer enforces MAX_DATA_SIZE.
        return config.isDebug();
      }

      @Override
      public boolean enableMultiProcess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fa007b5c482e9fc7997d32829b0ed788", 4611686018427387904L)) {
          return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fa007b5c482e9fc7997d32829b0ed788");
        }

        return config.enableMultiProcess();
      }
    });
    // Once this provider is set, HandlerProviderHolder does not fall back to its default, so if
    // config keeps the base class's null, the default main-process handler is null.
    HandlerProviderHolder.setProvider(new EventHandlerProvider() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public RequestHandler getDefaultMainProcessEventHandler() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b7647812e590b5a53d1d2a7ca6061ae1", 4611686018427387904L)) {
          return (RequestHandler) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b7647812e590b5a53d1d2a7ca6061ae1");
        }

        return config.getDefaultMainProcessEventHandler();
      }
    });

    // MainProcessHolder receives only the main and child activity lookups of config.
    MainProcessHolder.setActivityProvider(new ProcessActivityProvider() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      @NonNull
      public Class<? extends Activity> getMainProcessActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3ba4c875fb1ec96c195f292a4e8054e5", 4611686018427387904L)) {
          return (Class) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3ba4c875fb1ec96c195f292a4e8054e5");
        }

        // Called on each lookup, so config is asked every time rather than once at setup.
        return config.getMainProcessActivity();
      }

      @Override
      @NonNull
      public Class<? extends Activity>[] getChildProcessActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "70c8fe308df306b6a2a9eaffa8818887", 4611686018427387904L)) {
          return (Class[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "70c8fe308df306b6a2a9eaffa8818887");
        }

        return config.getChildProcessActivity();
      }
    });

    // Runs after all three holders are filled, so they are in place when ProcessManager
    // initializes.
    ProcessManager.getInstance().init(context);

    // Registration comes last and happens only for an Application context.
    registerLifecycle(context);
  }

  /**
   * 注册Activity生命周期的回调
   */
  private static void registerLifecycle(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3204d0aa8cafc37d990775bc4f59bcb0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3204d0aa8cafc37d990775bc4f59bcb0");
      return;
    }
    // With any other Context, such as an Activity, nothing is registered and no lifecycle events
    // are ever sent.
    if (!(context instanceof Application)) {
      return;
    }
    ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each callback first checks its own patch hook, then applies the two filters below.
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "551ef067ef68abec3c64eadf4c679a95", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "551ef067ef68abec3c64eadf4c679a95");
          return;
        }
        // Activities that do not implement ProcessIdentity are skipped in every callback, so only
        // opted-in pages report.
        if (!(activity instanceof ProcessIdentity)) {
          return;
        }
        ProcessIdentity processIdentity = (ProcessIdentity) activity;
        //子进程向主进程发送绑定通知
        if (ProcessManager.isMiniAppProcess(context)) {
          // Sends app:process_bind with the activity's biz and identifier and a null last
          // argument; the context checked here is the one captured from registerLifecycle.
          ProcessManager.getInstance().getIpcConnection().sendEvent("app:process_bind", getBizName(processIdentity), getIdentifierName(processIdentity), null);
        }
      }

      // Started, stopped and save-state are not reported; only create, resume, pause and destroy
      // send events.
      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "412a33df3e617b10f666e0af2f40eea3", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "412a33df3e617b10f666e0af2f40eea3");
          return;
        }
        if (!(activity instanceof ProcessIdentity)) {
          return;
        }
        ProcessIdentity processIdentity = (ProcessIdentity) activity;
        //子进程此Task处于前台
        if (ProcessManager.isMiniAppProcess(context)) {
          // Each resume sends app:process_show and each pause sends app:process_hide, with the
          // same biz and identifier pair as bind.
          ProcessManager.getInstance().getIpcConnection().sendEvent("app:process_show", getBizName(processIdentity), getIdentifierName(processIdentity), null);
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "0480b2e17eeec62d64cf4efa2f5f60e6", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "0480b2e17eeec62d64cf4efa2f5f60e6");
          return;
        }
        if (!(activity instanceof ProcessIdentity)) {
          return;
        }
        ProcessIdentity processIdentity = (ProcessIdentity) activity;
        //子进程此Task处于后台
        if (ProcessManager.isMiniAppProcess(context)) {
          // This is the pause counterpart of the show event, so one activity alternates show and
          // hide as it gains and loses focus.
          ProcessManager.getInstance().getIpcConnection().sendEvent("app:process_hide", getBizName(processIdentity), getIdentifierName(processIdentity), null);
        }
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "f50f309a30731444ccd3e03bdd0cdaef", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "f50f309a30731444ccd3e03bdd0cdaef");
          return;
        }
        if (!(activity instanceof ProcessIdentity)) {
          return;
        }
        ProcessIdentity processIdentity = (ProcessIdentity) activity;
        // Destroy sends app:process_activity_destroy under the same two filters, after the hide
        // sent on pause.
        if (ProcessManager.isMiniAppProcess(context)) {
          ProcessManager.getInstance().getIpcConnection().sendEvent("app:process_activity_destroy", getBizName(processIdentity), getIdentifierName(processIdentity), null);
        }
      }
    });
  }

  /**
   * Reads the biz straight from the activity; the value passes to sendEvent unchanged.
   */
  private static String fetchBiz(ProcessIdentity processIdentity) {
    if (PatchProxy.isSupport(new Object[]{processIdentity}, null, changeQuickRedirect, true, "9321bbaa056b2a409c6da327e93952bb", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{processIdentity}, null, changeQuickRedirect, true, "9321bbaa056b2a409c6da327e93952bb");
    }

    return processIdentity.getBiz();
  }

  /**
   * Public wrapper the callbacks use; the private fetchBiz carries the patch hook.
   */
  public static String getBizName(ProcessIdentity processIdentity) {
    return fetchBiz(processIdentity);
  }

  /**
   * Same shape as fetchBiz, for the identifier.
   */
  private static String fetchIdentifier(ProcessIdentity processIdentity) {
    if (PatchProxy.isSupport(new Object[]{processIdentity}, null, changeQuickRedirect, true, "c1faff50eec364ddc83c1c48b1ed40b8", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{processIdentity}, null, changeQuickRedirect, true, "c1faff50eec364ddc83c1c48b1ed40b8");
    }

    return processIdentity.getIdentifier();
  }

  /**
   * Public wrapper for fetchIdentifier, used alongside getBizName in each event.
   */
  public static String getIdentifierName(ProcessIdentity processIdentity) {
    return fetchIdentifier(processIdentity);
  }

}
