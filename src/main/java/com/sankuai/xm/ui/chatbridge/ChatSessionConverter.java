/*
 * Converts IM-layer session entries into UI-layer SessionEntity objects and VCard objects into
 * VCardInfo objects by copying fields across. toSessionEntities maps each entry through
 * toSessionEntity, which copies fields mostly from the entry's message and then derives the
 * session key through computeSessionKey. Each public method first asks PatchProxy whether a
 * replacement is registered on changeQuickRedirect for its signature string; if so, it returns
 * that result and skips its own body.
 */
package com.sankuai.xm.ui.chatbridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.LifecycleManager;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.vcard.entity.VCard;
import com.sankuai.xm.imui.common.util.MessageUtils;
import com.sankuai.xm.ui.entity.SessionEntity;
import com.sankuai.xm.ui.entity.VCardInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatSessionConverter {
    /**
     * Shared static redirect target consulted by every PatchProxy check in this class; while it
     * holds nothing that supports a method's signature string, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never returns null: a null list yields an empty list. Otherwise the output has the same size
     * and order as the input, and null elements become default SessionEntity objects rather than
     * being dropped.
     */
    public static List<SessionEntity> toSessionEntities(List<SessionEntry> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "beef3b7f15170fb4fd72aed38bc2a3d0", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "beef3b7f15170fb4fd72aed38bc2a3d0");
        }
        List<SessionEntity> arrayList = new ArrayList();
        if (list == null) {
            return arrayList;
        }
        for (SessionEntry entry : list) {
            arrayList.add(toSessionEntity(entry));
        }
        return arrayList;
    }

    public static SessionEntity toSessionEntity(SessionEntry entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, null, changeQuickRedirect, true, "5ef81ec96cde39b887ed1230f2057fa6", 4611686018427387904L)) {
            return (SessionEntity) PatchProxy.accessDispatch(new Object[]{entry}, null, changeQuickRedirect, true, "5ef81ec96cde39b887ed1230f2057fa6");
        }
        SessionEntity sessionEntity = new SessionEntity();
        // A null entry gives a default entity rather than null, with empty strings, zero ids, a
        // null message and a null sessionKey.
        if (entry == null) {
            return sessionEntity;
        }
        sessionEntity.category = entry.getMessage().getCategory();
        sessionEntity.msgType = entry.getMessage().getMsgType();
        sessionEntity.msgStatus = entry.getMessage().getMsgStatus();
        // sessionType is the only field read from the entry itself; all the others come from its
        // message.
        sessionEntity.sessionType = entry.getSessionType();
        sessionEntity.message = entry.getMessage();
        sessionEntity.fromName = entry.getMessage().getFromName();
        sessionEntity.msgUuid = entry.getMessage().getMsgUuid();
        sessionEntity.chatId = entry.getMessage().getChatId();
        sessionEntity.fromUid = entry.getMessage().getFromUid();
        // The message's sts value becomes the entity's timestamp.
        sessionEntity.timestamp = entry.getMessage().getSts();
        sessionEntity.groupName = entry.getMessage().getGroupName();
        sessionEntity.peerAppId = entry.getMessage().getPeerAppId();
        sessionEntity.peerUid = entry.getMessage().getPeerUid();
        sessionEntity.extension = entry.getMessage().getExtension();
        // Has to run after message is assigned above, because the key is built from
        // sessionEntity.message; computeSessionKey also stores the key on the entity itself.
        sessionEntity.sessionKey = computeSessionKey(sessionEntity);
        sessionEntity.channel = entry.getMessage().getChannel();
        sessionEntity.sid = entry.getMessage().getSID();
        sessionEntity.fromPubId = entry.getMessage().getFromPubId();
        sessionEntity.fromPubName = entry.getMessage().getFromPubName();
        sessionEntity.msgSource = entry.getMessage().getMsgSource();
        return sessionEntity;
    }

    /**
     * Returns null for a null entity. Otherwise the key depends on the entity's message and on
     * whatever LifecycleManager reports as current at call time, so calling it again later can
     * overwrite sessionKey with a different value.
     */
    public static String computeSessionKey(SessionEntity sessionEntity) {
        if (PatchProxy.isSupport(new Object[]{sessionEntity}, null, changeQuickRedirect, true, "af2af0674a23239b24888948e8a22044", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sessionEntity}, null, changeQuickRedirect, true, "af2af0674a23239b24888948e8a22044");
        } else if (sessionEntity == null) {
            return null;
        } else {
            // The computed key is also stored on the entity.
            sessionEntity.sessionKey = MessageUtils.buildSessionKey(sessionEntity.message, LifecycleManager.getInstance().getCurrent());
            return sessionEntity.sessionKey;
        }
    }

    @Deprecated
    public static VCardInfo toVCardInfo(VCard vCard) {
        if (PatchProxy.isSupport(new Object[]{vCard}, null, changeQuickRedirect, true, "b5800b5f623914d93846ce53919be818", 4611686018427387904L)) {
            return (VCardInfo) PatchProxy.accessDispatch(new Object[]{vCard}, null, changeQuickRedirect, true, "b5800b5f623914d93846ce53919be818");
        } else if (vCard == null) {
            return null;
        } else {
            // Copies seven fields, while any other inherited VCard fields keep their defaults.
            VCardInfo vCardInfo = new VCardInfo();
            vCardInfo.avatarUrl = vCard.avatarUrl;
            vCardInfo.name = vCard.name;
            vCardInfo.infoId = vCard.infoId;
            vCardInfo.type = vCard.type;
            vCardInfo.status = vCard.status;
            vCardInfo.uid = vCard.uid;
            vCardInfo.extra = vCard.extra;
            return vCardInfo;
        }
    }
}
