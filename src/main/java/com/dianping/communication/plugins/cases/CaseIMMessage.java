/*
 * Holds the fields of a case card message (ID, title, name, description and cover image URL) on
 * top of BaseMessage. Instances come from build() and are filled through chainable setters that
 * each return this, so a message can be assembled in one expression. getTranslate looks up the
 * translator that BellKit holds for type 4.
 */
package com.dianping.communication.plugins.cases;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaseIMMessage extends BaseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String caseDes;
    private String caseID;
    private String caseName;
    private String caseTitle;
    private String coverImgUrl;

    /**
     * Static factory that CaseMessageTranslator.getMessageInstance calls; a patch redirect can
     * hand back its own instance in place of a fresh one.
     */
    public static CaseIMMessage build() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee2936ff8b97bde6b23f932a2603e3ef", 4611686018427387904L)) {
            return (CaseIMMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee2936ff8b97bde6b23f932a2603e3ef");
        }
        return new CaseIMMessage();
    }

    /**
     * Each setter stores the value as given, null included, and returns this so calls can be
     * chained.
     */
    public CaseIMMessage caseID(String str) {
        this.caseID = str;
        return this;
    }

    public CaseIMMessage caseTitle(String str) {
        this.caseTitle = str;
        return this;
    }

    public CaseIMMessage caseName(String str) {
        this.caseName = str;
        return this;
    }

    public CaseIMMessage caseDes(String str) {
        this.caseDes = str;
        return this;
    }

    public CaseIMMessage coverImageUrl(String str) {
        this.coverImgUrl = str;
        return this;
    }

    public String getCoverImgUrl() {
        return this.coverImgUrl;
    }

    public String getCaseName() {
        return this.caseName;
    }

    public String getCaseID() {
        return this.caseID;
    }

    public String getCaseDes() {
        return this.caseDes;
    }

    public String getCaseTitle() {
        return this.caseTitle;
    }

    @Override
    public MessageTranslator getTranslate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e74b5247f267b1bee387b32edb50f7c", 4611686018427387904L)) {
            return (MessageTranslator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e74b5247f267b1bee387b32edb50f7c");
        }
        // Type 4 is the same value CaseFuntionItem.getType returns.
        return BellKit.getInstance().getTranslate(4);
    }
}
