/*
 * Reads a file from the app's assets into a UTF-8 string, returning null if opening or reading
 * throws.
 */
package com.rallavik.android.i18n.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        String jsonSource = null;

        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(fileName);
            jsonSource = readStream(inputStream);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Closing happens in finally, so the stream is released even after a failed read.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonSource;
    }

    private static String readStream(InputStream inputStream) throws IOException {
        int lenght = inputStream.available();
        byte[] buffer = new byte[lenght];
        inputStream.read(buffer);
        return new String(buffer, StandardCharsets.UTF_8);
    }

}
