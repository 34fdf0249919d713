/*
 * Holds a parsed ListPartsResult document: the bucket, key and upload id being listed, the nested
 * Initiator and Owner, paging markers, and the parts. Every element is optional, so a missing
 * value stays null, false or an empty list.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ListPartsResult", strict = false)
@Keep
public class ListPartsResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Element(name = "Bucket", required = false)
    public String bucket;

    @Element(name = "Key", required = false)
    public String Key;

    @Element(name = "UploadId", required = false)
    public String uploadId;

    @Element(name = "Initiator", required = false)
    public Initiator initiator;

    @Element(name = "Owner", required = false)
    public Owner owner;

    @Element(name = "StorageClass", required = false)
    public String storageClass;

    /**
     * The paging markers and MaxParts stay as the text sent; nothing here turns them into numbers.
     */
    @Element(name = "PartNumberMarker", required = false)
    public String partNumberMarker;

    @Element(name = "NextPartNumberMarker", required = false)
    public String nextPartNumberMarker;

    @Element(name = "MaxParts", required = false)
    public String maxParts;

    /**
     * A missing IsTruncated element leaves this false.
     */
    @Element(name = "IsTruncated", required = false)
    public boolean isTruncated;

    /**
     * inline = true means the Part elements sit directly under the root with no wrapping element;
     * the list starts as an empty ArrayList.
     */
    @ElementList(entry = "Part", inline = true, required = false)
    public List<Part> parts = new ArrayList<Part>();
}
