// Stand-in for com.dianping.titansmodel.apimodel (web container's bridge models, not served here): arguments of a share call.
package com.dianping.titansmodel.apimodel;

public class ShareParam {
    public int channel;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String extra;
}
