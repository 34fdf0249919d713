/*
 * Records the outcome of running one API hook node. Status moves from INIT to SUCCESS through
 * either setResponse overload, or to FAILED through onError, and the last call wins. Timing is
 * optional: it starts only when setStartTime is called first, and each later completion call then
 * fills in the step's cost.
 */
package com.meituan.android.mrn.msi;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import org.json.JSONObject;

public class MRNApiHookResult {

    public static final int STATUS_INIT = -1;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;

    private int status;
    private JsonObject response;
    private JSONObject responseJSONObject;

    private String errorInfo;

    private MRNApiHookNode apiHookNode;

    private MRNMsiApiStepInfo msiApiStepInfo;

    /**
     * The node must be non-null because setStartTime reads its name and scope.
     */
    public MRNApiHookResult(@NonNull final MRNApiHookNode apiHookNode) {
        this.status = STATUS_INIT;
        this.errorInfo = null;
        this.msiApiStepInfo = null;
        this.apiHookNode = apiHookNode;
    }

    public void setStartTime(final long startTime) {
        // Each call replaces any earlier step info, so name and scope are read from the node at
        // this moment.
        this.msiApiStepInfo = new MRNMsiApiStepInfo(this.apiHookNode.name, this.apiHookNode.scope);
        this.msiApiStepInfo.startTime = startTime;
    }

    public void setResponse(JsonObject response) {
        this.response = response;
        this.status = STATUS_SUCCESS;
        if (this.msiApiStepInfo != null) {
            // Cost is wall-clock milliseconds, so startTime must come from
            // System.currentTimeMillis; for example, a start of 1000 and completion at 1250 give
            // 250.
            this.msiApiStepInfo.cost = System.currentTimeMillis() - this.msiApiStepInfo.startTime;
        }
    }

    public void setResponse(JSONObject response) {
        this.responseJSONObject = response;
        this.status = STATUS_SUCCESS;
        if (this.msiApiStepInfo != null) {
            this.msiApiStepInfo.cost = System.currentTimeMillis() - this.msiApiStepInfo.startTime;
        }
    }

    public void onError(String errorInfo) {
        this.status = STATUS_FAILED;
        this.errorInfo = errorInfo;
        if (this.msiApiStepInfo != null) {
            this.msiApiStepInfo.cost = System.currentTimeMillis() - this.msiApiStepInfo.startTime;
        }
    }

    public JsonObject getResponse() {
        return response;
    }

    public JSONObject getResponseJSONObject() {
        return responseJSONObject;
    }

    public MRNMsiApiStepInfo getMsiApiStepInfo() {
        return msiApiStepInfo;
    }

    /**
     * INIT and FAILED both count as not successful.
     */
    public boolean isSuccess() {
        return this.status == STATUS_SUCCESS;
    }
}
