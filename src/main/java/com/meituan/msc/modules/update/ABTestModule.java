/*
 * Answers A/B test lookups for callers of the "ABTest" module. A JSON array of requests, each with
 * a testKey and a cacheType, is resolved one item at a time through ABTestStrategies into a JSON
 * object keyed by testKey. The async method only runs the sync one and hands its result to the
 * callback. Separately, getStrategy serves ABTestProvider from an ABTestManager owned by this
 * instance, which onDestroy clears.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.turbo.JsonConverter;
import com.meituan.android.turbo.exceptions.ConvertException;
import com.meituan.msc.common.abtest.ABTestManager;
import com.meituan.msc.common.abtest.ABTestProvider;
import com.meituan.msc.common.abtest.ABTestStrategies;
import com.meituan.msc.modules.manager.AnimationCallback;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ModuleName(name = "ABTest")
public class ABTestModule extends ModuleBase implements ABTestProvider {
    /**
     * Created per module instance; it backs getStrategy and is cleared when the module is
     * destroyed.
     */
    private ABTestManager abTestManager;

    public ABTestModule() {
        abTestManager = new ABTestManager();
    }

    @MSCMethod(isSync = false)
    public void getMSCABAsync(@NonNull JSONArray abParams, AnimationCallback<JSONObject> callback) throws ConvertException, JSONException {
        // Runs on the calling thread and calls the callback once with the whole result; failures
        // inside single items are already caught and logged by getMSCABSync.
        callback.onResult(getMSCABSync(abParams));
    }

    @MSCMethod(isSync = true)
    public JSONObject getMSCABSync(@NonNull JSONArray abParams) {
        // Holds one entry per valid testKey; if the same testKey appears twice, the later item
        // overwrites the earlier one.
        JSONObject result = new JSONObject();
        for (int i = 0; i < abParams.length(); i++) {
            // Elements that are not JSON objects come back as null and are skipped.
            JSONObject abTestData = abParams.optJSONObject(i);
            handleItem(abTestData);
            if (abTestData == null) {
                continue;
            }
            try {
                String testKey = abTestData.optString("testKey");
                // A missing testKey gives "" and fails validation, while a missing or non-numeric
                // cacheType makes getInt throw, so that item is logged and dropped. Example:
                // [{"testKey":"k","cacheType":1}] looks up "k" with this module's runtime.
                int cacheType = abTestData.getInt("cacheType");
                if (isValidParams(testKey, cacheType)) {
                    ABTestExperiment experiment;
                    if (cacheType == 2) {
                        experiment = ABTestStrategies.getLatestStrategy(testKey);
                    } else if (cacheType == 1) {
                        experiment = ABTestStrategies.getRuntimeStrategy(getRuntime(), testKey);
                    } else {
                        experiment = ABTestStrategies.getCachedStrategy(testKey);
                    }
                    // With no experiment found, a placeholder carrying only the testKey and empty
                    // params is returned, so every valid key still gets an entry.
                    if (experiment == null) {
                        experiment = new ABTestExperiment();
                        experiment.testKey = testKey;
                        experiment.params = new HashMap<>();
                    }
                    JSONObject abTestResult = new JSONObject();
                    // putOpt leaves out null values, so fields the experiment lacks are absent
                    // from the entry rather than written as null.
                    abTestResult.putOpt("strategyKey", experiment.strategyKey);
                    abTestResult.putOpt("strategyInfo", experiment.strategyInfo);
                    abTestResult.putOpt("testKey", experiment.testKey);
                    abTestResult.putOpt("flowKey", experiment.flowKey);
                    abTestResult.putOpt("flowStrategy", experiment.flowStrategy);
                    abTestResult.putOpt("layerId", experiment.layerId);
                    if (experiment.params != null) {
                        // params go through a JSON string and are parsed back into a JSONObject;
                        // an empty map becomes {}.
                        abTestResult.putOpt("params", new JSONObject(JsonConverter.toJson(experiment.params)));
                    }
                    result.putOpt(testKey, abTestResult);
                }
            } catch (Exception e) {
                // Only this item is lost; the loop goes on with the next request.
                ErrorReporter.logException("MSCABTestModule", e);
            }
        }
        return result;
    }

    private void handleItem(JSONObject abTestData) {

    }

    private boolean isValidParams(String testKey, int cacheType) {
        // Only cacheType 0, 1 and 2 pass; for example 3 or -1 yields no entry for that key.
        return testKey != null && !testKey.isEmpty() && cacheType >= 0 && cacheType <= 2;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        abTestManager.clear();
    }

    @Override
    @Nullable
    public ABTestExperiment getStrategy(@NonNull String testKey) {
        return abTestManager.getStrategy(testKey);
    }
}
