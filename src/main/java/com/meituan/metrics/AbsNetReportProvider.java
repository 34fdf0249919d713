/*
 * Declares an abstract source of network report records that is kept from shrinking. Callers ask
 * it for the records between a start and an end time. Each record comes back as a ReportData that
 * pairs a value map with a JSON object.
 */
package com.meituan.metrics;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public abstract class AbsNetReportProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract List<ReportData> getByTimeRange(long startTime, long endTime);

    public static class ReportData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, Object> values;
        public JSONObject json;

        public ReportData(Map<String, Object> map, JSONObject json) {
            this.values = map;
            this.json = json;
        }
    }
}
