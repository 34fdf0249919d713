/*
 * Exposes mini-app self-update to the bridge: invoke maps three string keys to a synchronous
 * update check, a package download and a reload request, each keyed by the mini-app id from
 * getMiniAppEvn(). Results go back only through the IModuleResultCallback, and unknown keys fail
 * through ErrorCodeMsg and are logged. resetMiniApp is not reached through invoke and clears the
 * context's stored resources.
 */
package com.meituan.doraemon.modules;

import android.support.annotation.NonNull;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.sdk.install.IDownloadCallback;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.doraemon.sdk.update.MCUpdateManager;

/**
 * 小程序自更新的功能封装
 */
public class MCUpdateModule extends MCBaseModule {
  private static final String COMPONENT_NAME = "MCUpdateManager";
  /**
   * The bridge sends these string values, not the field names, so the check is called as
   * onCheckForUpdate.
   */
  private interface MethodKey{
    String checkForUpdate = "onCheckForUpdate";
    String applyupdate = "applyUpdate";
    String onUpdate = "onUpdate";
  }

  public MCUpdateModule(MCContext context) {
    super(context);
  }

  @Override
  public void invoke(String methodKey, IModuleMethodArgumentMap argument, IModuleResultCallback callback) {
    switch (methodKey) {
      case MethodKey.checkForUpdate:
        onCheckForUpdate(callback);
        break;
      case MethodKey.applyupdate:
        applyUpdate(callback);
        break;
      case MethodKey.onUpdate:
        onUpdate(callback);
        break;
      default:
        ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
        MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
    }
  }

  private void onCheckForUpdate(IModuleResultCallback callback) {
    // The check runs synchronously on the calling thread, and its boolean is returned under the
    // key hasUpdate.
    boolean hasUpdate = MCUpdateManager.checkUpdateMRN(getMiniAppEvn()
            .getMiniAppId());
    IModuleMethodArgumentMap argument = getModuleArgumentFactory().createMethodArgumentMapInstance();
    argument.putBoolean("hasUpdate", hasUpdate);
    callback.success(argument);
  }

  private void onUpdate(IModuleResultCallback callback) {
    MCUpdateManager.downloadPackageMRN(getMiniAppEvn().getMiniAppId(), new IDownloadCallback() {
      @Override
      public void onDownloadFail(int errorCode, String msg) {
        // Only the outcome is forwarded: errors pass through unchanged, and on success the
        // downloaded filePath is dropped and null is sent.
        callback.fail(errorCode, msg);
      }

      @Override
      public void onDownloadSuccess(String filePath) {
        callback.success(null);
      }
    });
  }

  private void applyUpdate(IModuleResultCallback callback) {
    // The payload comes from plain formatting, so id abc gives {miniAppId:abc}, and success is
    // reported right after sending, without waiting for any reload.
    MCEventRouter.getInstance().send("miniapp:reload", String.format("{miniAppId:%s}", getMiniAppEvn().getMiniAppId()));
    ErrorCodeMsg.defSuccessCallBack(callback);
  }

  /**
   * 清除appkey下所有的资源
   * @return 错误码
   */
  public int resetMiniApp() {
    // Returns 0 when clearStorageResource succeeds and 4013 when it reports false.
    boolean result = getMCContext().clearStorageResource();
    int errorCode = 0;
    if (!result) {
      errorCode = 4013;
    }
    return errorCode;
  }

  @NonNull
  @Override
  public String getModuleName() {
    return COMPONENT_NAME;
  }
}
