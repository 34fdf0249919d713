/*
 * Sorts performance records into three buffers by exact category: "js", "cpp", or everything else.
 * Each factory method builds a record, passes it through add() so a subclass override also decides
 * where it goes, and returns it. snapshot() joins copies of the buffers in a fixed order, and
 * clear() empties all three.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

public class CompositeRecorder implements PerfReporter, RecordCollector {

    private RecordBuffer otherBuffer;

    private RecordBuffer jsBuffer;

    private RecordCollector cppBuffer;


    public CompositeRecorder() {
        otherBuffer = new RecordBuffer();
        jsBuffer = new RecordBuffer();
        cppBuffer = new RecordBuffer();
    }

    /**
     * The match is exact and null-safe, so a null or unknown category goes to otherBuffer.
     */
    @Override
    public void add(PerfRecord record) {
        String s = record.getCategory();
        if ("js".equals(s)) {
            jsBuffer.add(record);
        } else if ("cpp".equals(s)) {
            cppBuffer.add(record);
        } else {
            otherBuffer.add(record);
        }
    }

    @Override
    public void clear() {
        otherBuffer.clear();
        jsBuffer.clear();
        cppBuffer.clear();
    }

    /**
     * The order is other, then js, then cpp, not time order, and each buffer is copied under its
     * own lock at a separate moment.
     */
    @Override
    public List<PerfRecord> snapshot() {
        List<PerfRecord> all = new ArrayList<>();
        all.addAll(otherBuffer.snapshot());
        all.addAll(jsBuffer.snapshot());
        all.addAll(cppBuffer.snapshot());
        return all;
    }


    @Override
    public PerfRecord newRecord(String name) {
        PerfRecord record;
        record = new PerfRecord(name, "B");
        add(record);
        return record;
    }

    @Override
    public PerfRecord newEventRecord(String name) {
        PerfRecord record;
        record = new PerfRecord(name, "E");
        add(record);
        return record;
    }

    /**
     * Unlike the other factories, this one takes the start from the caller and stamps the record
     * with PerfRecord.currentThreadId().
     */
    @Override
    public PerfRecord newTimedRecord(String name, long start, long end) {
        PerfRecord record;
        record = new PerfRecord(name, "X", start, PerfRecord.currentThreadId());
        record.setEnd(end);
        // The id is the record's own hashCode, set after construction.
        record.setId(record.hashCode());
        add(record);
        return record;
    }

    @Override
    public PerfRecord newIdRecord(String name) {
        PerfRecord record;
        record = new PerfRecord(name, "i");
        record.setId(record.hashCode());
        add(record);
        return record;
    }

    @Override
    public PerfRecord newCountedRecord(String name, long count) {
        PerfRecord record;
        record = new PerfRecord(name, "i", count);
        record.setId(record.hashCode());
        add(record);
        return record;
    }

}
