package com.dianping.picassocontroller.module;

import com.dianping.picassocontroller.vc.ViewController;

/**
 * 随 view controller 创建与销毁的 bridge 模块：bind 后可用 host，init 与 destroy 跟随宿主生命周期。
 */
public class BaseModule {
    protected ViewController host;

    public void bind(ViewController host) {
        this.host = host;
        init();
    }

    public void init() {
    }

    public void destroy() {
        host = null;
    }
}
