package com.dianping.imagemanager.imagedecode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from a local file path.
 */
public class FileImageDecoder extends ImageDecoder {
    public FileImageDecoder(String path, String privacyToken) {
        super(path, privacyToken);
    }

    @Override
    protected InputStream openStream() throws IOException {
        return new FileInputStream(path);
    }
}
