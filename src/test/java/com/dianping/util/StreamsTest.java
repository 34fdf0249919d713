package com.dianping.util;

import static org.junit.Assert.assertEquals;

import com.dianping.dataservice.StringWrapInputStream;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamsTest {

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[3];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void chainReadsPartsInOrderSkippingNull() throws IOException {
        ChainInputStream chain = new ChainInputStream(new StringWrapInputStream("--b\r\n"),
                new ByteArrayInputStream("IMG".getBytes("UTF-8")), null, new StringWrapInputStream("\r\n--b--"));
        assertEquals(15, chain.available());
        assertEquals("--b\r\nIMG\r\n--b--", readAll(chain));
        assertEquals(-1, chain.read());
    }

    @Test
    public void wrappedBodyCanBeOpenedAgainAfterBeingRead() throws IOException {
        StringWrapInputStream body = new StringWrapInputStream("a=1&b=中");
        assertEquals("a=1&b=中", readAll(body));
        assertEquals("a=1&b=中", readAll(body.wrappedInputStream()));
    }

    @Test
    public void pathOfUrlDropsSchemeHostQueryAndFragment() {
        assertEquals("/mapi/shop.bin", UriUtils.parsePath("https://m.api.example/mapi/shop.bin?id=1#x"));
        assertEquals("", UriUtils.parsePath("https://m.api.example"));
        assertEquals("", UriUtils.parsePath(null));
    }
}
