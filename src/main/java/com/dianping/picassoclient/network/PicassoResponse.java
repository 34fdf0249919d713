/*
 * Result holder filled by toResponse: the raw response bytes go in data and the message content in
 * text.
 */
package com.dianping.picassoclient.network;

import com.meituan.robust.ChangeQuickRedirect;

public class PicassoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public byte[] data;
    public String text;
}
