/*
 * Contract for placing blocks' views into a container: a block host and container are supplied,
 * then views are built, refreshed, and single blocks added.
 */
package com.meituan.android.hplus.ripper.layout;

import android.view.ViewGroup;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.android.hplus.ripper.block.BlockManager;

public interface BlockLayout {
    void initViews();

    void refresh();

    void addBlock(Block block);

    void setContainer(ViewGroup container);

    ViewGroup getContainer();

    void setBlockHost(BlockManager blockHost);
}
