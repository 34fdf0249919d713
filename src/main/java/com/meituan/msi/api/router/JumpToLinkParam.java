/*
 * Plain request holder with a url and an openWebByHttpUrl flag.
 */
package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class JumpToLinkParam {
    public String url;
    public boolean openWebByHttpUrl;
}
