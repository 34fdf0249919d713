package com.dianping.picasso;

import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoHostManager;
import com.dianping.picassocontroller.vc.PicassoViewController;

import org.json.JSONObject;

/**
 * 视图事件交回 JS：按模型的 hostId 找到宿主，由宿主派发给 JS 中该节点的处理函数。
 */
public class PicassoAction {

    public static void callAction(PicassoModel model, String action, JSONObject args) {
        if (model == null || action == null) {
            return;
        }
        PicassoHost host = PicassoHostManager.getHost(model.hostId);
        if (host instanceof PicassoViewController) {
            ((PicassoViewController) host).dispatchViewAction(model.viewId, action, args);
        }
    }
}
