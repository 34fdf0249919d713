/*
 * Maps one Part entry of a part listing; only PartNumber is numeric, so a missing PartNumber reads
 * as 0 while the other fields stay null.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Part", strict = false)
@Keep
public class Part {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Element(name = "PartNumber", required = false)
    public long PartNumber;

    @Element(name = "ETag", required = false)
    public String ETag;

    @Element(name = "LastModified", required = false)
    public String lastModified;

    /**
     * Size is kept as text and is not parsed into a number.
     */
    @Element(name = "Size", required = false)
    public String size;
}
