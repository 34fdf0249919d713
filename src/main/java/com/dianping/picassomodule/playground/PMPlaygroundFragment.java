/*
 * Runs a playground screen that connects to a debugging session. On create it derives a debug
 * domain from the page's "token", "serverip" and "serverport" parameters, and may open a remote
 * connection as a side effect. It then starts the Picasso debug service with that domain and
 * subscribes to the debug client's message stream, turning each JSON message into a DebugMessage
 * for the message center. After subscribing, it sends a "newconnection" message. On destroy it
 * drops the subscription and disconnects the remote connector before the superclass tears down.
 */
package com.dianping.picassomodule.playground;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.dianping.picasso.PicassoManager;
import com.dianping.picassocontroller.debug.DebugClient;
import com.dianping.picassomodule.debug.RemoteDebugConnector;
import com.dianping.picassomodule.utils.DebugMessage;
import com.dianping.picassomodule.utils.DebugMessageCenter;
import com.dianping.shield.dynamic.playground.DMPlaygroundFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class PMPlaygroundFragment extends DMPlaygroundFragment {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private String debugDomain;//远程调试域名
    /**
     * Set only when a domain was resolved; onDestroy unsubscribes it and resets it to null.
     */
    private Subscription connectionSubscription;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "73823cd5ba50f6f9a14e5c1d6a974611", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "73823cd5ba50f6f9a14e5c1d6a974611");
            return;
        }
        super.onCreate(savedInstanceState);
        // Debug setup runs even in a non-debuggable build; the toast below only warns the user.
        startDebugService();
        if(!PicassoManager.isDebuggable()){
            new CustomToast(getActivity(), "请使用debug包进行调试", 0).setGravity(Gravity.CENTER).show();
        }
    }
    
    
    public void startDebugService() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4e9a0da285746635397d9f909c569435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4e9a0da285746635397d9f909c569435");
            return;
        }
        // Resolving can start a remote connection when both server IP and port are present, even
        // if the domain ends up empty.
        debugDomain = resolveDebugDomain();
        // With no domain there is no service start, no subscription and no "newconnection"
        // message, so connectionSubscription stays null.
        if (!TextUtils.isEmpty(debugDomain)) {
            PicassoManager.startDebugServiceDomain(debugDomain);
            /**********************远程调试数据处理部分***************************/
            connectionSubscription = DebugClient.getInstance().observeMessages().subscribe(new Action1<JSONObject>() {
                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public void call(JSONObject message) {
                    // Every message pushed by the debug client goes through handleMessage on
                    // whatever thread the stream delivers it.
                    handleMessage(message);
                }
                
                public void handleMessage(JSONObject message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "4a61382c8f43e858abe1f2592a85f309", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "4a61382c8f43e858abe1f2592a85f309");
                        return;
                    }
                    
                    DebugMessage debugMessage = DebugMessage.fromJson(
                            message);
                    // The fragment does not act on the message itself; it forwards the parsed
                    // message for others to handle.
                    DebugMessageCenter.getInstance().dispatch(debugMessage);
                }
            });
            
            // Sent only after the subscriber is registered.
            DebugClient.getInstance().sendMessage("newconnection", 2);
        }
    }
    
    public String resolveDebugDomain() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cc4b21e12e33ac8eb31352fcddd8fdcf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cc4b21e12e33ac8eb31352fcddd8fdcf");
        }
        
        String debugToken = getStringParam("token");
        
        String serverip = getStringParam("serverip");
        String serverport = getStringParam("serverport");
        
        // Both IP and port must be non-empty; one alone never triggers a remote connection.
        if (!TextUtils.isEmpty(serverip) && !TextUtils.isEmpty(serverport)) {
            //先进行远程调试连接
            RemoteDebugConnector.getInstance().connect(serverip, Integer.valueOf(serverport));
        }
        
        if (!TextUtils.isEmpty(debugToken)) {
            return debugToken;
        }
        
        // 没有token时，退回到使用服务器地址
        if (!TextUtils.isEmpty(serverip)) {
            return "http://" + serverip;
        }
        return null;
    }
    
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4f2295c888b4248d47c1e664733d76d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4f2295c888b4248d47c1e664733d76d4");
            return;
        }
        // The field is copied and then nulled, so a second onDestroy finds null and does not
        // unsubscribe again.
        Subscription ts = connectionSubscription;
        if (ts != null) {
            ts.unsubscribe();
            connectionSubscription = null;
        }
        
        // Called on every destroy, whether or not a connection was opened in resolveDebugDomain.
        RemoteDebugConnector.getInstance().disconnect();//尝试断开远程调试的连接
        super.onDestroy();
    }
    
    @Override
    public @NotNull
    String defaultKey() {
        // Fixed key of the demo welcome module, used when no other key is supplied.
        return "PicassoModuleDemo/picasso_module_demo_welcome_module";
    }
}
