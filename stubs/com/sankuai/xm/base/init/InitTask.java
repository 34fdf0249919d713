package com.sankuai.xm.base.init;

import com.sankuai.xm.base.EnvContext;

/**
 * Stand-in for the IM SDK's start-up step: run once when the SDK starts, undone on release.
 */
public interface InitTask {

    void init(EnvContext env);

    void release();
}
