/*
 * Reads a whole raw resource into memory in 4096-byte chunks and decodes it as UTF-8. A read
 * failure is logged and returns null, so callers must handle null.
 */
package com.ellarel.jomparking.helper;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a raw resource (res/raw) as a UTF-8 string.
 */
public class JsonFileReader {

    public static String loadJSONFromAsset(Context context, int rawId) {
        try {
            InputStream is = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. Only the bytes actually read are copied,
            // so a final chunk of 100 bytes writes just 100.
            for (int read; (read = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("JsonFileReader", "Cannot read raw resource " + rawId, e);
            return null;
        }
    }
}
