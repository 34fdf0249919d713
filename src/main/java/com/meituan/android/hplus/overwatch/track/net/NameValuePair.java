/*
 * Mutable pair of name and value strings, with no validation.
 */
package com.meituan.android.hplus.overwatch.track.net;

public class NameValuePair {

    public String name;

    public String value;
}
