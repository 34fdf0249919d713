/*
 * Shows a PicassoImportedInput in a PicassoView. createView makes the view, and paintViewData
 * renders the input's model into it through the input's controller and routes messages from that
 * controller to the cell's methods. createView must run before paintViewData, which renders into
 * pageView.
 */
package com.dianping.picassomodule.objects;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dianping.picasso.PicassoView;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.shield.dynamic.objects.BaseViewObject;
import com.dianping.shield.dynamic.objects.DynamicItemModel;
import com.dianping.shield.dynamic.protocols.MethodCallableProtocol;
import com.dianping.shield.dynamic.utils.DynamicConstants;

import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PicassoViewObject extends BaseViewObject {

    private PicassoView pageView;
    private PicassoImportedInput lastInput;


    @Override
    public View getModuleView() {
        return pageView;
    }

    @Override
    public void createView(Object cellInput, Context context, @Nullable DynamicItemModel shieldSectionModel) {
        pageView = new PicassoView(context);
    }

    @Override
    public void paintViewData(final Object cellInput, DynamicItemModel shieldSectionModel) {
        final Map idMap = shieldSectionModel.moduleInfo.getIdMap();
        // Requires inputHolder to be a PicassoInputHolder; any other holder fails the cast.
        final PicassoImportedInput viewInput = ((PicassoInputHolder) shieldSectionModel.inputHolder).input;
        // Compared by reference, so repainting with the same input neither re-renders nor replaces
        // the listener.
        if (viewInput != null && viewInput != lastInput) {
            viewInput.controller.renderChildView(viewInput.getModel(), viewInput.vcId, pageView);
            viewInput.setMessageListener(new PicassoViewController.MessageListener() {
                @Override
                public void onReceiveMsg(JSONObject dataToJs) {
                    // Messages are dropped unless the cell input can take method calls.
                    if (cellInput instanceof MethodCallableProtocol) {
                        MethodCallableProtocol moduleView = (MethodCallableProtocol) cellInput;
                        int type = dataToJs.optInt("type");
                        if (type == DynamicConstants.MessageType.SendEvent.ordinal()) {
                            // A SendEvent names its target by tag, and idMap turns that tag into a
                            // method name; for example, tag "buy" mapped to "onBuy" calls onBuy
                            // with the message's data, while unmapped tags are dropped.
                            if (idMap != null && !TextUtils.isEmpty(dataToJs.optString("tag"))
                                    && !TextUtils.isEmpty((CharSequence) idMap.get(dataToJs.optString("tag")))) {
                                moduleView.callMethod((String) idMap.get(dataToJs.optString("tag")),
                                        dataToJs.optJSONObject("data"));
                            }
                        } else if (type == DynamicConstants.MessageType.CallModuleMethod.ordinal()) {
                            if (!TextUtils.isEmpty(dataToJs.optString("methodName"))) {
                                moduleView.callMethod(dataToJs.optString("methodName"),
                                        dataToJs.optJSONObject("data"));
                            }
                        }
                    }
                }
            });
            lastInput = viewInput;
        }
    }
}
