// Stand-in for the repackaged Apache HttpCore NameValuePair the MApi layer uses for headers and form fields.
package com.dianping.apache.http;

/**
 * A name and a value: a header or a form field.
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
