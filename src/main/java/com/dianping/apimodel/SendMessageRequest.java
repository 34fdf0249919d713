/*
 * Builds a POST request that sends a chat message to the shop_sendmessage path under the base URL
 * from ParrotManager, and decodes the reply as SimpleMsg. Callers construct the object, set the
 * public fields they need, then call createSendMessageRequest. Each field left null is left out of
 * the posted form.
 */
package com.dianping.apimodel;

import com.dianping.model.SimpleMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import com.dianping.dataservice.mapi.MapiRequest;

public final class SendMessageRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Integer fields are sent as their decimal text via toString, and String fields are sent
     * unchanged.
     */
    public Integer userFirst;
    public Integer appType;
    public Integer type;
    public String shopId;
    public String userId;
    public String message;
    public Integer shopType;
    public String extraData;
    public String cx;
    public String source;
    /**
     * Fixed once in the constructor, so a later change to the ParrotManager base URL does not
     * reach an existing instance.
     */
    private String url;

    public SendMessageRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ecf406c136a1f9d71f1f0d754dc8f1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ecf406c136a1f9d71f1f0d754dc8f1a");
            return;
        }
        // When the dispatch branch above is taken, it returns before this line and url is not
        // assigned on this path.
        this.url = com.dianping.parrot.parrotlib.ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_sendmessage.bin";
    }

    /**
     * Reads the fields at call time, so it can be called again after fields change to get a fresh
     * request.
     */
    public MapiRequest<SimpleMsg> createSendMessageRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79a39da7e445fe8501bb58e5b7bcfade", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79a39da7e445fe8501bb58e5b7bcfade");
        }

        // Form fields as alternating key/value pairs
        ArrayList<String> arrayList = new ArrayList<String>();
        if (this.userFirst != null) {
            arrayList.add("userfirst");
            arrayList.add(this.userFirst.toString());
        }
        if (this.appType != null) {
            arrayList.add("apptype");
            arrayList.add(this.appType.toString());
        }
        if (this.type != null) {
            arrayList.add("type");
            arrayList.add(this.type.toString());
        }
        if (this.shopId != null) {
            arrayList.add("shopid");
            arrayList.add(this.shopId);
        }
        if (this.userId != null) {
            arrayList.add("userid");
            arrayList.add(this.userId);
        }
        if (this.message != null) {
            arrayList.add("message");
            arrayList.add(this.message);
        }
        if (this.shopType != null) {
            arrayList.add("shoptype");
            arrayList.add(this.shopType.toString());
        }
        if (this.extraData != null) {
            arrayList.add("extradata");
            arrayList.add(this.extraData);
        }
        if (this.cx != null) {
            arrayList.add("cx");
            arrayList.add(this.cx);
        }
        if (this.source != null) {
            arrayList.add("source");
            arrayList.add(this.source);
        }
        // With every field null, an empty form array is posted.
        return MapiRequest.mapiPost(url, SimpleMsg.DECODER, arrayList.toArray(new String[arrayList.size()]));
    }

}
