/*
 * Pairs one ContactInfo with one PubChatList so both travel as a single object; both start null
 * and are set independently, and neither setter checks the other.
 */
package com.sankuai.mhotel.egg.bean.im;

import com.sankuai.mhotel.egg.bean.dao.ContactInfo;

public class ContactChatWrapper {


    private ContactInfo contactInfo;
    private PubChatList pubChatList;

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public PubChatList getPubChatList() {
        return pubChatList;
    }

    public void setPubChatList(PubChatList pubChatList) {
        this.pubChatList = pubChatList;
    }
}
