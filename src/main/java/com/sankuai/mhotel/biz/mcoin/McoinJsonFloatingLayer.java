/*
 * Parses a JSON string into a stored object and then shows this floating layer; buildIntent later
 * hands that stored object to HomeMCoinActivity.createIntent, so showJson must succeed before the
 * intent carries data. Each method first asks PatchProxy whether a replacement is registered on
 * the static changeQuickRedirect hook, and if one is, runs that instead of the body.
 */
package com.sankuai.mhotel.biz.mcoin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.floatinglayer.ActivityFloatingLayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MCoin Json弹层
 */
public class McoinJsonFloatingLayer extends ActivityFloatingLayer {

    /**
     * Static hook shared by all instances; PatchProxy.isSupport checks it at the top of every
     * method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect; // 变更快速重定向字段
    /**
     * Set only by a successful parse in showJson, and null until then.
     */
    private JSONObject json; // JSON 对象字段

    // 构造函数，接受 Activity、cancelable 和 mcoinRechargeStatus 参数
    public McoinJsonFloatingLayer(Activity activity, boolean cancelable, int mcoinRechargeStatus) {
        super(activity, cancelable, mcoinRechargeStatus);
        // The boolean is boxed as a Byte (1 for true, 0 for false) so that it fits in the Object
        // argument array.
        Object[] objArr = {activity, Byte.valueOf(cancelable ? (byte) 1 : (byte) 0), Integer.valueOf(mcoinRechargeStatus)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // 判断是否支持快速重定向
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76a349d61cd6c4bc0bc3000985c26cbf", 4611686018427387904L)) {
            // 支持则调用 PatchProxy.accessDispatch 方法进行处理
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "76a349d61cd6c4bc0bc3000985c26cbf");
        }
    }

    public void showJson(String jsonString) {
        Object[] objArr = {jsonString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // 判断是否支持快速重定向
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c71d1e057ec16b71b39b509b9d925097", 4611686018427387904L)) {
            // 支持则调用 PatchProxy.accessDispatch 方法进行处理
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c71d1e057ec16b71b39b509b9d925097");
            // Returning here skips the parse, so json keeps whatever value it held before.
            return;
        }
        // A JSONException is swallowed: the assignment never happens, json keeps its earlier
        // value, and show(null) is not reached, so bad input shows nothing.
        try {
            // 将传入的 JSON 字符串解析为 JSONObject 对象，并赋值给 json 字段
            this.json = new JSONObject(jsonString);
            // 调用 show 方法显示弹层
            show(null);
        } catch (JSONException e) {
        }
    }

    @Override
    public Intent buildIntent(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // 判断是否支持快速重定向
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38ba6e76f207e079dcbaa9a719a9ccb8", 4611686018427387904L)) {
            // 支持则使用 PatchProxy.accessDispatch 方法进行处理，并强制类型转换为 Intent 类型后返回
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38ba6e76f207e079dcbaa9a719a9ccb8");
        }
        // Passes null JSON if no showJson call has parsed successfully yet.
        return HomeMCoinActivity.createIntent(context, this.json);
    }
}
