package com.dianping.communication.plugins.physician;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

/**
 * 医师消息,setter返回this以便链式调用。
 */
public class PhysicianMessage extends BaseMessage {
    private String physicianID;
    private String physicianTitle;
    private String physicianName;
    private String physicianDes;
    private String coverImgUrl;

    public static PhysicianMessage build() {
        return new PhysicianMessage();
    }

    public PhysicianMessage physicianID(String str) {
        this.physicianID = str;
        return this;
    }

    public PhysicianMessage physicianTitle(String str) {
        this.physicianTitle = str;
        return this;
    }

    public PhysicianMessage physicianName(String str) {
        this.physicianName = str;
        return this;
    }

    public PhysicianMessage physicianDes(String str) {
        this.physicianDes = str;
        return this;
    }

    public PhysicianMessage coverImgUrl(String str) {
        this.coverImgUrl = str;
        return this;
    }

    public String getPhysicianID() {
        return this.physicianID;
    }

    @Override
    public MessageTranslator getTranslate() {
        return BellKit.getInstance().getTranslate(7);
    }
}
