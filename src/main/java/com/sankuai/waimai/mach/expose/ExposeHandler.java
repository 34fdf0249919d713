/*
 * Declares operations that expose or unexpose a MachNode, expose one together with an ExposeInfo,
 * and return the exposed children of a node.
 */
package com.sankuai.waimai.mach.expose;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.ExposeInfo;
import com.sankuai.waimai.mach.node.MachNode;

import java.util.List;

public interface ExposeHandler {
    void exposeNode(MachNode node);

    void unexposeNode(@NonNull MachNode node);

    void exposeNodeWithInfo(@NonNull MachNode node, ExposeInfo exposeInfo);

    List<MachNode> getExposedChildren(MachNode node);
}
