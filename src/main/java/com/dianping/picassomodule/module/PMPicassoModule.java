/*
 * Bridge module registered as "modulePainting" whose methods receive a view controller, a JSON
 * payload and a BridgeCallback. Each method first checks the controller's type, then hands a
 * Runnable to the controller's task queue (postTask, or VCExecutor.post for sendEvent) so the real
 * work runs later rather than during the bridge call. Inside the task the JSON is parsed into a
 * section, tab, module-group or view-controller model and passed to the wrapper's painting, or it
 * is forwarded to child-controller and load-completed handlers. Calls whose controller has the
 * wrong type do nothing, and no method here invokes the BridgeCallback. Child-controller updates
 * are followed by log, which sends render details to the debug logger only in debuggable builds.
 */
package com.dianping.picassomodule.module;

import com.dianping.picasso.PicassoManager;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoVC;
import com.dianping.picassocontroller.vc.VCExecutor;
import com.dianping.picassomodule.debug.PicassoDebugLogger;
import com.dianping.picassomodule.debug.PicassoLogPayload;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;
import com.dianping.picassomodule.model.module.ModuleJsonKt;
import com.dianping.picassomodule.model.vc.ViewControllerParser;
import com.dianping.picassomodule.protocols.PicassoModuleHost;
import com.dianping.shield.dynamic.agent.DynamicScrollTabAgent;
import com.dianping.shield.dynamic.protocols.LoadCompletedListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * picasso sdk template 处理模块
 */
@PCSBModule(name = "modulePainting", stringify = true)
public class PMPicassoModule {

  /**
   * Static patch hook shared by every method and Runnable in this class: while it holds a patch,
   * PatchProxy.isSupport can match a method's signature key, and the call then goes to
   * accessDispatch instead of the body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @PCSBMethod
  public void painting(PicassoVC viewController, final JSONObject object, final BridgeCallback bridge) {
    // When the patch claims this call, the body is skipped entirely; the same guard-then-return
    // shape opens every method and Runnable below.
    if (PatchProxy.isSupport(new Object[]{viewController, object,
            bridge}, this, changeQuickRedirect, false, "a93987976d22cb75e8b68d5f64d7e2a3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "a93987976d22cb75e8b68d5f64d7e2a3");
      return;
    }

    // Only PicassoHostWrapper controllers can be painted; any other controller is silently
    // ignored. Parsing the section JSON and painting both happen later, inside the posted task,
    // not during this bridge call.
    if (viewController instanceof PicassoHostWrapper) {
      ((PicassoHostWrapper) viewController).postTask(new Runnable() {
             @Override
             public void run() {
               if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a8232b3d6e1aea1da47bb92165afc601", 4611686018427387904L)) {
                 PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a8232b3d6e1aea1da47bb92165afc601");
                 return;
               }

               ((PicassoHostWrapper) viewController).painting(ModuleJsonKt.parseSectionInfo(object));
             }
           }
      );
    }
  }

  @PCSBMethod
  public void paintingTab(PicassoVC viewController, final JSONObject object, final BridgeCallback bridge) {
    if (PatchProxy.isSupport(new Object[]{viewController, object,
        bridge}, this, changeQuickRedirect, false, "b57fcb066bb30114637adf2173094459", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "b57fcb066bb30114637adf2173094459");
      return;
    }

    // The tab payload is handled only for host wrappers. Which parser is used is decided inside
    // the task, from the wrapper's chassis at the moment the task runs.
    if (viewController instanceof PicassoHostWrapper) {
      ((PicassoHostWrapper) viewController).postTask(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                         if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "89ae625b3096ef8e312586287f1b7fd8", 4611686018427387904L)) {
                                                           PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "89ae625b3096ef8e312586287f1b7fd8");
                                                           return;
                                                         }

                                                         // A DynamicScrollTabAgent chassis gets the payload
                                                         // parsed as a tab container; every other chassis,
                                                         // null included, gets it parsed as tab bar info. The
                                                         // painting call is the same either way.
                                                         if (((PicassoHostWrapper) viewController).getDynamicChassis() instanceof DynamicScrollTabAgent) {
                                                           ((PicassoHostWrapper) viewController).painting(ModuleJsonKt.parseTabContainer(object));
                                                         } else {
                                                           ((PicassoHostWrapper) viewController).painting(ModuleJsonKt.parseTabBarInfo(object));
                                                         }
                                                       }
                                                     }
      );
    }
  }

  @PCSBMethod
  public void paintingContainer(PicassoVC viewController, final JSONObject object, final BridgeCallback bridge) {
    if (PatchProxy.isSupport(new Object[]{viewController, object,
        bridge}, this, changeQuickRedirect, false, "9b40ada1fa5b3fa45126ffc46827ac55", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "9b40ada1fa5b3fa45126ffc46827ac55");
      return;
    }

    // Same flow as painting, but the JSON is parsed as a module group before it is painted.
    if (viewController instanceof PicassoHostWrapper) {
      ((PicassoHostWrapper) viewController).postTask(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                         if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ee8d534bcf0a17409c2fee99583f5fc1", 4611686018427387904L)) {
                                                           PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ee8d534bcf0a17409c2fee99583f5fc1");
                                                           return;
                                                         }

                                                         ((PicassoHostWrapper) viewController).painting(ModuleJsonKt.parseModuleGroup(object));
                                                       }
                                                     }
      );
    }
  }

  @PCSBMethod
  public void paintingModulesVC(PicassoVC viewController, final JSONObject object, final BridgeCallback bridge) {
    if (PatchProxy.isSupport(new Object[]{viewController, object,
            bridge}, this, changeQuickRedirect, false, "735cae2263c7d9b96f940a7fba133a22", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "735cae2263c7d9b96f940a7fba133a22");
      return;
    }

    // Same flow again, but the payload is read by ViewControllerParser as a view-controller config
    // rather than by the ModuleJsonKt parsers.
    if (viewController instanceof PicassoHostWrapper) {
      ((PicassoHostWrapper) viewController).postTask(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                         if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9cf811fbce87c51c07b8f232a402acd0", 4611686018427387904L)) {
                                                           PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9cf811fbce87c51c07b8f232a402acd0");
                                                           return;
                                                         }

                                                         ((PicassoHostWrapper) viewController).painting(ViewControllerParser.parseViewControllerConfig(object));
                                                       }
                                                     }
      );
    }
  }

  @PCSBMethod
  public void sendEvent(PicassoVC viewController, final JSONObject object, BridgeCallback bridge) {
    if (PatchProxy.isSupport(new Object[]{viewController, object,
            bridge}, this, changeQuickRedirect, false, "d0e541f64917ff115c25b7a5e95344cf", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "d0e541f64917ff115c25b7a5e95344cf");
      return;
    }

    // The type test is against PicassoModuleHost, but scheduling goes through the VCExecutor view
    // of the same controller. The JSON is forwarded unparsed to the host's sendEvent.
    if (viewController instanceof PicassoModuleHost) {
      ((VCExecutor) viewController).post(new Runnable() {
        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7c9c9a6782a225ada7b96435b900329a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7c9c9a6782a225ada7b96435b900329a");
            return;
          }

          ((PicassoModuleHost) viewController).sendEvent(object);
        }
      });
    }
  }

  @PCSBMethod
  public void paintingChildVC(PicassoVC viewController, final JSONObject object, BridgeCallback bridge) {
    if (PatchProxy.isSupport(new Object[]{viewController, object,
            bridge}, this, changeQuickRedirect, false, "ca31a19d5ec915ae103be15f2714bf79", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "ca31a19d5ec915ae103be15f2714bf79");
      return;
    }

    // The raw JSON goes straight to updateChildVC with no parsing step here, and is then logged.
    if (viewController instanceof PicassoHostWrapper) {
      ((PicassoHostWrapper) viewController).postTask(new Runnable() {
        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6ae34a383fb59a9bf94d47471c97f9e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6ae34a383fb59a9bf94d47471c97f9e7");
            return;
          }

          ((PicassoHostWrapper) viewController).updateChildVC(object);
          // Logging runs after the update inside the same task, so debug output reflects a child
          // controller that has already been updated.
          log(object, viewController);
        }
      });
    }

  }

  @PCSBMethod
  public void childVCNeedLayout(PicassoVC viewController, final JSONObject object, BridgeCallback bridge) {
    if (PatchProxy.isSupport(new Object[]{viewController, object,
            bridge}, this, changeQuickRedirect, false, "76c8595ebc8efcd294d83346aac658ca", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "76c8595ebc8efcd294d83346aac658ca");
      return;
    }

    // Mirrors paintingChildVC, except the wrapper's renderChildVC is called instead of
    // updateChildVC.
    if (viewController instanceof PicassoHostWrapper) {
      ((PicassoHostWrapper) viewController).postTask(new Runnable() {
        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3d2c9570cbf8373c9760e4b656bf08a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3d2c9570cbf8373c9760e4b656bf08a6");
            return;
          }

          ((PicassoHostWrapper) viewController).renderChildVC(object);
          log(object, viewController);
        }
      });
    }
  }

  /**
   * The payload is never read here, and nothing is logged.
   */
  @PCSBMethod
  public void loadCompleted(PicassoVC viewController, final JSONObject object, BridgeCallback bridge) {
    if (PatchProxy.isSupport(new Object[]{viewController, object,
        bridge}, this, changeQuickRedirect, false, "f580033d35bfcffd62027cbeaa2482c6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "f580033d35bfcffd62027cbeaa2482c6");
      return;
    }
    if (viewController instanceof PicassoHostWrapper) {
      ((PicassoHostWrapper) viewController).postTask(new Runnable() {
        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fbe1042aba6529c1d5c16c880d19167c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fbe1042aba6529c1d5c16c880d19167c");
            return;
          }

          // The chassis is notified only if it implements LoadCompletedListener; any other
          // chassis, or none, turns this call into a no-op.
          if (((PicassoHostWrapper) viewController).getDynamicChassis() instanceof LoadCompletedListener) {
            ((LoadCompletedListener) ((PicassoHostWrapper) viewController).getDynamicChassis()).onLoadCompleted();
          }
        }
      });
    }
  }

  @PCSBMethod
  public void childVCLoadCompleted(PicassoVC viewController, final JSONObject object, BridgeCallback bridge) {
    if (PatchProxy.isSupport(new Object[]{viewController, object,
        bridge}, this, changeQuickRedirect, false, "29c5b95e9fabef39c64bc27ffa4370e0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{viewController, object, bridge}, this, changeQuickRedirect, false, "29c5b95e9fabef39c64bc27ffa4370e0");
      return;
    }
    // Unlike loadCompleted, the payload is passed to the wrapper's notifyLoadCompleted, and the
    // call is logged afterwards.
    if (viewController instanceof PicassoHostWrapper) {
      ((PicassoHostWrapper) viewController).postTask(new Runnable() {
        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b7ac73e0178ed938b32279d6cece4c9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b7ac73e0178ed938b32279d6cece4c9d");
            return;
          }

          ((PicassoHostWrapper) viewController).notifyLoadCompleted(object);
          log(object, viewController);
        }
      });
    }
  }

  /**
   * Runs inside the posted tasks, after the wrapper has handled the payload.
   */
  private void log(JSONObject object, PicassoVC viewController) {
    if (PatchProxy.isSupport(new Object[]{object, viewController}, this, changeQuickRedirect, false, "1d35a679aa30bbd8dfe88ae66e395f06", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{object, viewController}, this, changeQuickRedirect, false, "1d35a679aa30bbd8dfe88ae66e395f06");
      return;
    }
    // Outside debuggable builds this returns at once, so the JSON is never pretty-printed or
    // serialised in release use.
    if (PicassoManager.isDebuggable()) {
      PicassoLogPayload picassoLogPayload = new PicassoLogPayload();
      picassoLogPayload.timestamp = PicassoDebugLogger.prettyPrintJson(object.toString());
      picassoLogPayload.message = viewController.describe();
      picassoLogPayload.tag = "render";
      picassoLogPayload.level = 200;
      // The controller must also implement PicassoModuleHost, because the source name is read
      // through this cast.
      picassoLogPayload.source = ((PicassoModuleHost) viewController).getHostName();
      picassoLogPayload.detail = PicassoDebugLogger.prettyPrintJson(object.toString());
      PicassoDebugLogger.getInstance().sendLog(picassoLogPayload);
    }
  }
}
