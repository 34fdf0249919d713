/*
 * Maps a channel name and a biz code to a BridgePublisher, serving both as a registry of live
 * publishers and as a factory for new ones. register, find and unregister share one static map
 * under the class lock. create builds a publisher from the name without storing it, and fetch uses
 * create to turn a FrontendContainer into a listener of the requested type.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.bridge.base.FrontendContainer;

import java.util.HashMap;
import java.util.Map;

public class BridgeRegistry {
    /**
     * Keyed by buildKey, so one name can hold a separate publisher for each biz code.
     */
    private static final Map<String, BridgePublisher> bridges = new HashMap<>();

    /**
     * Joins the name and the biz code widened to int: "dxsdk.messages" with 3 gives
     * "dxsdk.messages_3", and with -32768 gives "dxsdk.messages_-32768".
     */
    private static String buildKey(String name, short biz) {
        return name + "_" + (int) biz;
    }

    public static synchronized void register(String identify, short biz, BridgePublisher bridgePublisher) {
        // Null is dropped, so find returning null always means no entry; registering the same key
        // again replaces the earlier publisher.
        if (bridgePublisher == null) {
            return;
        }
        bridges.put(buildKey(identify, biz), bridgePublisher);
    }

    public static synchronized BridgePublisher find(String identify, short biz) {
        return bridges.get(buildKey(identify, biz));
    }

    public static synchronized BridgePublisher unregister(String identify, short biz) {
        return bridges.remove(buildKey(identify, biz));
    }

    public static BridgePublisher create(String identify, short biz) {
        BridgePublisher publisher = null;
        // A null identify throws NullPointerException here, and an unknown name returns null; only
        // some publishers keep biz.
        switch (identify) {
            case "dxsdk.loginStatus":{
                publisher = new LoginStatusPublisher();
                break;
            }
            case "dxsdk.messages":{
                publisher = new MessagesBridge(biz);
                break;
            }
            case  "dxsdk.messagesStatusChange":{
                publisher = new MessagesStatusChangeBridge();
                break;
            }
            case  "dxsdk.sessionsChange":{
                publisher = new SessionsChangeBridge(biz);
                break;
            }
            case "dxsdk.mediaDownload":{
                publisher = new MediaDownloadPublisher();
                break;
            }
            case "dxsdk.audioRecord":{
                publisher = new AudioRecordPublisher();
                break;
            }
            case "dxsdk.audioPlay":{
                publisher = new AudioPlayPublisher();
                break;
            }
            case "dxsdk.msgAddition":{
                publisher = new MsgAdditionBridge(biz);
                break;
            }
            case "dxsdk.groupOpposite":{
                publisher = new GroupOppositePublisher(biz);
                break;
            }
            case "dxsdk.personOpposite":{
                publisher = new PersonOppositeBridge(biz);
                break;
            }
            case "dxsdk.pubOpposite":{
                publisher = new PubOppositeBridge(biz);
                break;
            }
            case "dxsdk.specialTagChange":{
                publisher = new SpecialTagBridge(biz);
                break;
            }
            case "dxsdk.sessionExtensionChange":{
                publisher = new SessionExtensionBridge(biz);
                break;
            }
            default:
                break;
        }
        return publisher;
    }

    public static <T> T fetch(Class<T> action, String key, FrontendContainer container) {
        // a throwaway publisher, only used to turn the container into a listener
        BridgePublisher publisher = create(key, (short) -32768);
        if (null != publisher) {
            // Throws ClassCastException if the listener built for this key is not an instance of
            // action.
            return action.cast(publisher.createListener(container));
        }
        return null;
    }

}
