package com.meituan.android.hplus.ripper.layout;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.ripper.block.Block;

/**
 * 用来控制块内布局的工厂类
 */

public interface BlockViewFactory {
    /**
     * 同效ViewRenderer.createView
     */
    View createView(Bundle bundle, ViewGroup blockParent, Block block);
}
