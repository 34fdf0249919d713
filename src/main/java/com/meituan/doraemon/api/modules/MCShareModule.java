/*
 * Implements a single bridge call, share. It validates share parameters from the argument map,
 * packs them into an MCShareInfo and hands that, with the current activity, to the IShareAdapter
 * from APIEnviroment. The caller's callback goes to the adapter and is also held in shareCallback,
 * so that onActivityResult can report the outcome of a result returned under request code 61011.
 * That field is cleared after one such result and in onDestroy, so at most one pending share is
 * tracked, and a newer share overwrites the older callback. Each validation failure or exception
 * ends the call with a single ErrorCodeMsg report.
 */
package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.share.IShareAdapter;
import com.meituan.doraemon.share.MCShareInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCShareModule extends MCBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set just before toShare runs and read only by onActivityResult; null means no share result
     * is awaited.
     */
    private IModuleResultCallback shareCallback;

    public MCShareModule(MCContext mcContext) {
        super(mcContext);
        if (PatchProxy.isSupport(new Object[]{mcContext}, this, changeQuickRedirect, false, "4dbc19f61301315932631b3c3e74fe51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mcContext}, this, changeQuickRedirect, false, "4dbc19f61301315932631b3c3e74fe51");
        }
    }


    /**
     * 调用主机app的功能
     *
     * @param methodKey          要调用的方法key
     * @param paramsArgumentMap  方法参数,也有可能为null
     * @param callback           回调
     *                           key:  share
     *                           data: title desc url image channels miniProgram
     */
    @Override
    public void invoke(@NonNull String methodKey, IModuleMethodArgumentMap paramsArgumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{methodKey, paramsArgumentMap, callback}, this, changeQuickRedirect, false, "ac773c3337407ff8c8cc9a0412a587fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, paramsArgumentMap, callback}, this, changeQuickRedirect, false, "ac773c3337407ff8c8cc9a0412a587fe");
            return;
        }
        switch (methodKey) {
            case "share":
                showShare(paramsArgumentMap, callback);
                break;
            default:
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);
                break;
        }
    }


    /**
     * Maps a channel number to whether the app's manifest metadata declares the needed key: 0
     * accepts any of the three keys, 1 and 2 need weixin_key, 3 and 4 need tencent_qq_appid, 5
     * needs sina_weibo_key, and any other number gives false. If the package lookup throws
     * NameNotFoundException, all three flags stay false and every channel reports false; with only
     * weixin_key present, channels 0 and 1 give true and channel 5 gives false.
     */
    private boolean isShareEnable(int channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, "80d370b9ae3eb1a14b3783f99b730d3b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, "80d370b9ae3eb1a14b3783f99b730d3b");
        }
        boolean weiXinEnable = false;
        boolean qqEnable = false;
        boolean weiboEnable = false;
        try {
            // Reads metadata for the current activity's own package, requesting GET_META_DATA so
            // that metaData is filled in.
            ApplicationInfo appInfo = getCurrentActivity().getPackageManager()
                    .getApplicationInfo(getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA);
            weiXinEnable = (appInfo.metaData.get("weixin_key") != null);
            qqEnable = (appInfo.metaData.get("tencent_qq_appid") != null);
            weiboEnable = (appInfo.metaData.get("sina_weibo_key") != null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        switch (channel) {
            case 0:
                return weiXinEnable || qqEnable || weiboEnable;
            case 1:
            case 2:
                return weiXinEnable;
            case 3:
            case 4:
                return qqEnable;
            case 5:
                return weiboEnable;
        }

        return false;
    }


    private void showShare(IModuleMethodArgumentMap paramsArgumentMap, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "70bada3d3d796a6eeee89c9ed0e785a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "70bada3d3d796a6eeee89c9ed0e785a6");
            return;
        }
        if (paramsArgumentMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // Checked before any argument parsing, since the adapter is later handed the current
        // activity.
        if (getCurrentActivity() == null) {
            MCLog.e("getCurrentActivity == null");
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        /*
         * 必须参数
         * */
        String title, desc, url, image = "";
        // All four defaults are empty, so an absent or non-String value is caught by the single
        // required-field check below.
        title = desc = url = "";
        String wxMiniId, wxMiniPath = "";
        // Mini-program id and path stay empty unless a valid miniProgram map is supplied, and the
        // empty values are passed to MCShareInfo as they are.
        wxMiniId = wxMiniPath = "";
        // Used when channels is absent or of Null type; a Number is read with getInt, and any
        // other type fails.
        int channels = 0;
        if (paramsArgumentMap.hasKey("desc") && paramsArgumentMap.getType("desc") == ModuleArgumentType.String) {
            desc = paramsArgumentMap.getString("desc");
        }

        if (paramsArgumentMap.hasKey("title") && paramsArgumentMap.getType("title") == ModuleArgumentType.String) {
            title = paramsArgumentMap.getString("title");
        }
        if (paramsArgumentMap.hasKey("url") && paramsArgumentMap.getType("url") == ModuleArgumentType.String) {
            url = paramsArgumentMap.getString("url");
        }

        if (paramsArgumentMap.hasKey("image") && paramsArgumentMap.getType("image") == ModuleArgumentType.String) {
            image = paramsArgumentMap.getString("image");
        }

        // All four of title, desc, url and image are required; a single empty value, such as image
        // = "", rejects the request even when the rest are set.
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || TextUtils.isEmpty(image)) {
            MCLog.e("分享缺少必填参数title|desc|url|image");
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        if (paramsArgumentMap.hasKey("channels")) {
            ModuleArgumentType type = paramsArgumentMap.getType("channels");
            if (type == ModuleArgumentType.Number) {
                channels = paramsArgumentMap.getInt("channels");
            } else if (type != ModuleArgumentType.Null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }
        // Both ends are checked here: below 0 or above 5 fails, while 0 through 5 pass.
        if (channels < 0 || channels > 5) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // miniProgram is optional, but once present it must pass the Map-or-Null type check and
        // then resolve to a map holding a String id and a String path, so {id: "x"} with no path
        // fails.
        if (paramsArgumentMap.hasKey("miniProgram")) {
            ModuleArgumentType type = paramsArgumentMap.getType("miniProgram");
            if (type != ModuleArgumentType.Map && type != ModuleArgumentType.Null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }

            final IModuleMethodArgumentMap paramsArgumentMap1 = paramsArgumentMap.getMap("miniProgram");
            if (paramsArgumentMap1 == null ||
                    !paramsArgumentMap1.hasKey("id") || paramsArgumentMap1.getType("id") != ModuleArgumentType.String ||
                    !paramsArgumentMap1.hasKey("path") || paramsArgumentMap1.getType("path") != ModuleArgumentType.String) {

                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }

            wxMiniId = paramsArgumentMap1.getString("id");
            wxMiniPath = paramsArgumentMap1.getString("path");


        }


        try {
            IShareAdapter shareAdapter = APIEnviroment.getInstance().getShareAdapter();
            // The activity is checked again alongside the adapter; if either is null the call ends
            // with a context error before shareCallback is touched.
            if (shareAdapter == null || getCurrentActivity() == null) {
                ErrorCodeMsg.contextErrorCallBack(callback);
                return;
            }
            MCShareInfo shareInfo = new MCShareInfo();
            shareInfo.setChannels(channels);
            shareInfo.setDesc(desc);
            shareInfo.setImage(image);
            shareInfo.setTitle(title);
            shareInfo.setUrl(url);
            shareInfo.setWxMiniId(wxMiniId);
            shareInfo.setWxMiniPath(wxMiniPath);
            // Stored before toShare so that a result delivered through onActivityResult can still
            // reach this callback; the same callback is also given to the adapter.
            shareCallback = callback;
            shareAdapter.toShare(getCurrentActivity(), shareInfo, callback);
        } catch (Exception e) {
            // Logs the cause when there is one, otherwise wraps the exception's message in a new
            // Throwable, and then reports a context error to the caller.
            MCLog.codeLog("MCShareModule", e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause());
            e.printStackTrace();
            ErrorCodeMsg.contextErrorCallBack(callback);
        }
    }


    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7b4b5e89d455d2c85913adeaf5c0891f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7b4b5e89d455d2c85913adeaf5c0891f");
            return;
        }
        // Drops the pending callback so that an activity result arriving after destruction is not
        // reported.
        shareCallback = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{activity, requestCode, resultCode, data}, this, changeQuickRedirect, false, "69eb1c51dbf9af75a7550c34e8ecae1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, requestCode, resultCode, data}, this, changeQuickRedirect, false, "69eb1c51dbf9af75a7550c34e8ecae1c");
            return;
        }
        // The base class sees every result, but only request code 61011 with a pending callback is
        // handled here.
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (requestCode == 61011 && shareCallback != null) {
            // The shareChannel extra is checked first, so an extra equal to "更多" fails with code
            // 3001 even when resultCode is RESULT_OK. Otherwise RESULT_OK succeeds,
            // RESULT_CANCELED fails with code 3000, and any other code gives a context error.
            if (data != null && "更多".equals(data.getStringExtra("shareChannel"))) {
                ErrorCodeMsg.errorCallBack(3001, shareCallback);
            } else if (resultCode == Activity.RESULT_OK) {
                ErrorCodeMsg.defSuccessCallBack(shareCallback);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ErrorCodeMsg.errorCallBack(3000, shareCallback);
            } else {
                ErrorCodeMsg.contextErrorCallBack(shareCallback);
            }
            // Cleared after a single report so the same callback is not completed twice through
            // this path.
            shareCallback = null;
        }

    }

    @NonNull
    @Override
    public String getModuleName() {
        return "MCShareModule";
    }

    @Override
    public int getScheduleMode() {
        return 1;
    }

}
