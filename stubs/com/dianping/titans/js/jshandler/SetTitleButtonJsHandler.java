// Stand-in for com.dianping.titans (web container, not rebuilt here): the bridge method that puts a page's button on the title bar.
package com.dianping.titans.js.jshandler;

import android.view.View;

import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.widget.BaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数：position（LL、LR、RL、RR）、text、show；点击时以 {"status":"action"} 回答页面。
 * 换标题栏后宿主再调 setTitleButton 重新放上按钮。
 */
public class SetTitleButtonJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        if (setTitleButton()) {
            JSONObject result = new JSONObject();
            try {
                result.put("status", "success");
            } catch (JSONException ignored) {
            }
            jsCallback(result);
        } else {
            jsCallbackErrorMsg("no title bar");
        }
    }

    public boolean setTitleButton() {
        ITitleBar host = jsHost() == null ? null : jsHost().getTitleBarHost();
        if (!(host instanceof BaseTitleBar)) {
            return false;
        }
        BaseTitleBar bar = (BaseTitleBar) host;
        JSONObject args = jsBean().argsJson;
        String position = args.optString("position", "RR");
        BaseTitleBar.TitleButton button = "LL".equals(position) ? bar.mButtonLL
                : "LR".equals(position) ? bar.mButtonLR : "RL".equals(position) ? bar.mButtonRL : bar.mButtonRR;
        button.setFallbackUi(args.optString("text"), -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject action = new JSONObject();
                try {
                    action.put("status", "action");
                } catch (JSONException ignored) {
                }
                jsCallback(action);
            }
        }, args.optBoolean("show", true));
        return true;
    }
}
