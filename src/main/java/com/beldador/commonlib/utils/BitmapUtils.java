/*
 * Converts bitmaps to and from network URLs and Base64 text, and rescales them. A failed download
 * or decode comes back as a null result rather than an exception.
 */
package com.beldador.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    /**
     * Decodes the whole response stream as one bitmap, closes the stream, then disconnects. A body
     * that is not an image gives null from decodeStream.
     */
    public static Bitmap returnBitMap(String url) {
        try {
            Log.d("FileUtil", url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                return BitmapFactory.decodeStream(is);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores bitmapQuality here.
        bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, baos);
        byte[] bitmapBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks.
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    public static Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            // DEFAULT decoding skips the line breaks that bitmaptoString inserts, so text from
            // that method decodes back to a bitmap.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Example: a 1000x500 bitmap with newSize 500 gets scale 0.5 and becomes 500x250. Smaller
     * sources are scaled up. The source is recycled when a new bitmap was made, so callers must
     * not use it afterwards.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int newSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // scale uniformly so the longer side becomes newSize
        float scale = (float) newSize / (width <= height ? height : width);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (newbitmap != bitmap) {
            bitmap.recycle();
        }
        return newbitmap;
    }
}
