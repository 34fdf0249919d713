/*
 * Builds a GET request for a shop chat message list. The caller sets any of the public filter
 * fields and then calls buildMessageListRequest, which adds each non-null field to the URL as a
 * query parameter. The endpoint URL is fixed when the object is constructed, from ParrotManager's
 * base URL at that moment. A later change to the base URL therefore does not reach an existing
 * instance. The reply is decoded into ImMessageList.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.ImMessageList;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImMessageListApi {
    /**
     * Static hook that PatchProxy checks at the start of each method here; when it reports
     * support, PatchProxy.accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer appType;
    public CachePolicy cacheType;
    public Integer chatType;
    public Integer lastMessageId;
    public String lastMessageIdStr;
    public Integer maxNum;
    public String shopId;
    public Integer shopType;
    public String source;
    public Integer status;
    public String userId;
    private String url;

    public ImMessageListApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes the constructor, it returns early and cacheType and url are left
        // unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a09c54cd7a1f2e347659638b1e5d614b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a09c54cd7a1f2e347659638b1e5d614b");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatmessage.bin";
    }

    public MapiRequest<ImMessageList> buildMessageListRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3daf0cd8eda4f9e8cd8d87db76ff97da", 4611686018427387904L)) {
            // A dispatched call returns its result cast to MapiRequest, and the URL building below
            // is skipped.
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3daf0cd8eda4f9e8cd8d87db76ff97da");
        }
        // Parameters are appended in the fixed order below, and Uri.Builder percent-encodes each
        // one; a null field is just omitted, so with only maxNum=20 and userId="7" set the query
        // is ?maxnum=20&userid=7.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.appType != null) {
            buildUpon.appendQueryParameter("apptype", this.appType.toString());
        }
        if (this.status != null) {
            buildUpon.appendQueryParameter("status", this.status.toString());
        }
        if (this.lastMessageId != null) {
            buildUpon.appendQueryParameter("lastmessageid", this.lastMessageId.toString());
        }
        // lastmessageid and lastmessageidstr are checked separately, so if both fields are set
        // both parameters are sent.
        if (this.lastMessageIdStr != null) {
            buildUpon.appendQueryParameter("lastmessageidstr", this.lastMessageIdStr);
        }
        if (this.maxNum != null) {
            buildUpon.appendQueryParameter("maxnum", this.maxNum.toString());
        }
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        if (this.shopType != null) {
            buildUpon.appendQueryParameter("shoptype", this.shopType.toString());
        }
        if (this.chatType != null) {
            buildUpon.appendQueryParameter("chattype", this.chatType.toString());
        }
        if (this.source != null) {
            buildUpon.appendQueryParameter("source", this.source);
        }
        // cacheType starts as NORMAL but is public, so a caller may replace it before this call;
        // ImMessageList.DECODER turns the reply into the result type.
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, ImMessageList.DECODER);
    }
}
