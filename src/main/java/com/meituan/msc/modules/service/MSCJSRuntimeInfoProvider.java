/*
 * Implements JSRuntimeInfoProvider with no members beyond a constant key computed once from
 * LaunchMode.BASE_PRELOAD when the class loads.
 */
package com.meituan.msc.modules.service;

import com.meituan.metrics.JSRuntimeInfoProvider;
import com.meituan.msc.modules.engine.LaunchMode;

/**
 * 提供MSC特定的JSRuntime信息
 */
public class MSCJSRuntimeInfoProvider implements JSRuntimeInfoProvider {

    private static final String basePreload = LaunchMode.getKey(LaunchMode.BASE_PRELOAD);

    public MSCJSRuntimeInfoProvider() {
    }

}
