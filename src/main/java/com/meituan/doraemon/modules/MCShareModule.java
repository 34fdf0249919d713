/*
 * Exposes one callable method, share, which checks its arguments and hands a filled MCShareInfo,
 * together with the current activity, to the share adapter held by MCEnviroment. title, desc and
 * url are required and must be non-empty; image, channel and the miniProgram id and path are
 * optional. Success is reported once the adapter call returns, while a missing adapter or
 * activity, or any exception thrown on the way, is reported as a context error.
 */
package com.meituan.doraemon.modules;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.share.MCShareInfo;

public class MCShareModule extends MCBaseModule {
    public MCShareModule(MCContext mcContext) {
        super(mcContext);
    }

    @Override
    public int getScheduleMode() {
        return 1;
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "MCShareModule";
    }

    @Override
    public void invoke(
            @NonNull String methodKey, IModuleMethodArgumentMap methodArgumentObject,
            IModuleResultCallback moduleResultCallback) {
        switch (methodKey) {
            case "share":
                showShare(methodArgumentObject, moduleResultCallback);
                break;
            // Unknown keys fail with code 1001 and are logged with the key.
            default:
                if (moduleResultCallback != null) {
                    moduleResultCallback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);//上报方法不存在
                break;
        }
    }

    /**
     * Reads the app's manifest meta-data for weixin_key, tencent_qq_appid and sina_weibo_key, then
     * maps a type to whether its key exists: 0 needs any of them, 1 and 2 the first, 3 and 4 the
     * second, 5 the third, and any other type gives false. If the package lookup fails, all three
     * flags stay false.
     */
    private boolean isShareEnable(int type) {
        boolean hasWxKey = false, hasQqKey = false, hasWbKey = false;
        try {
            ApplicationInfo appInfo = getCurrentActivity().getPackageManager().getApplicationInfo(
                    getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.get("weixin_key") != null) {
                hasWxKey = true;
            }
            if (appInfo.metaData.get("tencent_qq_appid") != null) {
                hasQqKey = true;
            }
            if (appInfo.metaData.get("sina_weibo_key") != null) {
                hasWbKey = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        switch (type) {
            case 0:
                return hasWxKey || hasQqKey || hasWbKey;
            case 1:
            case 2:
                return hasWxKey;
            case 3:
            case 4:
                return hasQqKey;
            case 5:
                return hasWbKey;
        }
        return false;
    }

    private void showShare(IModuleMethodArgumentMap methodArgumentObject, IModuleResultCallback moduleResultCallback) {
        // A null map is a parameter error; a missing activity is logged and reported as a context
        // error.
        if (methodArgumentObject == null) {
            ErrorCodeMsg.paramsErrorCallBack(moduleResultCallback);
            return;
        }
        if (getCurrentActivity() == null) {
            MCLog.e( "getCurrentActivity == null");
            ErrorCodeMsg.contextErrorCallBack(moduleResultCallback);
            return;
        }
        //必填-----------------------
        String desc = "";
        String title = "";
        String url = "";//必填
        if (methodArgumentObject.hasKey("desc")) {
            desc = methodArgumentObject.getString("desc");
        }
        if (methodArgumentObject.hasKey("title")) {
            title = methodArgumentObject.getString("title");
        }
        if (methodArgumentObject.hasKey("url")) {
            url = methodArgumentObject.getString("url");
        }
        // Keys that are present but hold an empty value fail the same way as absent ones.
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            MCLog.e( "分享缺少必填参数title|desc|url");
            ErrorCodeMsg.paramsErrorCallBack(moduleResultCallback);
            return;
        }


        //-----选填----
        String image = "";
        // Defaults used when an optional key is absent: no image, channel 0 and no mini-program
        // target.
        int channel = 0;
        String miniID = "";
        String miniPath = "";
        if (methodArgumentObject.hasKey("image")) {
            image = methodArgumentObject.getString("image");
        }
        if (methodArgumentObject.hasKey("channels")) {
            channel = methodArgumentObject.getInt("channels");
        }
        if (methodArgumentObject.hasKey("miniProgram")) {
            // id and path are read only when the nested map is non-null; otherwise both stay
            // empty.
            IModuleMethodArgumentMap miniProgram = methodArgumentObject.getMap("miniProgram");
            if (miniProgram != null) {
                miniID = miniProgram.getString("id");
                miniPath = miniProgram.getString("path");
            }
        }
        // Values below 0 or above 5 fall back to 0. For example, 7 and -1 both become 0.
        if (channel < 0 || channel > 5) {
            channel = 0;
        }
        try {
            // Without an adapter nothing is shared and the caller gets a context error.
            if (MCEnviroment.getShareAdapter() != null && getCurrentActivity() != null) {
                MCShareInfo info = new MCShareInfo();
                info.setChannels(channel);
                info.setDesc(desc);
                info.setImage(image);
                info.setTitle(title);
                info.setUrl(url);
                info.setWxMiniId(miniID);
                info.setWxMiniPath(miniPath);
                MCEnviroment.getShareAdapter().toShare(getCurrentActivity(), info);
                // Sent once toShare returns; the outcome of the share itself is not reported back.
                ErrorCodeMsg.defSuccessCallBack(moduleResultCallback);
            } else {
                ErrorCodeMsg.contextErrorCallBack(moduleResultCallback);
            }
        } catch (Exception e) {
            // Logs the exception's cause when there is one, otherwise a new Throwable carrying
            // only the message, then answers the caller with a context error.
            MCLog.codeLog("MCShareModule", e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause());
            e.printStackTrace();
            ErrorCodeMsg.contextErrorCallBack(moduleResultCallback);
        }
    }
}
