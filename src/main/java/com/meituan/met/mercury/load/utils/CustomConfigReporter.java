/*
 * Listens for updates to the "android_ddd_custom_config" Horn config and reports a random share of
 * them as metrics. registerHornCallback sets up the listener, and each successful, non-empty
 * update is passed to reportConfig. reportConfig reads the share from the JSON "sample" field,
 * uses the shared static Random to decide whether to report, and sends the raw config text as the
 * metric. Any error is sent to ExceptionReporter rather than thrown.
 */
package com.meituan.met.mercury.load.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.met.mercury.load.report.ExceptionReporter;
import com.meituan.met.mercury.load.report.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Listens to the custom Horn config and reports a sampled share of its updates.
 */

public class CustomConfigReporter {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One generator is shared by every reportConfig call, including calls made from the Horn
     * callback.
     */
    private static final Random random = new Random();

    public static void registerHornCallback(){
        // When PatchProxy reports support, the call goes through accessDispatch and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d9946e087a773efce0414d7232838d1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d9946e087a773efce0414d7232838d1c");
            return;
        }

        Horn.register("android_ddd_custom_config", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte)1 : (byte)0), result}, this, changeQuickRedirect, false, "6e1285df1b5d8a6b731fa32d8c950a08", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte)1 : (byte)0), result}, this, changeQuickRedirect, false, "6e1285df1b5d8a6b731fa32d8c950a08");
                    return;
                }
                // Updates that are not successful or that have empty content are dropped before
                // any JSON parsing.
                if(b && !TextUtils.isEmpty(result)){
                    reportConfig(result);
                }
            }
        });
    }

    public static void reportConfig(@NonNull String result){
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, "69d31fb7b58d9aeba8f9521303d3eff1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, "69d31fb7b58d9aeba8f9521303d3eff1");
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject(result);
            // "sample" is a percentage (0-100) of updates to report
            int sr = jsonObject.optInt("sample",0);
            // A missing field or a value of zero or less turns reporting off completely.
            if(sr <= 0){
                return;
            }
            // nextDouble() * 100 falls in [0, 100). With sr = 25, about a quarter of updates pass.
            // Any sr of 100 or more always passes.
            boolean needSample = random.nextDouble() * 100 < sr;
            if(needSample) {
                Map<String, Object> map = new HashMap<>();
                map.put("result",result);
                map.put("$sr",sr);
                MetricsReporter.getInstance().reportMetric("DDDCustomConfig", 1.0, map);
            }
        }catch (Throwable e){
            // Malformed JSON lands here too, so reportConfig never throws to its caller or to
            // Horn.
            ExceptionReporter.report("DDDHornCustomConfig","reportConfig",e);
        }

    }
}
