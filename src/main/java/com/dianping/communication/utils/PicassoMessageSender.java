/*
 * Builds an outgoing PicassoMessage from a JSON description, computes its Picasso view input
 * asynchronously, and hands the finished message to the view's presenter for sending. The builder
 * gets a random id, a message type chosen by the js name's type parameter, an IMsgType carrying
 * the given name and number, and the body. The PicassoVCInput gets the js file, the picassoData
 * JSON with the presenter's shop and user ids added, and a width taken from ScreenUtils and
 * DensityUtils. Sending happens in the subscriber, only after compute emits a result, not when
 * this method returns.
 */
package com.dianping.communication.utils;

import android.content.Context;

import com.dianping.communication.plugins.picasso.PicassoMessage;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

import org.json.JSONObject;

public class PicassoMessageSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void sendPicassoMessage(JSONObject jSONObject, final IView iView, final String str, final int i, final Context context) {
        Object[] objArr = {jSONObject, iView, str, new Integer(i), context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4355a9200ebd4435ac271be161fed059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4355a9200ebd4435ac271be161fed059");
            return;
        }
        final PicassoMessage build = PicassoMessage.build();
        build.messageId(UUID.randomUUID().toString());
        // Only a type parameter equal to "0" selects SEND_PICASSO. Any other string selects
        // SEND_PICASSOEMPTY.
        build.messageType(PicassoJsHelper.getParameter(jSONObject.optString("jsName"), "type").equals("0") ? MessageTypeGenerate.SEND_PICASSO : MessageTypeGenerate.SEND_PICASSOEMPTY);
        // The anonymous IMsgType captures str and i and reports i as a decimal string, so 3
        // becomes "3".
        build.setMultiType(new IMsgType() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.parrot.kit.commons.interfaces.IMsgType
            public String getName() {
                return str;
            }

            @Override // com.dianping.parrot.kit.commons.interfaces.IMsgType
            public String getType() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f78827a5bdac94c6865a53b404cbfb54", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f78827a5bdac94c6865a53b404cbfb54") : i + "";
            }
        });
        build.messageBody(jSONObject.optString("messageBody"));
        final PicassoVCInput picassoVCInput = new PicassoVCInput();
        build.picassoVcJsName(jSONObject.optString("jsName"));
        picassoVCInput.jsFile = PicassoJsHelper.getJsFile(jSONObject.optString("jsName"));
        // optString gives an empty string for a missing key, and new JSONObject then throws. The
        // catch leaves optString unchanged, so jsonData carries the raw string without imBaseInfo.
        String optString = jSONObject.optString("picassoData");
        try {
            JSONObject jSONObject2 = new JSONObject(optString);
            JSONObject jSONObject3 = new JSONObject();
            // selfId takes the presenter's shop id and peerId its user id. With no presenter,
            // imBaseInfo is added as an empty object.
            if (iView.getPresenter() != null) {
                jSONObject3.put("selfId", iView.getPresenter().getShopId());
                jSONObject3.put("peerId", iView.getPresenter().getUserId());
            }
            jSONObject2.put("imBaseInfo", jSONObject3);
            optString = jSONObject2.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        picassoVCInput.jsonData = optString;
        // For example, a 1080 px screen gives 1080 / 3 * 2 = 720 px, which at density 3.0 becomes
        // 240 dp. The integer division happens first, so 1000 px gives 666, not 666.67.
        if (context != null) {
            // two thirds of the screen width, in dp
            picassoVCInput.width = DensityUtils.pxToDp(context, (float) ((ScreenUtils.getScreenWidth(context) / 3) * 2));
        } else {
            // With no context neither helper can measure anything, so the width is the fixed value
            // 250.
            picassoVCInput.width = 250;
        }
        // Only onNext sends anything; onError and onCompleted do nothing. A failed compute
        // therefore sends no message and reports nothing to the caller.
        picassoVCInput.compute(context).subscribe(new PicassoSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleInput(PicassoVCInput picassoVCInput) {
                Object[] objArr = {picassoVCInput};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "601181775127282267ef4f1dd8d1521b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "601181775127282267ef4f1dd8d1521b");
                    return;
                }
                // Each emission attaches its input to the same builder and sends it. More than one
                // emission would send this one message object more than once.
                build.picassoVCInput(picassoVCInput);
                if (iView != null && iView.getPresenter() != null) {
                    iView.getPresenter().sendMessage(build);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override // com.dianping.picasso.rx.PicassoSubscriber
            public void onNext(Object obj) {
                // The cast is unchecked, so every emission must be a PicassoVCInput.
                handleInput((PicassoVCInput) obj);
            }
        });
    }
}
