/*
 * Carries one request's traffic data through the handler chain. It holds the current request, its
 * owning record, a list of same-kind items used for totals, a snapshot of counters, and an Output
 * that handlers fill in. Handlers read the inputs through the getters, may change the list and
 * snapshot in place, and report their result by setting Output fields. clear drops every
 * reference, including output.
 */
package com.meituan.metrics.traffic.mtlive;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TrafficSnapshot;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * T bounds the current item and the list elements to TrafficRecord.Stat subtypes.
 */
public class TrafficContext<T extends TrafficRecord.Stat> {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 当前请求
    private T current;

    // 当前请求的容器
    private TrafficRecord record;

    // 与current同类的list，用于统计
    private List<T> items;

    // 用于统计流量
    private TrafficSnapshot stats;

    // 这个值也是handler修改
    public TrafficContext<T>.Output output;

    public TrafficContext(T currentRequest, TrafficRecord record, List<T> items,
                          TrafficSnapshot mc) {

        if (PatchProxy.isSupport(new Object[]{currentRequest, record, items, mc}, this, changeQuickRedirect, false, "d68fbd204eb5b59d7198c8f828e547d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentRequest, record, items, mc}, this, changeQuickRedirect, false, "d68fbd204eb5b59d7198c8f828e547d3");

            return;

        }

        current = currentRequest;
        this.record = record;
        this.items = items;
        stats = mc;
        // Output is an inner class, so each context creates its own Output bound to this instance;
        // its statType starts null until a handler sets it.
        this.output = new Output();
    }

    public void setCurrent(T currentRequest) {
        this.current = currentRequest;
    }

    public void setRecord(TrafficRecord trafficRecord) {
        this.record = trafficRecord;
    }

    /**
     * Stores the caller's list itself, so handlers that add items change that same list.
     */
    public void setItems(List<T> localItems) {
        this.items = localItems;
    }

    public void setStats(TrafficSnapshot traffic) {
        this.stats = traffic;
    }

    public T getCurrent() {
        return current;
    }

    public TrafficRecord getRecord() {
        return record;
    }

    public List<T> getItems() {
        return items;
    }

    public TrafficSnapshot getStats() {
        return stats;
    }

    /**
     * After clear every getter returns null and output is null, so the handlers' null checks make
     * them return false.
     */
    public void clear() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38772bcc071bee1ee8cfcf5ebeb62b6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38772bcc071bee1ee8cfcf5ebeb62b6a");

            return;

        }

        current = null;
        record = null;
        items = null;
        stats = null;
        output = null;
    }

    public class Output {

        //统计类型：DURATION_NETSTAT、BG_NETSTAT、TOTAL_NETSTAT
        public String statType;

        //数值：统计到的流量
        public long value;

        //数值：阈值或流量总量，取决于statType
        public long total;

    }

}
