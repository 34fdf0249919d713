/*
 * Holds a server-side error: the HTTP status, the textual error code and an Error record with the
 * body's details. One constructor takes the code directly. The other takes the raw response body
 * and parses it as XML through parseXml, which fills the Error record and copies its Code into the
 * code field; that constructor also logs the raw body. getErrorMessage and getCode read these
 * back, with fallbacks when parsing found nothing. The constructors, getCode and parseXml first
 * offer their call to PatchProxy.
 */
package com.meituan.android.mss.net.error;

import android.text.TextUtils;

import com.meituan.android.mss.model.Error;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * server端返回的异常
 */
public class ServiceException {
    public static ChangeQuickRedirect changeQuickRedirect;
    // http响应code
    private int statusCode;
    // 错误信息详细
    private Error error;
    // code返回的错误类型
    private String code;

    public ServiceException(int statusCode2, String code2) {
        Object[] objArr = {Integer.valueOf(statusCode2), code2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15c3c7d8a8d72ddf1f299801c8bf645b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15c3c7d8a8d72ddf1f299801c8bf645b");
            return;
        }
        this.statusCode = statusCode2;
        // An empty Error is created so that getError returns a record rather than null on this
        // path.
        this.error = new Error();
        this.code = code2;
    }

    public ServiceException(int statusCode2, byte[] stream) {
        Object[] objArr = {Integer.valueOf(statusCode2), stream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a02209c7ed17a1c386834450f32437e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a02209c7ed17a1c386834450f32437e5");
            return;
        }
        this.statusCode = statusCode2;
        // Parsing runs before logging. If the body is empty, or parsing fails before parseXml
        // creates the record, both error and code stay null and getCode reports unknown.
        parseXml(new ByteArrayInputStream(stream));
        // The raw body is decoded with the platform default charset, for the log only; the parser
        // itself is told UTF-8.
        MssLog.logWarn("ServiceException", "error info:" + new String(stream));
    }

    public Error getError() {
        return this.error;
    }

    /**
     * The message of the server's error body, else its code.
     */
    public String getErrorMessage() {
        if (this.error != null && this.error.message != null) {
            return this.error.message;
        }
        // The fallback is the parsed or given code, or the text unknown.
        return getCode();
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "314a587d98eb0d3b620d8f9f5c5609f4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "314a587d98eb0d3b620d8f9f5c5609f4");
        }
        // TextUtils.isEmpty treats both null and the empty string as missing, giving unknown.
        return TextUtils.isEmpty(this.code) ? "unknown" : this.code;
    }

    private void parseXml(InputStream input) {
        Object[] objArr = {input};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e2249d88f7c3c0776b5bec364305a67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e2249d88f7c3c0776b5bec364305a67");
            return;
        }
        try {
            if (input != null) {
                // For the ByteArrayInputStream the constructor passes, available() is the number
                // of unread bytes. A zero-length body therefore skips parsing and leaves error as
                // it was.
                if (input.available() > 0) {
                    XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
                    pullParser.setInput(input, "utf-8");
                    // Records the depth before the first event, which is 0 at the start of the
                    // document, as the level whose end tag stops the loop.
                    int eventType = pullParser.getDepth();
                    // The record is created only once the stream has data. An exception after this
                    // point therefore leaves a partly filled Error rather than null.
                    this.error = new Error();
                    while (true) {
                        int next = pullParser.next();
                        int next2 = next;
                        // Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and
                        // 3 is END_TAG. Any other event, such as text between elements, just loops
                        // again.
                        if ((next != 3 || pullParser.getDepth() > eventType) && next2 != 1) {
                            if (next2 == 2) {
                                // Tags are matched by exact, case-sensitive name at any depth, and
                                // unknown tags are ignored. nextText consumes the element's text
                                // and moves to its end tag, so a repeated tag overwrites the
                                // earlier value.
                                String name = pullParser.getName();
                                if ("Message".equals(name)) {
                                    this.error.message = pullParser.nextText();
                                } else if ("Code".equals(name)) {
                                    this.error.code = pullParser.nextText();
                                    // Copying the code here is what lets getCode report the
                                    // server's code for a parsed body.
                                    this.code = this.error.code;
                                } else if ("Resource".equals(name)) {
                                    this.error.resource = pullParser.nextText();
                                } else if ("RequestId".equals(name)) {
                                    this.error.requestId = pullParser.nextText();
                                } else if ("HostId".equals(name)) {
                                    this.error.hostId = pullParser.nextText();
                                }
                            }
                        } else {
                            // end of document, or the end tag closing the starting level
                            break;
                        }
                    }
                    MssLog.logWarn("ServiceException", "error body:" + this.error);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            // Any parse or I/O failure is logged and swallowed, so the constructor still completes
            // with whatever fields were set up to that point.
            MssLog.logWarn("parseXML", e2.toString());
            e2.printStackTrace();
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // Throwables that are not Exceptions are rethrown after the stream has been closed.
            throw th;
        }
    }
}
