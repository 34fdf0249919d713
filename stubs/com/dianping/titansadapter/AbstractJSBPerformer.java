// Stand-in for com.dianping.titansadapter (web container adapter, not rebuilt here): the app's answers to the container's built-in bridge methods.
package com.dianping.titansadapter;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titansmodel.BridgeResult;
import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.UserInfoResult;
import com.dianping.titansmodel.apimodel.BindParam;
import com.dianping.titansmodel.apimodel.FingerprintParam;
import com.dianping.titansmodel.apimodel.PayParam;
import com.dianping.titansmodel.apimodel.ShareParam;
import com.dianping.titansmodel.apimodel.UploadPhotoParam;

import org.json.JSONObject;

public abstract class AbstractJSBPerformer {
    public abstract void bind(BindParam request, IJSHandlerDelegate<Object> delegate);

    public abstract void login(IJSHandlerDelegate<BridgeResult> delegate);

    public abstract void getLocation(JSONObject param, IJSHandlerDelegate<JsBridgeResult> delegate);

    public abstract void stopLocating();

    public abstract void getCityInfo(IJSHandlerDelegate<Object> delegate);

    public abstract void getUserInfo(IJSHandlerDelegate<UserInfoResult> delegate);

    public abstract void getFingerprint(FingerprintParam request, IJSHandlerDelegate<FingerprintResult> delegate);

    public abstract void logout(IJSHandlerDelegate<BridgeResult> delegate);

    public abstract void pay(PayParam request, IJSHandlerDelegate<Object> delegate);

    public abstract void share(ShareParam request, IJSHandlerDelegate<ShareResult> delegate);

    public abstract void uploadPhoto(UploadPhotoParam request, IJSHandlerDelegate<Object> delegate);
}
