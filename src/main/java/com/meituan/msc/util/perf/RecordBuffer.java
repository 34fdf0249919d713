/*
 * Holds records in insertion order, and add, clear and snapshot each run under one private lock
 * object.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

public class RecordBuffer implements RecordCollector {

    private Object lock;
    private ArrayList<PerfRecord> records;

    public RecordBuffer() {
        this.lock = new Object();
        this.records = new ArrayList<>(500);
    }

    @Override
    public void add(PerfRecord record) {
        synchronized (lock) {
            this.records.add(record);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            this.records.clear();
        }
    }

    @Override
    public List<PerfRecord> snapshot() {
        synchronized (lock) {
            // clone makes a shallow copy, so later adds or clears leave the returned list
            // unchanged, but the record objects are shared.
            return (List<PerfRecord>) this.records.clone();
        }
    }

}
