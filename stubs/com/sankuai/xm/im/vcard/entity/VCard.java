package com.sankuai.xm.im.vcard.entity;

import java.io.Serializable;

/**
 * Stand-in for the IM SDK's contact card.
 */
public class VCard implements Serializable {

    public String avatarUrl;
    public String name;
    public long infoId;
    public int type;
    public short status;
    public long uid;
    public String extra;
}
