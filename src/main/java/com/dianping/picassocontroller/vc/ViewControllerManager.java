package com.dianping.picassocontroller.vc;

/**
 * 按 id 或 JS 名查找存活的 view controller（登记在 PicassoHostManager）。
 */
public class ViewControllerManager {

    public static ViewController getController(String id) {
        PicassoHost host = PicassoHostManager.getHost(id);
        return host instanceof ViewController ? (ViewController) host : null;
    }

    // 同名的有多个时取任意一个
    public static ViewController getViewController(String name) {
        if (name == null) {
            return null;
        }
        for (PicassoHost host : PicassoHostManager.all()) {
            if (host instanceof ViewController && name.equals(((ViewController) host).getName())) {
                return (ViewController) host;
            }
        }
        return null;
    }
}
