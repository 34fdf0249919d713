/*
 * Contract for putting the views of a BlockManager's blocks into a ViewGroup: bind a container and
 * a manager, render once, then add blocks or refresh.
 */
package com.meituan.android.hplus.ripper.layout;

import android.view.ViewGroup;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.android.hplus.ripper.block.BlockManager;

public interface LayoutContainer {

    void setContainer(ViewGroup container);

    ViewGroup getContainer();

    void setManager(BlockManager manager);

    void render();

    void addBlock(Block block);

    void refresh();

}
