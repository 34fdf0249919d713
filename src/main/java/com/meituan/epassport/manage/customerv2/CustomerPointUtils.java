package com.meituan.epassport.manage.customerv2;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.track.StatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回账号流程的埋点：页面展示（PV）、模块曝光（MV）与点击（MC）
 */
public class CustomerPointUtils {

    public static void onPVBuriedPoint(FragmentActivity activity, String pageInfoKey, String cid) {
        StatUtil.onPageStart(pageInfoKey, cid);
    }

    public static void onMVBuriedPoint(FragmentActivity activity, String pageInfoKey, String cid, String bid) {
        StatUtil.onView(pageInfoKey, cid, bid);
    }

    public static void onMCBuriedPoint(FragmentActivity activity, String pageInfoKey, String cid, String bid) {
        StatUtil.onClick(pageInfoKey, cid, bid);
    }

    /**
     * type 记为点击的 "type" 值
     */
    public static void onMCBuriedPoint(FragmentActivity activity, String pageInfoKey, String cid, String bid, int type) {
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("type", type);
        StatUtil.onClick(pageInfoKey, cid, bid, valLab);
    }
}
