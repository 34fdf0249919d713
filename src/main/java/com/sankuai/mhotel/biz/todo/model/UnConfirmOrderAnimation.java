package com.sankuai.mhotel.biz.todo.model;

import com.meituan.android.hplus.ripper.block.Block;

/**
 * 待确认订单区块的移除动画；TodoAnimationWatcherModel 以此类标记它已结束。
 */
public abstract class UnConfirmOrderAnimation implements Block {
}
