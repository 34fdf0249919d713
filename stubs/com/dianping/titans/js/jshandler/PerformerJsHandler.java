// Stand-in for com.dianping.titans (web container, not rebuilt here): the container's built-in bridge methods that the app answers through its AbstractJSBPerformer (TitansWebManager.getJSBPerformer()).
package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansadapter.TitansWebManager;
import com.dianping.titansmodel.apimodel.BindParam;
import com.dianping.titansmodel.apimodel.FingerprintParam;
import com.dianping.titansmodel.apimodel.PayParam;
import com.dianping.titansmodel.apimodel.ShareParam;
import com.dianping.titansmodel.apimodel.UploadPhotoParam;

import org.json.JSONObject;

/** 按 jsBean().method 把调用交给宿主的 performer；没有 performer 时以 fail 回答 */
public class PerformerJsHandler extends DelegatedJsHandler<JSONObject, Object> {

    /** 容器自带、由 performer 回答的方法名 */
    public static final String[] METHODS = {
            "bind", "login", "logout", "getUserInfo", "getLocation", "stopLocating", "getCity",
            "getFingerprint", "pay", "share", "uploadPhoto"
    };

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void exec() {
        AbstractJSBPerformer performer = TitansWebManager.getJSBPerformer();
        if (performer == null) {
            jsCallbackErrorMsg("ERR_NOT_SUPPORTED");
            return;
        }
        JSONObject args = jsBean().argsJson;
        IJSHandlerDelegate delegate = this;
        switch (jsBean().method) {
            case "bind": {
                BindParam param = new BindParam();
                param.argsJson = args;
                performer.bind(param, delegate);
                break;
            }
            case "login":
                performer.login(delegate);
                break;
            case "logout":
                performer.logout(delegate);
                break;
            case "getUserInfo":
                performer.getUserInfo(delegate);
                break;
            case "getLocation":
                performer.getLocation(args, delegate);
                break;
            case "stopLocating":
                performer.stopLocating();
                successCallback(new JSONObject());
                break;
            case "getCity":
                performer.getCityInfo(delegate);
                break;
            case "getFingerprint": {
                FingerprintParam param = new FingerprintParam();
                param.argsJson = args;
                performer.getFingerprint(param, delegate);
                break;
            }
            case "pay": {
                PayParam param = new PayParam();
                param.argsJson = args;
                performer.pay(param, delegate);
                break;
            }
            case "share": {
                ShareParam param = new ShareParam();
                param.channel = args.optInt("channel");
                param.title = args.optString("title");
                param.content = args.optString("content");
                param.url = args.optString("url");
                param.imageUrl = args.optString("imageUrl");
                param.extra = args.optString("extra");
                performer.share(param, delegate);
                break;
            }
            case "uploadPhoto": {
                UploadPhotoParam param = new UploadPhotoParam();
                param.argsJson = args;
                performer.uploadPhoto(param, delegate);
                break;
            }
            default:
                jsCallbackErrorMsg("ERR_NOT_SUPPORTED");
        }
    }
}
