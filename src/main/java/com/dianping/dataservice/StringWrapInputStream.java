/*
 * Wraps a string as an input stream by encoding it in the chosen charset, UTF-8 by default. Each
 * call to wrappedInputStream builds a fresh byte-array stream, so earlier reads do not affect
 * later ones.
 */
package com.dianping.dataservice;

import com.dianping.util.WrapInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;

public class StringWrapInputStream extends WrapInputStream {
    private String content;
    private String charset;
    /*
      重载
    */
    public StringWrapInputStream(String con, String chars) {
        this.content = con;
        this.charset = chars;
    }

    public StringWrapInputStream(String con) {
        this(con, "UTF-8");
    }
    

    public InputStream wrappedInputStream() throws IOException {
        InputStream inputStream = null;
        try {
            // An unknown charset surfaces as IOException either way: UnsupportedEncodingException
            // already is one, and UnsupportedCharsetException is rewrapped keeping only its
            // message. Null content throws NullPointerException here.
            byte[] chars = this.content.getBytes(this.charset);
            inputStream = new ByteArrayInputStream(chars);
        } catch (UnsupportedCharsetException localUnsupportedCharsetException) {
            throw new IOException(localUnsupportedCharsetException.getMessage());
        }
        return inputStream;
    }

    public String toString() {
        return this.content;
    }
}
