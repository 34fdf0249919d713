package com.dianping.picassocontroller.module;

import com.dianping.picassocontroller.vc.PicassoHost;

/**
 * 与宿主绑定的 bridge 模块：每个宿主一个实例，bind 后可用 host，init 做模块自己的准备。
 */
public class PicassoModule {
    protected PicassoHost host;

    public void bind(PicassoHost host) {
        this.host = host;
        init();
    }

    public PicassoHost getHost() {
        return host;
    }

    public void init() {
    }
}
