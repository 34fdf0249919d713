package com.dianping.imagemanager.imagedecode;

import android.net.Uri;

import com.dianping.imagemanager.base.IMUploadEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from a content:// uri through the app's content resolver.
 */
public class ContentImageDecoder extends ImageDecoder {
    public ContentImageDecoder(String path, String privacyToken) {
        super(path, privacyToken);
    }

    @Override
    protected InputStream openStream() throws IOException {
        InputStream in = IMUploadEnvironment.getInstance().context.getContentResolver().openInputStream(Uri.parse(path));
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        return in;
    }
}
