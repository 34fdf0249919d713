package com.dianping.dataservice.mapi.impl;

import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveFormat;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.DPObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * The MApi body formats. A response body is an archive (see ArchiveFormat), gzip-compressed or
 * not; decode() undoes the transport encoding and parse() reads the archive. Request bodies are
 * sent as they are.
 */
public final class MApiResultParser {

    private MApiResultParser() {
    }

    /** The archive bytes of a response body: gunzipped when it is gzip data. */
    public static byte[] decode(byte[] data) {
        if (data == null || data.length < 2 || (data[0] & 0xFF) != 0x1F || (data[1] & 0xFF) != 0x8B) {
            return data;
        }
        try {
            return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
        } catch (IOException e) {
            throw new IllegalArgumentException("bad gzip body", e);
        }
    }

    /**
     * What the archive holds: a DPObject for an object, a DPObject[] for an array of objects, a
     * String for a string, null for null or no data.
     */
    public static Object parse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            int tag = data[0] & 0xFF;
            ArchiveReader reader = new ArchiveReader(data);
            if (tag == ArchiveFormat.OBJECT) {
                return reader.readDPObject();
            } else if (tag == ArchiveFormat.ARRAY) {
                return reader.readDPObjectArray();
            } else if (tag == ArchiveFormat.STRING) {
                return reader.readString();
            } else if (tag == ArchiveFormat.NULL) {
                return null;
            }
        } catch (ArchiveException2 e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        throw new IllegalArgumentException("not an archive");
    }

    /** A request body as bytes. */
    public static byte[] processInput(InputStream input) {
        try {
            return readAll(input);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The stream a request body goes out as. */
    public static InputStream wrap(InputStream input) {
        return input;
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
