/*
 * Maps an Initiator XML element to two optional strings; strict = false lets unknown child
 * elements be skipped, and absent ones leave the field null.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Initiator", strict = false)
@Keep
public class Initiator {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Element(name = "DisplayName", required = false)
    public String displayName;

    @Element(name = "ID", required = false)
    public String id;
}
