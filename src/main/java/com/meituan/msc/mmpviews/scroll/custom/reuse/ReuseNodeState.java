/*
 * Plain mutable holder that pairs a tag with a PerfListNode, an integer-keyed map of nodes, and
 * dirty and attached flags.
 */
package com.meituan.msc.mmpviews.scroll.custom.reuse;

import com.meituan.msc.mmpviews.perflist.node.PerfListNode;

import java.util.Map;

public class ReuseNodeState {
    public String tag;
    public PerfListNode node;
    public  Map<Integer, PerfListNode> nodeMap;
    public  boolean dirty;
    public boolean attached;
    
}
