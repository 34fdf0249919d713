package com.meituan.android.mrn.module.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/**
 * MRN 提供给 KNB 桥的 JS handler 的基类。
 */
public abstract class MRNBaseJsHandler extends BaseJsHandler {
}
