/*
 * Keeps fixed sets of host names grouped by environment (production, default, test, dev), each
 * filled once when the class loads. The default and production sets hold the same eleven names,
 * while the test and dev sets hold one name each.
 */
package com.sankuai.xm.file.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.util.CollectionUtils2;

import java.util.HashSet;
import java.util.Set;

public class FileProxyHosts {

    /**
     * Not assigned in this class, so it stays null unless set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the reference is final: the HashSet itself can still be changed, and any change is seen
     * by every reader of this field.
     */
    public static final Set<String> productionHosts = new HashSet<>(CollectionUtils2.asList(new String[]{
            "file.corp-a.example",
            "file.corp-b.example",
            "file.vip.corp-a.example",
            "pan.corp-a.example",
            "file2.corp-b.example",
            "api.corp-a.example",
            "web.corp-b.example",
            "file-st.corp-a.example",
            "mbox.im.st.corp-b.example",
            "api.st.corp-a.example",
            "api.im.st.corp-b.example"}));

    public static final Set<String> defaultHosts = new HashSet<>(CollectionUtils2.asList(new String[]{
            "file.corp-a.example",
            "file.corp-b.example",
            "file.vip.corp-a.example",
            "pan.corp-a.example",
            "file2.corp-b.example",
            "api.corp-a.example",
            "web.corp-b.example",
            "file-st.corp-a.example",
            "mbox.im.st.corp-b.example",
            "api.st.corp-a.example",
            "api.im.st.corp-b.example"}));

    /**
     * This set holds a single name, so a lookup here matches only that exact host string.
     */
    public static final Set<String> testHosts = new HashSet<>(CollectionUtils2.asList(new String[]{
            "api.im.test.corp-b.example"}));

    public static final Set<String> devHosts = new HashSet<>(CollectionUtils2.asList(new String[]{
            "api.im.dev.corp-b.example"}));

}
