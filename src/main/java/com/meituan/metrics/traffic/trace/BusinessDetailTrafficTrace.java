/*
 * Reports traffic traces for one business or channel name. Each instance owns its own
 * ColdStartTrace store. At report time it pulls that store's JSONArray for the requested window
 * and copies into a new array only the entries whose "business" or "channel" string equals the
 * name. Entries that fail to read are logged and dropped, and the rest of the report still goes
 * out.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessDetailTrafficTrace extends TrafficTrace {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    /**
     * Created in the constructor, so stores are never shared between instances; its report result
     * is cast to JSONArray.
     */
    private ColdStartTrace traceStore;

    public BusinessDetailTrafficTrace(String tag, String name) {
        super(tag);
        Object[] args = {tag, name};
        // When PatchProxy reports support, the constructor returns early and leaves name and
        // traceStore unset.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "962747feed789f200b711d0207ff0a53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "962747feed789f200b711d0207ff0a53");
            return;
        }
        this.name = name;
        this.traceStore = new ColdStartTrace();
    }

    @Override
    public Object fetchTraceForReport(long start, long end) {
        Object[] args = {new Long(start), new Long(end)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c7dfe7f2f5ab9db582550867e1406ec7", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "c7dfe7f2f5ab9db582550867e1406ec7");
        }
        // start and end are handed to the store unchanged, so the time window is applied there
        // before the name filter runs.
        JSONArray traces = (JSONArray) this.traceStore.fetchTraceForReport(start, end);
        JSONArray filtered = new JSONArray();
        // keep only entries whose business or channel matches this trace's name
        for (int i = 0; i < traces.length(); i++) {
            try {
                JSONObject trace = traces.getJSONObject(i);
                // has() guards each getString, so a missing key just fails that test. For name
                // "b", an entry with business "a" and channel "b" is kept, because the channel
                // test still runs when business does not match.
                if ((trace.has("business") && this.name.equals(trace.getString("business"))) || (trace.has("channel") && this.name.equals(trace.getString("channel")))) {
                    filtered.put(trace);
                }
            } catch (Throwable throwable) {
                // A bad element, such as one that is not a JSON object, is logged with getName()
                // and skipped, and the loop moves on to the next index.
                XLog.e("BusinessDetailTrafficTrace", "fetchTraceForReport name:", getName(), "，error:", throwable.getLocalizedMessage());
            }
        }
        return filtered;
    }
}
