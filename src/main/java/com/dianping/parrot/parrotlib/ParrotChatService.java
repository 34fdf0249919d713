/*
 * Implements ParrotService by turning each call into one request on the shared mapi service that
 * ParrotManager supplies, then relaying the result to the caller's callback. Each public method
 * first asks PatchProxy whether a Robust patch replaces it, and runs its own body only when none
 * does. sendMessage and registerPuller hand the work straight to the message or sender. Every
 * other method fills an api or request object, in most cases with caching disabled, and passes it
 * to exec with an anonymous handler. That handler forwards the decoded model or array on success,
 * and on failure forwards the content of the server's SimpleMsg. The class keeps no state besides
 * the static redirect fields, and setMessageStatus is the one method that chains into another,
 * calling clearAll after its update returns.
 */
package com.dianping.parrot.parrotlib;

import com.dianping.apimodel.BusinessCardRequest;
import com.dianping.apimodel.ImMessageReadUpdateApi;
import com.dianping.apimodel.ImOrderPermissionApi;
import com.dianping.apimodel.ImUserChatConfigApi;
import com.dianping.apimodel.ImUserChatListApi;
import com.dianping.apimodel.QuickReplyDeleteApi;
import com.dianping.apimodel.QuickReplyInsertApi;
import com.dianping.apimodel.QuickReplyQueryApi;
import com.dianping.apimodel.QuickReplyUpdateApi;
import com.dianping.apimodel.ShopChatBriefRequest;
import com.dianping.apimodel.ShopChatGroupListRequest;
import com.dianping.apimodel.ShopChatGroupTypeRequest;
import com.dianping.apimodel.ShopQueryUnitsApi;
import com.dianping.apimodel.ShopQuickReplyGroupRequest;
import com.dianping.apimodel.UpdateChatStatusRequest;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiArrayHandler;
import com.dianping.dataservice.mapi.MapiModelHandler;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.model.SimpleMsg;
import com.dianping.models.BusinessCardDO;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.IMSettingResult;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.models.ImSendGroupDo;
import com.dianping.models.ImShopMessage;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ImUserChatItem;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.parrotlib.callback.GroupSendCallback;
import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.interfaces.ParrotMessage;
import com.dianping.parrot.parrotlib.interfaces.ParrotService;
import com.dianping.parrot.parrotlib.interfaces.PullSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 会话服务实现类
 */
public class ParrotChatService implements ParrotService {
    /**
     * Redirect slot that PatchProxy consults for this class's methods. Nothing in this class
     * assigns it, so unless a patch is installed through it, every isSupport check falls through
     * to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates sending entirely to the message object, which reports the outcome through
     * callback. message must not be null, since its method is called directly without a check.
     */
    @Override
    public void sendMessage(ParrotMessage message, MessageCallback callback) {
        // Robust hook: when a patch is loaded for this method, accessDispatch runs it with the
        // same argument array and the else branch is skipped. The string identifies the method to
        // PatchProxy and has to match the one passed to accessDispatch on the next line.
        if (PatchProxy.isSupport(new Object[]{message, callback}, this, changeQuickRedirect, false, "f9c9e1f5b4a6432e347378777ce1a0dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, callback}, this, changeQuickRedirect, false, "f9c9e1f5b4a6432e347378777ce1a0dd");
        } else {
            // callback is passed through untouched, so a null callback reaches the message as
            // null.
            message.sendMessage(callback);
        }
    }

    /**
     * Starts a pull by handing callback to the sender. As with sendMessage, sender must be
     * non-null.
     */
    @Override
    public void registerPuller(PullSender sender, PullCallback callback) {
        if (PatchProxy.isSupport(new Object[]{sender, callback}, this, changeQuickRedirect, false, "0582c32139c590dc8483d27c66c8d160", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sender, callback}, this, changeQuickRedirect, false, "0582c32139c590dc8483d27c66c8d160");
        } else {
            sender.sendPull(callback);
        }
    }

    /**
     * Requests one page of the user chat list and delivers it as an ImUserChatItem array. limit
     * becomes api.size and offset is sent as api.startId, so a call with limit 20 and offset 0
     * goes out as size 20, startId 0.
     */
    @Override
    public void fetchPage(int limit, int offset, final ReceiveCallback callback) {
        // Primitive arguments are boxed into the Object array that the patch receives.
        if (PatchProxy.isSupport(new Object[]{new Integer(limit), new Integer(offset), callback}, this, changeQuickRedirect, false, "ac8341ff501e521ffe6f7424978f494c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(limit), new Integer(offset), callback}, this, changeQuickRedirect, false, "ac8341ff501e521ffe6f7424978f494c");
            // This method returns here instead of wrapping its body in an else, which keeps the
            // patched and unpatched paths exclusive. Removing the return would run both.
            return;
        }
        ImUserChatListApi api = new ImUserChatListApi();
        api.size = limit;
        api.startId = offset;
        // With CachePolicy.DISABLED the mapi layer does not answer from its cache, so repeated
        // calls with the same paging go to the server each time.
        api.cacheType = CachePolicy.DISABLED;
        // fetchPage returns nothing itself; the page and any error reach the caller only through
        // the handler defined here.
        ParrotManager.getInstance().getService().exec(api.buildChatListRequest(), new MapiArrayHandler<ImUserChatItem>() {
            // Each anonymous handler has its own redirect field, so its callbacks can be patched
            // apart from the enclosing method.
            public static ChangeQuickRedirect changeQuickRedirect;

            // Array success path: the whole array is passed on unchanged. Because callback is
            // captured as final, a null callback makes both outcomes silent rather than failing.
            @Override
            public void onModelsReceived(MapiRequest<ImUserChatItem> request, ImUserChatItem[] items) {
                if (PatchProxy.isSupport(new Object[]{request, items}, this, changeQuickRedirect, false, "4615e869ffe3ad88ea0eff10c126cd32", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, items}, this, changeQuickRedirect, false, "4615e869ffe3ad88ea0eff10c126cd32");
                } else if (callback != null) {
                    callback.onReceive(items);
                }

            }

            // Array failure path: only the text from msg.getContent() reaches the caller, not the
            // SimpleMsg itself.
            @Override
            public void onMsgReceived(MapiRequest<ImUserChatItem> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "cf2e396064be0aa62156c9956261be7a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "cf2e396064be0aa62156c9956261be7a");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Loads the user chat configuration as one ImUserChatConfig model and passes it to
     * callback.onReceive. A failure goes to onReceiveError with the server message text.
     */
    @Override
    public void fetchAll(final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "8e1057681bac56b2f5368fdda99567dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "8e1057681bac56b2f5368fdda99567dd");
            return;
        }
        // The api object is built fresh per call, so no settings carry over between fetchAll
        // calls.
        ImUserChatConfigApi api = new ImUserChatConfigApi();
        api.cacheType = CachePolicy.DISABLED;
        // A model handler is used here instead of an array handler, so success and failure arrive
        // through onRequestFinish and onRequestFailed.
        ParrotManager.getInstance().getService().exec(api.buildChatConfigRequest(), new MapiModelHandler<ImUserChatConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<ImUserChatConfig> request, ImUserChatConfig imUserChatConfig) {
                if (PatchProxy.isSupport(new Object[]{request, imUserChatConfig}, this, changeQuickRedirect, false, "69d5cf770b83adf1693e6c0aacb81a27", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, imUserChatConfig}, this, changeQuickRedirect, false, "69d5cf770b83adf1693e6c0aacb81a27");
                } else if (callback != null) {
                    // The same ReceiveCallback.onReceive receives every model type in this class,
                    // so the receiver must tell results apart by their runtime type.
                    callback.onReceive(imUserChatConfig);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<ImUserChatConfig> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "613f28069c5e40caf7a3e8121cbdc661", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "613f28069c5e40caf7a3e8121cbdc661");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Fetches the shop's message brief through ShopChatBriefRequest.getShopMessage and reports the
     * ImShopMessage to callback. setMessageStatus also calls this method to reload the brief after
     * a status update.
     */
    @Override
    public void clearAll(final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "176dabdd56c76b32658a8b8b60bfa416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "176dabdd56c76b32658a8b8b60bfa416");
            return;
        }
        ShopChatBriefRequest request = new ShopChatBriefRequest();
        // This request type carries its cache setting in a field named priority rather than
        // cacheType.
        request.priority = CachePolicy.DISABLED;
        ParrotManager.getInstance().getService().exec(request.getShopMessage(), new MapiModelHandler<ImShopMessage>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<ImShopMessage> request, ImShopMessage imShopMessage) {
                if (PatchProxy.isSupport(new Object[]{request, imShopMessage}, this, changeQuickRedirect, false, "6f1e6f94a36409510df236c616333878", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, imShopMessage}, this, changeQuickRedirect, false, "6f1e6f94a36409510df236c616333878");
                } else if (callback != null) {
                    // The ImShopMessage is passed on as received, without any reading or filtering
                    // here.
                    callback.onReceive(imShopMessage);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<ImShopMessage> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "8c8450724f5a74798e22af002da35e57", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "8c8450724f5a74798e22af002da35e57");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Queries the send units for one shop and user pair and reports them through a
     * GroupSendCallback rather than a ReceiveCallback.
     */
    @Override
    public void fetchConversation(String shopId, String userId, final GroupSendCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, callback}, this, changeQuickRedirect, false, "9aa521fb33b562680290a873681ed63a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, callback}, this, changeQuickRedirect, false, "9aa521fb33b562680290a873681ed63a");
            return;
        }
        ShopQueryUnitsApi api = new ShopQueryUnitsApi();
        api.cacheType = CachePolicy.DISABLED;
        api.shopId = shopId;
        api.userId = userId;
        // The request is built before exec so it can be passed as a typed MapiRequest of
        // ImSendGroupDo.
        MapiRequest<ImSendGroupDo> request = api.buildQueryUnitsRequest();
        ParrotManager.getInstance().getService().exec(request, new MapiArrayHandler<ImSendGroupDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onModelsReceived(MapiRequest<ImSendGroupDo> request, ImSendGroupDo[] isgds) {
                if (PatchProxy.isSupport(new Object[]{request, isgds}, this, changeQuickRedirect, false, "8af6cc72ce2dec97dc6213171fafef40", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, isgds}, this, changeQuickRedirect, false, "8af6cc72ce2dec97dc6213171fafef40");
                } else if (callback != null) {
                    // The full ImSendGroupDo array goes to onSuccess as received.
                    callback.onSuccess(isgds);
                }

            }

            // Failure here carries no detail: onFailure takes no arguments, so the server message
            // in msg is dropped.
            @Override
            public void onMsgReceived(MapiRequest<ImSendGroupDo> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "2812bc2c43dba900aa8a1acd6bc9a405", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "2812bc2c43dba900aa8a1acd6bc9a405");
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Posts a chat status update for shopId and userId with the given chatType. It takes no
     * callback of its own, and its only visible effect after the response is a refresh through
     * clearAll.
     */
    @Override
    public void setMessageStatus(String shopId, String userId, int chatType) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, new Integer(chatType)}, this, changeQuickRedirect, false, "ceb64bb2104e84f5b3d1c9f703c3442f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, new Integer(chatType)}, this, changeQuickRedirect, false, "ceb64bb2104e84f5b3d1c9f703c3442f");
            return;
        }
        // All four request fields are set before createUpdateChatStatusRequest builds the call, so
        // they must be assigned first.
        UpdateChatStatusRequest request = new UpdateChatStatusRequest();
        request.priority = CachePolicy.DISABLED;
        request.shopId = shopId;
        request.userId = userId;
        request.chatType = chatType;

        // The SimpleMsg body of the response is not read; success and failure lead to the same
        // refresh.
        ParrotManager.getInstance().getService().exec(request.createUpdateChatStatusRequest(), new MapiModelHandler<SimpleMsg>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<SimpleMsg> request, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{request, simpleMsg}, this, changeQuickRedirect, false, "bb959c4f777f59484876981be9ee4442", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, simpleMsg}, this, changeQuickRedirect, false, "bb959c4f777f59484876981be9ee4442");
                } else {
                    // The refresh target is whatever ReceiveCallback ParrotManager holds when the
                    // response arrives, not when the request was sent. If none is registered,
                    // nothing further happens.
                    ReceiveCallback receiveCallback = ParrotManager.getInstance().getCallback();
                    if (receiveCallback != null) {
                        // ParrotChatService.this is needed because a plain this would mean the
                        // anonymous handler, which has no clearAll method.
                        ParrotChatService.this.clearAll(receiveCallback);
                    }
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<SimpleMsg> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "d1f7827883adfeba218cc9ac4b1e9e38", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "d1f7827883adfeba218cc9ac4b1e9e38");
                } else {
                    // Failure triggers the same clearAll refresh as success, so the shop message
                    // brief is reloaded even when the status update was rejected.
                    ReceiveCallback receiveCallback = ParrotManager.getInstance().getCallback();
                    if (receiveCallback != null) {
                        ParrotChatService.this.clearAll(receiveCallback);
                    }
                }

            }
        });
    }

    /**
     * Fetches the business card for shopId and hands the BusinessCardDO to callback. Only the shop
     * id goes into the request.
     */
    @Override
    public void fetchByUser(String shopId, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, callback}, this, changeQuickRedirect, false, "1d950ba145b07b36e0cc64b4632209a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, callback}, this, changeQuickRedirect, false, "1d950ba145b07b36e0cc64b4632209a5");
            return;
        }
        BusinessCardRequest businessCardRequest = new BusinessCardRequest();
        businessCardRequest.shopId = shopId;
        businessCardRequest.priority = CachePolicy.DISABLED;
        // getBusinessCard turns the filled BusinessCardRequest into the typed mapi request that
        // exec runs.
        MapiRequest<BusinessCardDO> request = businessCardRequest.getBusinessCard();
        ParrotManager.getInstance().getService().exec(request, new MapiModelHandler<BusinessCardDO>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<BusinessCardDO> request, BusinessCardDO bcdo) {
                if (PatchProxy.isSupport(new Object[]{request, bcdo}, this, changeQuickRedirect, false, "dff43961555aa90eca412aa117736723", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, bcdo}, this, changeQuickRedirect, false, "dff43961555aa90eca412aa117736723");
                } else if (callback != null) {
                    // The BusinessCardDO is forwarded unchanged.
                    callback.onReceive(bcdo);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<BusinessCardDO> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "88b383e10089a437db90d453a3ad7d07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "88b383e10089a437db90d453a3ad7d07");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Queries the quick-reply list and reports the QuickReplyListDo to callback. fresh decides
     * only the cache policy, not what is queried.
     */
    @Override
    public void setAutoRefresh(boolean fresh, final ReceiveCallback callback) {
        // The boolean reaches the patch boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(fresh ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "a0620beebc797070a18b674d37728eb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fresh ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "a0620beebc797070a18b674d37728eb1");
            return;
        }
        QuickReplyQueryApi api = new QuickReplyQueryApi();
        // fresh true gives DISABLED and forces a server round trip, while false gives NORMAL, so
        // an earlier cached QuickReplyListDo may be delivered instead.
        if (fresh) {
            api.cacheType = CachePolicy.DISABLED;
        } else {
            api.cacheType = CachePolicy.NORMAL;
        }
        MapiRequest<QuickReplyListDo> request = api.buildQuickReplyQueryRequest();
        ParrotManager.getInstance().getService().exec(request, new MapiModelHandler<QuickReplyListDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<QuickReplyListDo> request, QuickReplyListDo qrldo) {
                if (PatchProxy.isSupport(new Object[]{request, qrldo}, this, changeQuickRedirect, false, "b703a330c12b7a7371bc52115bc53d45", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, qrldo}, this, changeQuickRedirect, false, "b703a330c12b7a7371bc52115bc53d45");
                } else if (callback != null) {
                    // Whether the list came from the cache or the server, it goes to callback the
                    // same way.
                    callback.onReceive(qrldo);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<QuickReplyListDo> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "f24efcdfc10918b735673c20a19ada48", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "f24efcdfc10918b735673c20a19ada48");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Sends a quick-reply update in which type becomes quickReplyId and key becomes
     * quickReplyName, then reports the QuickReplyOperateResultDo as received. For example, type 5
     * and key "hello" go out as quickReplyId 5, quickReplyName "hello".
     */
    @Override
    public void fetchByTypeAndKey(int type, String key, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), key, callback}, this, changeQuickRedirect, false, "2cd1d87e44837891949e8f579d2599e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), key, callback}, this, changeQuickRedirect, false, "2cd1d87e44837891949e8f579d2599e6");
            return;
        }
        QuickReplyUpdateApi api = new QuickReplyUpdateApi();
        api.cacheType = CachePolicy.DISABLED;
        api.quickReplyId = type;
        api.quickReplyName = key;
        // QuickReplyUpdateApi builds the request from quickReplyId and quickReplyName as assigned
        // on the lines above.
        MapiRequest<QuickReplyOperateResultDo> request = api.buildQuickReplyUpdateRequest();
        ParrotManager.getInstance().getService().exec(request, new MapiModelHandler<QuickReplyOperateResultDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<QuickReplyOperateResultDo> request, QuickReplyOperateResultDo qrordo) {
                if (PatchProxy.isSupport(new Object[]{request, qrordo}, this, changeQuickRedirect, false, "ab3fac4a6f0d92d67ee86672e9001518", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, qrordo}, this, changeQuickRedirect, false, "ab3fac4a6f0d92d67ee86672e9001518");
                } else if (callback != null) {
                    // The operation result is passed on without being inspected, so the caller
                    // must read whatever success status it holds.
                    callback.onReceive(qrordo);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<QuickReplyOperateResultDo> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "56665eac2ed2b1f745563ea33b795566", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "56665eac2ed2b1f745563ea33b795566");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Sends a quick-reply delete for the id passed as type and reports the
     * QuickReplyOperateResultDo. Only the id is set on the request.
     */
    @Override
    public void fetchByType(int type, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), callback}, this, changeQuickRedirect, false, "5b7d6071d54e9dc06b7158c2224cc5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), callback}, this, changeQuickRedirect, false, "5b7d6071d54e9dc06b7158c2224cc5b3");
            return;
        }
        QuickReplyDeleteApi api = new QuickReplyDeleteApi();
        api.cacheType = CachePolicy.DISABLED;
        api.quickReplyId = type;
        // buildQuickReplyDeleteRequest produces the same QuickReplyOperateResultDo type as the
        // update and insert requests.
        MapiRequest<QuickReplyOperateResultDo> request = api.buildQuickReplyDeleteRequest();
        ParrotManager.getInstance().getService().exec(request, new MapiModelHandler<QuickReplyOperateResultDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<QuickReplyOperateResultDo> request, QuickReplyOperateResultDo qrordo) {
                if (PatchProxy.isSupport(new Object[]{request, qrordo}, this, changeQuickRedirect, false, "9a80acdff32d649424574aa490fe5a2f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, qrordo}, this, changeQuickRedirect, false, "9a80acdff32d649424574aa490fe5a2f");
                } else if (callback != null) {
                    // As with the update, the result goes to callback without a check of its
                    // contents.
                    callback.onReceive(qrordo);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<QuickReplyOperateResultDo> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "3c59c3a9adba7c337c849645daa1eba6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "3c59c3a9adba7c337c849645daa1eba6");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Sends a quick-reply insert whose quickReplyName is the id argument and reports the
     * QuickReplyOperateResultDo to callback.
     */
    @Override
    public void deleteById(String id, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{id, callback}, this, changeQuickRedirect, false, "3a24afeb8f3b189622df50a32dba24bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, callback}, this, changeQuickRedirect, false, "3a24afeb8f3b189622df50a32dba24bb");
            return;
        }
        // No cache policy is assigned here, so the request goes out with whatever
        // QuickReplyInsertApi holds by default.
        QuickReplyInsertApi api = new QuickReplyInsertApi();
        api.quickReplyName = id;
        MapiRequest<QuickReplyOperateResultDo> request = api.buildQuickReplyInsertRequest();
        ParrotManager.getInstance().getService().exec(request, new MapiModelHandler<QuickReplyOperateResultDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<QuickReplyOperateResultDo> request, QuickReplyOperateResultDo qrordo) {
                if (PatchProxy.isSupport(new Object[]{request, qrordo}, this, changeQuickRedirect, false, "e022e1dab2d96e3defc4e0072dd21086", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, qrordo}, this, changeQuickRedirect, false, "e022e1dab2d96e3defc4e0072dd21086");
                } else if (callback != null) {
                    // The operation result is forwarded as received.
                    callback.onReceive(qrordo);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<QuickReplyOperateResultDo> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "9bb182e741987b98c972c8fe1763383c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "9bb182e741987b98c972c8fe1763383c");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Fetches the order permission record for shopId and reports the ImOrderPermissionDO to
     * callback.
     */
    @Override
    public void refreshById(String shopId, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, callback}, this, changeQuickRedirect, false, "67da5dc3a208eb1f3bb280ce2e33ffbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, callback}, this, changeQuickRedirect, false, "67da5dc3a208eb1f3bb280ce2e33ffbd");
            return;
        }
        ImOrderPermissionApi api = new ImOrderPermissionApi();
        api.cacheType = CachePolicy.DISABLED;
        api.shopId = shopId;
        // The request is built with caching disabled, so the permission record comes from the
        // server on every call.
        MapiRequest<ImOrderPermissionDO> request = api.buildOrderPermissionRequest();
        ParrotManager.getInstance().getService().exec(request, new MapiModelHandler<ImOrderPermissionDO>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<ImOrderPermissionDO> request, ImOrderPermissionDO iopdo) {
                if (PatchProxy.isSupport(new Object[]{request, iopdo}, this, changeQuickRedirect, false, "53f1edd99954e4ee9f3506d2ac2aa8e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, iopdo}, this, changeQuickRedirect, false, "53f1edd99954e4ee9f3506d2ac2aa8e6");
                } else if (callback != null) {
                    // The ImOrderPermissionDO is forwarded unchanged.
                    callback.onReceive(iopdo);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<ImOrderPermissionDO> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "a862978ceab1b40d203bb8b188e12548", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "a862978ceab1b40d203bb8b188e12548");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Sends a read-status update for messages and reports the IMSettingResult. userId goes to
     * userId, messageId goes to messageIds, and extra is sent as shopId.
     */
    @Override
    public void fetchByTriple(String userId, String messageId, String extra, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{userId, messageId, extra, callback}, this, changeQuickRedirect, false, "587abc09734fa3cabdaec1c5f45e2ea3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userId, messageId, extra, callback}, this, changeQuickRedirect, false, "587abc09734fa3cabdaec1c5f45e2ea3");
            return;
        }
        ImMessageReadUpdateApi api = new ImMessageReadUpdateApi();
        api.cacheType = CachePolicy.DISABLED;
        api.shopId = extra;
        api.userId = userId;
        // messageId is passed as a single string into messageIds; joining several ids into it is
        // up to the caller.
        api.messageIds = messageId;
        // buildMessageReadUpdateRequest reads the three fields just assigned.
        MapiRequest<IMSettingResult> request = api.buildMessageReadUpdateRequest();
        ParrotManager.getInstance().getService().exec(request, new MapiModelHandler<IMSettingResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<IMSettingResult> request, IMSettingResult result) {
                if (PatchProxy.isSupport(new Object[]{request, result}, this, changeQuickRedirect, false, "82491545e40d98a794081e1ea882ca25", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, result}, this, changeQuickRedirect, false, "82491545e40d98a794081e1ea882ca25");
                } else if (callback != null) {
                    // The IMSettingResult is forwarded without being examined.
                    callback.onReceive(result);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<IMSettingResult> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "fd695692ea1128724c6bbcbf5bc9a0ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "fd695692ea1128724c6bbcbf5bc9a0ac");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Fetches the list of chat group types as a ChatGroupTypeDTO array and reports it to callback.
     */
    @Override
    public void refreshAll(final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "9df0bf17acc17607d99997c572ec32bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "9df0bf17acc17607d99997c572ec32bb");
            return;
        }
        ShopChatGroupTypeRequest request = new ShopChatGroupTypeRequest();
        request.priority = CachePolicy.DISABLED;
        // createChatGroupTypeRequest takes no arguments beyond the priority just set, so every
        // call asks for the full type list.
        MapiRequest<ChatGroupTypeDTO> mapiRequest = request.createChatGroupTypeRequest();
        ParrotManager.getInstance().getService().exec(mapiRequest, new MapiArrayHandler<ChatGroupTypeDTO>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onModelsReceived(MapiRequest<ChatGroupTypeDTO> request, ChatGroupTypeDTO[] dtos) {
                if (PatchProxy.isSupport(new Object[]{request, dtos}, this, changeQuickRedirect, false, "696e7c187ea0649bb141ae02184735ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, dtos}, this, changeQuickRedirect, false, "696e7c187ea0649bb141ae02184735ba");
                } else if (callback != null) {
                    // The whole array goes to callback, including an empty one if the server
                    // returns no types.
                    callback.onReceive(dtos);
                }

            }

            @Override
            public void onMsgReceived(MapiRequest<ChatGroupTypeDTO> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "26c844fd265e2f114cd00c85a07a43f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "26c844fd265e2f114cd00c85a07a43f9");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Fetches one page of chat group items for a group type. chatGroupType, pageSize and
     * currentPage map to chatGroupType, limit and offset, with currentPage sent unchanged: page 2
     * of size 10 goes out as limit 10, offset 2.
     */
    @Override
    public void fetchList(int chatGroupType, int pageSize, int currentPage, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(chatGroupType), new Integer(pageSize), new Integer(currentPage), callback}, this, changeQuickRedirect, false, "b243291a821ab82b6b8b48e991c81ee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(chatGroupType), new Integer(pageSize), new Integer(currentPage), callback}, this, changeQuickRedirect, false, "b243291a821ab82b6b8b48e991c81ee9");
            return;
        }
        ShopChatGroupListRequest api = new ShopChatGroupListRequest();
        api.limit = pageSize;
        api.offset = currentPage;
        api.chatGroupType = chatGroupType;
        // Caching is disabled, so paging through the list always reads from the server.
        api.priority = CachePolicy.DISABLED;
        // getChatGroupList builds the array request from the four fields set above.
        ParrotManager.getInstance().getService().exec(api.getChatGroupList(), new MapiArrayHandler<ShopChatGroupItemDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onModelsReceived(MapiRequest<ShopChatGroupItemDo> request, ShopChatGroupItemDo[] scgids) {
                if (PatchProxy.isSupport(new Object[]{request, scgids}, this, changeQuickRedirect, false, "5300902d7e0959874b41a9b4f4e9bb90", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, scgids}, this, changeQuickRedirect, false, "5300902d7e0959874b41a9b4f4e9bb90");
                } else if (callback != null) {
                    // The page arrives as a ShopChatGroupItemDo array and is passed on as is.
                    callback.onReceive(scgids);
                }

            }

            @Override
            public void onMsgReceived(MapiRequest<ShopChatGroupItemDo> request, SimpleMsg msg) {
                if (PatchProxy.isSupport(new Object[]{request, msg}, this, changeQuickRedirect, false, "8ce200ff4034aa8daf897623f91f4e76", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, msg}, this, changeQuickRedirect, false, "8ce200ff4034aa8daf897623f91f4e76");
                } else if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }

            }
        });
    }

    /**
     * Fetches the quick-reply groups as a QuickReplyGroupDO array and reports them to callback.
     */
    @Override
    public void fetchLatest(final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "eb3cdbd82b62b34c26d6ca70af6807e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "eb3cdbd82b62b34c26d6ca70af6807e7");
            return;
        }
        ShopQuickReplyGroupRequest request = new ShopQuickReplyGroupRequest();
        request.priority = CachePolicy.DISABLED;
        // The request is created inline from createQuickReplyGroupRequest, with caching disabled
        // through priority.
        ParrotManager.getInstance().getService().exec(request.createQuickReplyGroupRequest(), new MapiArrayHandler<QuickReplyGroupDO>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onModelsReceived(MapiRequest<QuickReplyGroupDO> request, QuickReplyGroupDO[] qrgdos) {
                if (PatchProxy.isSupport(new Object[]{request, qrgdos}, this, changeQuickRedirect, false, "7f713182720e664764a926464ac13d46", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, qrgdos}, this, changeQuickRedirect, false, "7f713182720e664764a926464ac13d46");
                } else if (callback != null) {
                    // The group array is forwarded unchanged.
                    callback.onReceive(qrgdos);
                }

            }

            // This failure handler has no PatchProxy check, so its body always runs and a patch
            // cannot replace it.
            @Override
            public void onMsgReceived(MapiRequest<QuickReplyGroupDO> request, SimpleMsg msg) {
                if (callback != null) {
                    callback.onReceiveError(msg.getContent());
                }
            }
        });
    }
}
