/*
 * Rescales an image file so its longer side becomes IMAGE_MAX_SIZE pixels and writes the result as
 * a JPEG into a folder under the app cache directory. compressFile chains decode, scale and write.
 * Each file gets a name built from the current time, so earlier files are kept.
 */
package com.beldador.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static final String IMAGE_BASE_NAME = "tmp";
    public static final String IMAGE_BASE_TYPE = ".jpeg";
    public static final String IMAGE_CACHE_FOLDER = "ImageUploaderCache";
    public static final int IMAGE_MAX_SIZE = 720;

    public static File compressFile(Context context, String path) {
        return bitmapToFile(context, compressBitmap(BitmapFactory.decodeFile(path)));
    }

    public static File bitmapToFile(Context context, Bitmap bitmap) {
        // The folder sits in the cache dir, and the file in the folder.
        String path = context.getCacheDir() + File.separator + IMAGE_CACHE_FOLDER + File.separator;
        // The name is "tmp", then the current time in milliseconds, then ".jpeg".
        String fileName = IMAGE_BASE_NAME + System.currentTimeMillis() + IMAGE_BASE_TYPE;
        File imageFile = new File(path + fileName);
        if (!imageFile.exists()) {
            File rootFolder = new File(path);
            // If the folder or the file cannot be created, this only shows a toast and still tries
            // to write. ToastMgr must be initialized first, or the toast call throws.
            if (!rootFolder.exists() && !rootFolder.mkdirs()) {
                ToastMgr.show("创建图片缓存文件夹失败");
            }
            try {
                if (!imageFile.createNewFile()) {
                    ToastMgr.show("创建图片文件失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path + fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Quality 90 of 100; the input bitmap is recycled only on success. The stream is closed
        // either way.
        boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (compressed) {
            bitmap.recycle();
            return imageFile;
        }
        return null;
    }

    public static Bitmap compressBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap, IMAGE_MAX_SIZE);
    }

    /**
     * Example: 1440x960 with maxsize 720 gets scale 0.5 and becomes 720x480.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxsize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // scale uniformly so the longer side becomes maxsize
        float scale = (float) maxsize / (width <= height ? height : width);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // createBitmap can return the source itself; the source is recycled only when a new bitmap
        // was made.
        if (newbitmap != bitmap) {
            bitmap.recycle();
        }
        return newbitmap;
    }
}
