/*
 * Turns a content Uri into a Bitmap, optionally shrunk while decoding, and turns a Bitmap into
 * JPEG bytes. When sizing is requested, decodeUri opens the stream twice through decode.
 */
package com.alvatro.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * Decodes the picture at uri. With width and height above 0 it is sampled down by a power of
     * two while staying at least that large; 0 keeps the full size. Null when it can't be read.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                // The first pass reads only the dimensions. The stream is reopened for the real
                // decode because the first pass consumes it.
                options.inJustDecodeBounds = true;
                decode(context, uri, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // The sample size doubles while halving once more still meets both targets. For a
                // 4000x3000 image and 1000x700 it stops at 4, giving 1000x750, because 8 would
                // give only 500 wide.
                while (options.outWidth / (options.inSampleSize * 2) >= width
                        && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
            }
            return decode(context, uri, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** JPEG bytes of the bitmap, as sent to the server in base64. */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail but produces the largest output, which then grows
        // further as Base64.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
