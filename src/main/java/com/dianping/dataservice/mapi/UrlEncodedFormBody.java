package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * A form body (application/x-www-form-urlencoded, UTF-8) as a stream; pairs whose value is null
 * are left out.
 */
public class UrlEncodedFormBody extends ByteArrayInputStream {

    /** form holds name, value, name, value... */
    public UrlEncodedFormBody(String... form) {
        super(MapiRequest.encodeForm(form));
    }

    public UrlEncodedFormBody(List<NameValuePair> pairs) {
        this(toForm(pairs));
    }

    private static String[] toForm(List<NameValuePair> pairs) {
        String[] form = new String[pairs.size() * 2];
        for (int i = 0; i < pairs.size(); i++) {
            form[i * 2] = pairs.get(i).getName();
            form[i * 2 + 1] = pairs.get(i).getValue();
        }
        return form;
    }
}
