package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's link message: a card with a title, a summary, an image and the address it opens.
 */
public class LinkMessage extends ImMessageBody {

    public static final int MSG_TYPE = 6;

    private String title = "";
    private String content = "";
    private String image = "";
    private String link = "";

    public LinkMessage() {
        setMsgType(MSG_TYPE);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
