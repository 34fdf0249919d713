/*
 * Turns a JSON array of ContactInfo into ContactChatWrapper objects. convert parses the array,
 * gives each contact a unit id, and stores both the raw list and the wrapped list on the result.
 * Two static helpers wrap and unwrap lists in matching order, one element for one element. convert
 * also sets contactInfos on the instance it is called on, so that object and the returned one
 * share the same raw list.
 */
package com.sankuai.mhotel.egg.bean.im;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.dao.ContactInfo;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.mhotel.egg.service.net.retrofit.base.JsonDataConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactChatWrapperList implements ConvertData<ContactChatWrapperList> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the list parsed by convert, returned by getOriginList. It stays null when nothing
     * was parsed.
     */
    private List<ContactInfo> contactInfos;
    private List<ContactChatWrapper> data;

    /**
     * Builds one new wrapper per contact in the same order, for example 3 contacts give 3
     * wrappers. An empty list gives an empty list, and a null list fails with
     * NullPointerException.
     */
    public static List<ContactChatWrapper> packageContactChatWrapper(List<ContactInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = ContactChatWrapperList.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fd43851d2f00b7911d3cb70fca55c74f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fd43851d2f00b7911d3cb70fca55c74f");
        }
        List<ContactChatWrapper> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ContactChatWrapper contactChatWrapper = new ContactChatWrapper();
            contactChatWrapper.setContactInfo(list.get(i));
            list2.add(contactChatWrapper);
        }
        return list2;
    }

    /**
     * This is the inverse of packageContactChatWrapper and keeps the order. A wrapper whose
     * getContactInfo returns null adds a null element, and a null wrapper throws
     * NullPointerException.
     */
    public static List<ContactInfo> unPackageContactChatWrapper(List<ContactChatWrapper> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = ContactChatWrapperList.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2267293bd3c15ae345d956edfb1e0427", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2267293bd3c15ae345d956edfb1e0427");
        }
        List<ContactInfo> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list2.add(list.get(i).getContactInfo());
        }
        return list2;
    }

    public List<ContactChatWrapper> getData() {
        return this.data;
    }

    public List<ContactInfo> getOriginList() {
        return this.contactInfos;
    }

    public void setData(List<ContactChatWrapper> list) {
        this.data = list;
    }

    @Override
    public ContactChatWrapperList convert(JsonElement jsonElement) throws IOException {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect = ContactChatWrapperList.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "868e114216788deb0011dd05a33d834f", 4611686018427387904L)) {
            return (ContactChatWrapperList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "868e114216788deb0011dd05a33d834f");
        }
        // Builds an anonymous JsonDataConverter whose convertDataElement holds the parsing, then
        // runs its convert on the same element.
        return new JsonDataConverter<ContactChatWrapperList>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ContactChatWrapperList convertDataElement(JsonElement jsonElement) throws IOException {
                Object[] objArr = {jsonElement};
                // This reads the anonymous converter's own changeQuickRedirect field, not the
                // static field of the outer class.
                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "4b351e01e188ec8c96954ec45e6bba22", 4611686018427387904L)) {
                    return (ContactChatWrapperList) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "4b351e01e188ec8c96954ec45e6bba22");
                }
                ContactChatWrapperList contactChatWrapperList = new ContactChatWrapperList();
                // The anonymous TypeToken subclass keeps the generic type List<ContactInfo> so
                // Gson can build typed elements.
                List list = (List) this.gson.fromJson(jsonElement, new TypeToken<List<ContactInfo>>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                }.getType());
                // When Gson yields null, for example for a JSON null, the returned object keeps
                // both contactInfos and data as null.
                if (list != null) {
                    Iterator it = list.iterator();
                    // Each contact is changed in place before wrapping. For example, pubid 12 and
                    // uid 34 give a unit id of "12,34".
                    while (it.hasNext()) {
                        ContactInfo contactInfo = (ContactInfo) it.next();
                        // Unit id is built as "pubid,uid".
                        contactInfo.setUnitId(contactInfo.getPubid() + "," + contactInfo.getUid());
                    }
                    // This sets the receiver's raw list as well, so getOriginList on the object
                    // used to call convert returns this same list.
                    ContactChatWrapperList.this.contactInfos = list;
                    contactChatWrapperList.contactInfos = list;
                    // Wraps the same ContactInfo objects that were just given unit ids, so the
                    // wrappers and the raw list refer to shared contacts.
                    contactChatWrapperList.data = ContactChatWrapperList.packageContactChatWrapper(ContactChatWrapperList.this.contactInfos);
                }
                return contactChatWrapperList;
            }
        }.convert(jsonElement);
    }
}
