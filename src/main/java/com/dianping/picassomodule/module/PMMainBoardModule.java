/*
 * Answers a script's request for values from the shared MainBoard store: the "keys" array is read,
 * each key's value is copied into one result object, and that object is returned through the
 * bridge callback. The key "cx" is not looked up in the store; its value comes from the bridge's
 * fingerPrint call, which runs on an IO thread and is delivered on the main thread, and the
 * response waits for it. A ShieldMonitor starts before the lookup, is tagged with the requested
 * keys, and is sent with a timestamp right after the callback on either path.
 */
package com.dianping.picassomodule.module;

import com.dianping.mainboard.MainBoard;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.picassomodule.protocols.PicassoProtocol;
import com.dianping.picassomodule.utils.ShieldGaKeys;
import com.dianping.shield.monitor.ShieldMonitor;
import com.dianping.shield.monitor.ShieldMonitorStep;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PCSBModule(name = "moduleMainBoard", stringify = true)
public class PMMainBoardModule {
    @PCSBMethod
    public void get(final PicassoViewController imp, final JSONObject jsonObject, final PicassoBridge jsCallBackAdapter) {
        //监控开始
        final ShieldMonitor monitor = ShieldMonitor.create("", 2).start();
        // The monitor keeps its empty key unless the controller is a PicassoProtocol, whose
        // chassis supplies the key.
        if(imp instanceof PicassoProtocol) {
            monitor.setKey(ShieldGaKeys.getMonitorKey(((PicassoProtocol) imp).getDynamicChassis(), "getMainBoard"));
        }
        // Null when "keys" is absent; buildResult then returns an empty object and containCX
        // returns false, so the empty result is sent at once.
        final JSONArray jsonArray = jsonObject.optJSONArray("keys");
        final JSONObject result = buildResult(imp,
                jsonArray,
                jsonObject.optBoolean("useStringNumber", false),
                monitor);

        //如果需要指纹数据
        if (containCX(jsonArray)) {
            // The result built above is held by this callback and completed later, so success
            // fires only once the fingerprint, or null on failure, arrives on the main thread.
            getFingerprint(imp, new Action1() {
                @Override
                public void call(Object o) {
                    addFingerprintAndRespond((String) o);
                }

                public void addFingerprintAndRespond(String fingerprint){
                    try {
                        // On the error path the fingerprint is null, and org.json's put with a
                        // null value stores nothing, so the response simply lacks "cx".
                        result.put("cx", fingerprint);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsCallBackAdapter.success(result);
                    //监控上报
                    monitor.addValue(ShieldMonitorStep.SHIELD_STEP_FIRST.getKey(),
                            System.currentTimeMillis()).send();

                }
            });
        } else {
            // No fingerprint is needed, so the response and the monitor report happen
            // synchronously.
            jsCallBackAdapter.success(result);
            //监控上报
            monitor.addValue(ShieldMonitorStep.SHIELD_STEP_FIRST.getKey(),
                    System.currentTimeMillis()).send();
        }
    }

    /**
     * A match needs an element whose string form is exactly "cx"; a null array yields false.
     */
    private static boolean containCX(JSONArray jsonArray) {
        if(jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                if ("cx".equals(jsonArray.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JSONObject buildResult(PicassoViewController imp,
                                          JSONArray jsonArray,
                                          boolean useStringNumber,
                                          ShieldMonitor monitor) {
        // Returned even when the lookups fail partway, holding whatever keys were added before the
        // exception.
        JSONObject result = new JSONObject();

        if(jsonArray == null) {
            return result;
        }

        StringBuilder keysBuilder = new StringBuilder();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String key = jsonArray.optString(i);
                keysBuilder.append(key);
                keysBuilder.append(",");
                // "cx" is still recorded in the keys tag but is filled in later by get.
                if ("cx".equals(key)) {
                    //ignore
                } else {
                    // If the store yields null, put adds no entry, so unknown keys are absent from
                    // the result.
                    Object value = MainBoard.getInstance().get(key);
                    // With useStringNumber, a stored 12 is sent as "12" and 1.5 as "1.5";
                    // non-numbers pass through unchanged.
                    if(useStringNumber && value instanceof Number) {
                        value = String.valueOf(value);
                    }
                    result.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // Drops the trailing comma: ["city","cx"] builds "city,cx," and is tagged as
            // "city,cx". Being in finally, the tag is set even after a JSONException.
            if (keysBuilder.length() > 0) {
                keysBuilder.setLength(keysBuilder.length() - 1);
            }
            //上报使用的相关key
            monitor.addTag("keys", keysBuilder.toString());
        }

        return result;
    }

    /**
     * The controller is cast to PicassoProtocol inside the IO-thread map, and the action always
     * runs on the main thread.
     */
    private static void getFingerprint(final PicassoViewController imp, final Action1<String> action) {
        //noinspection unchecked
        Observable.just(imp).map(new Func1() {
            @Override
            public Object call(Object o) {
                return fetchFingerprint((PicassoViewController) o);
            }

            public String fetchFingerprint(PicassoViewController o) {
                //noinspection ConstantConditions
                return ((PicassoProtocol) o).getBridge().fingerPrint();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Passing null keeps the request from hanging: the response is still sent,
                        // just without the fingerprint.
                        throwable.printStackTrace();
                        // Respond without "cx" when the fingerprint cannot be read.
                        action.call(null);
                    }
                });
    }
}
