package com.sankuai.xm.im.vcard.entity;

/**
 * Stand-in for the IM SDK's stored contact card.
 */
public class VCardEntity extends VCard {
}
