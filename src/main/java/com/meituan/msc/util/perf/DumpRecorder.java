/*
 * Adds an on/off switch and a "javaMethod" buffer on top of CompositeRecorder. Every add and every
 * factory call first asks config.isEnabled(), fresh each time, so a toggle applies from the next
 * call. While the switch is off, nothing is stored and the factories return one shared
 * placeholder. Records already stored stay until clear(), which does not check the switch.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

public class DumpRecorder extends CompositeRecorder implements PerfReporter, RecordCollector {

    /**
     * 上报关闭时返回的占位记录
     */
    private PerfRecord dumpRecord;

    private RecordBuffer javaMethodBuffer;

    /**
     * 上报是否打开，如果没有打开，上报数据会自动抛弃
     */
    private PerfConfig config;

    public DumpRecorder(PerfConfig config) {
        dumpRecord = new PerfRecord("dump", "d");

        javaMethodBuffer = new RecordBuffer();

        this.config = config;
    }

    /**
     * The base class's factories call this add, so their records are routed here and the switch is
     * checked a second time on that path.
     */
    @Override
    public void add(PerfRecord record) {
        if (!config.isEnabled()) {
            return;
        }

        String s = record.getCategory();
        if ("javaMethod".equals(s)) {
            javaMethodBuffer.add(record);
        } else {
            super.add(record);
        }
    }

    @Override
    public void clear() {
        super.clear();
        javaMethodBuffer.clear();
    }

    @Override
    public List<PerfRecord> snapshot() {
        List<PerfRecord> all = new ArrayList<>();
        // javaMethod records always come after the other, js and cpp records.
        all.addAll(super.snapshot());
        all.addAll(javaMethodBuffer.snapshot());
        return all;
    }


    /**
     * The placeholder is the same instance for every caller, and nothing written to it is ever
     * added to a buffer.
     */
    @Override
    public PerfRecord newRecord(String name) {
        if (!config.isEnabled()) {
            return dumpRecord;
        }
        return super.newRecord(name);
    }

    @Override
    public PerfRecord newEventRecord(String name) {
        if (!config.isEnabled()) {
            return dumpRecord;
        }
        return super.newEventRecord(name);
    }

    @Override
    public PerfRecord newTimedRecord(String name, long start, long end) {
        if (!config.isEnabled()) {
            return dumpRecord;
        }
        return super.newTimedRecord(name, start, end);
    }

    @Override
    public PerfRecord newIdRecord(String name) {
        if (!config.isEnabled()) {
            return dumpRecord;
        }
        return super.newIdRecord(name);
    }

    @Override
    public PerfRecord newCountedRecord(String name, long count) {
        if (!config.isEnabled()) {
            return dumpRecord;
        }
        return super.newCountedRecord(name, count);
    }

}
