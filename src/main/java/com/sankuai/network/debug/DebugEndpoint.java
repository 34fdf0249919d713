/*
 * Holds one record of six values (a name, a value, a label, a timestamp, an index and a count)
 * that are fixed at construction and exposed only through getters, with no setters.
 */
package com.sankuai.network.debug;

public class DebugEndpoint {
    private String name;
    private String value;
    private long timestamp;
    private int index;
    private int count;
    private String label;

    /**
     * Stores every argument as given, without checks, so null strings and any numeric values pass
     * straight through to the getters.
     */
    public DebugEndpoint(String name, String value, long timestamp, int index, int count, String label) {
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
        this.index = index;
        this.count = count;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
