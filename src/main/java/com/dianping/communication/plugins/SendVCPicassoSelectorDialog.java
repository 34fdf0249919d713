/*
 * Shows a frameless dialog that renders a Picasso view controller named by the caller's arguments,
 * and sends a subscription message when that controller asks for it. onCreate records the screen
 * size in pixels, which onCreateView, called after it, turns into the controller's size before
 * loading the script named by jsVcName. The computed result is painted into picassoView, and the
 * dialog registers itself as the controller's message listener. A "Send" message is parsed into a
 * SubscriptionMessage, handed to the host activity's presenter when the host is an IView, and the
 * dialog then closes.
 */
package com.dianping.communication.plugins;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.communication.plugins.subscription.SubscriptionMessage;
import com.dianping.communication.utils.DensityUtils;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVCPicassoSelectorDialog extends DialogFragment implements PicassoViewController.MsgListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String vcName;
    public PicassoView picassoView;
    public int type;
    public TextView chatTuanTitle;
    public TextView centerTitle;
    /**
     * Pixel sizes stay 0 until onCreate fills them from the display metrics.
     */
    private int screenHeight;
    private int screenWidth;

    public SendVCPicassoSelectorDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b446e7b8d5172b2592ab0885c807fad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b446e7b8d5172b2592ab0885c807fad");
            return;
        }
        screenHeight = 0;
        screenWidth = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e411ddcba261b68205b1cea513149fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e411ddcba261b68205b1cea513149fd");
            return;
        }
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.bell_camera_jump);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ae4c6d4be5cc08813b9cdd98ffc408ab", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ae4c6d4be5cc08813b9cdd98ffc408ab");
        }
        View v = inflater.inflate(R.layout.vc_picasso_dialog, container, true);
        picassoView = (PicassoView) v.findViewById(R.id.pvContent);
        chatTuanTitle = (TextView) v.findViewById(R.id.chattuantitle);
        centerTitle = (TextView) v.findViewById(R.id.centerTitle);
        // Arguments with type, title and jsVcName must be set before the dialog is shown; with no
        // bundle at all these reads throw.
        type = this.getArguments().getInt("type");
        title = this.getArguments().getString("title");
        vcName = this.getArguments().getString("jsVcName");
        // Only the centered title is shown; the secondary title and left button are hidden.
        chatTuanTitle.setVisibility(View.GONE);
        v.findViewById(R.id.left_title_button).setVisibility(View.GONE);
        centerTitle.setText(title);
        PicassoVCInput picassoVCInput = new PicassoVCInput();
        // The controller gets the screen size in dp with 50 taken off the height: if pxToDp yields
        // 640 for the height, the controller gets 590.
        picassoVCInput.width = DensityUtils.pxToDp(getActivity(),screenWidth);
        picassoVCInput.height = DensityUtils.pxToDp(getActivity(),screenHeight) - 50;
        picassoVCInput.jsFile = PicassoJsHelper.getJsFile(vcName);

        JSONObject pageData = new JSONObject();
        // Only an IView host gets imBaseInfo; otherwise jsonData is "{}". The shop is always "self" and
        // the user is always "peer". imBaseInfo is attached last, so a failure in any put leaves
        // pageData empty rather than partly filled.
        if (getActivity() instanceof IView) {
            try {
                JSONObject imBaseInfo = new JSONObject();
                imBaseInfo.put("selfId",((IView) getActivity()).getPresenter().getShopId());
                imBaseInfo.put("peerId",((IView) getActivity()).getPresenter().getUserId());
                imBaseInfo.put("selfAvatar",((IView) getActivity()).getPresenter().getShopLogo());
                imBaseInfo.put("peerAvatar",((IView) getActivity()).getPresenter().getUserLogo());
                imBaseInfo.put("selfName",((IView) getActivity()).getPresenter().getShopName());
                imBaseInfo.put("peerName",((IView) getActivity()).getPresenter().getUserName());
                pageData.put("imBaseInfo",imBaseInfo);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        picassoVCInput.jsonData = pageData.toString();
        // Rendering is asynchronous: onNext paints each computed output into picassoView, and an
        // error is dropped, leaving the view unpainted.
        picassoVCInput.compute(getActivity()).subscribe(new PicassoSubscriber() {
            @Override
            public void onError(Throwable throwable) {

            }
            @Override
            public void onNext(Object o) {
                paint((PicassoVCInput) o);
            }
            @Override
            public void onCompleted() {

            }

            public void paint(PicassoVCInput output) {
                if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, "92893ae2f47680a7e9d4a56e987e2717", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, "92893ae2f47680a7e9d4a56e987e2717");
                    return;
                }
                picassoView.paintPicassoInput(output);
            }
        });
        // Messages the controller posts arrive at onReceiveMsg on this dialog.
        picassoVCInput.setMsgListener(this);

        return v;
    }

    @Override
    public void onReceiveMsg(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, SendVCPicassoSelectorDialog.this, changeQuickRedirect, false, "8468318d34dae5cb332e56338f7f84e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, SendVCPicassoSelectorDialog.this, changeQuickRedirect, false, "8468318d34dae5cb332e56338f7f84e1");
            return;
        }
        // Only action "Send" with a data object is handled; any other message is ignored and the
        // dialog stays open.
        String action = jsonObject.optString("action");
        JSONObject data = jsonObject.optJSONObject("data");
        if (action != null && action.equals("Send") && data != null){
            // Defaults used when parsing stops early; -99 marks a failed parse.
            String messageBody = "";
            int messageType = -99;
            int status = -1;
            String redirectUrl="";
            String messageExtra="";
            try {
                // picassoData and its extraData are JSON texts nested as strings, so each is
                // parsed again. Any exception, such as a non-numeric messageType or status or bad
                // JSON, resets messageType to -99, which blocks sending even if earlier fields
                // were already read.
                messageType = Integer.parseInt(data.optString("messageType"));
                JSONObject picassoDataJson = new JSONObject(data.optString("picassoData"));
                messageBody = data.optString("messageBody");
                JSONObject extraDataString = new JSONObject(picassoDataJson.optString("extraData"));
                redirectUrl = extraDataString.optString("redirectUrl");
                status = Integer.parseInt(extraDataString.optString("status"));
                messageExtra = data.optString("messageExtra");
            } catch (Exception e){
                messageType = -99;
            }
            // The message always carries type SEND_SUBSCRIPTION and a fresh random id; the parsed
            // messageType only decides whether it is sent.
            SubscriptionMessage subscriptionMessage = SubscriptionMessage.build();
            subscriptionMessage.extraData(messageExtra)
                    .state(status).jumpUrl(redirectUrl).messageBody(messageBody).messageId(UUID.randomUUID().toString()).messageType(MessageTypeGenerate.SEND_SUBSCRIPTION);
            // Sent only when the host is an IView with a presenter and parsing succeeded; a
            // messageType of "abc", for example, gives -99 and nothing is sent.
            if (getActivity() instanceof IView && messageType != -99) {
                IView view = (IView) getActivity();
                if (view != null && view.getPresenter() != null) {
                    view.getPresenter().sendMessage(subscriptionMessage);
                }
            }
            // The dialog closes after every Send action, whether or not a message went out.
            this.dismiss();
        }
    }
}
