package com.meituan.android.hplus.ripper.block;

import android.os.Bundle;

import com.meituan.android.hplus.ripper.view.ViewRenderer;

/**
 * The basic interface for Block
 * @see BlockMarker
 */
public interface Block extends BlockMarker {

    /**
     * @param storage bundle data
     */
    void onCreate(Bundle storage);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    ViewRenderer getBlockView();

    /**
     * BlockManager.addBlocks calls this before the block joins the manager's list.
     */
    void attachManager(BlockManager manager);
}
