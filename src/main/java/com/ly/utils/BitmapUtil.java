/*
 * Loads bitmaps from http(s) URLs, local files or the app's own icon, choosing the source by URI
 * scheme. It also turns bitmaps into PNG bytes, optionally shrinking them until the encoding fits
 * a byte limit. The load methods return null when the source is missing, unreachable or not
 * decodable.
 */
package com.ly.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;

import com.ly.child.PluginUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static Bitmap getBitmap(String uriString) {
        Uri uri = Uri.parse(uriString);
        return getBitmap(uri);
    }

    public static Bitmap getBitmap(Uri uri) {
        String scheme = uri.getScheme();

        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return getBitmapFromHttp(uri.toString());
        } else if (scheme.equalsIgnoreCase("file")) {
            return getBitmapFromPath(uri.getPath());
        } else if (scheme.equalsIgnoreCase("app")) {
            if ("appicon".equalsIgnoreCase(uri.getAuthority())) {
                try {
                    Context context = PluginUtil.getApplication();
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
                    return getBitmapFromResource(context.getResources(), info.icon);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Any exception while opening or decoding is swallowed and yields null; the stream is closed
     * either way.
     */
    public static Bitmap getBitmapFromResource(Resources resources, int resId) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            final TypedValue value = new TypedValue();
            inputStream = resources.openRawResource(resId, value);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromPath(String path) {
        // A null path, as from a URI without a path, returns null before touching the file system.
        if (path == null) {
            return null;
        }
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * Performs a blocking GET with 10-second connect and read timeouts. Any status other than 200
     * leaves the bitmap null, and the connection is disconnected in every case.
     */
    public static Bitmap getBitmapFromHttp(String url) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            URL bitmapUrl = new URL(url);
            conn = (HttpURLConnection) bitmapUrl.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns bmp untouched if its PNG encoding already fits within limitSize bytes. Otherwise it
     * re-scales the original in steps of 0.1 until the PNG fits.
     */
    public static Bitmap bmpCompress(Bitmap bmp, int limitSize) {
        if (bmp == null) {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        float zoomScale = 1.0f;
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        //设定一个原始的压缩比例
        Bitmap resizeBitmap = bmp;

        //一直压缩的图片尺寸达标为止
        resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Log.d(TAG, "Bitmap: width = " + resizeBitmap.getWidth() + " height = " + resizeBitmap.getHeight() + " length = " + stream.toByteArray().length);
        // If the size never fits, the loop stops once the scale would round a side to zero
        // pixels, returning the last tried bitmap.
        while (stream.toByteArray().length > limitSize && Math.round(zoomScale * Math.min(width, height)) > 0) {
            //我们这里应用尺寸压缩法，来改变我们的bitmap的图片尺寸，先获得原始大小
            Matrix matrix = new Matrix();
            //这个缩放依旧是很烧CPU的
            matrix.postScale(zoomScale, zoomScale); //长和宽放大缩小的比例
            // Each attempt scales the original bmp, not the previous result, so quality does not
            // degrade step by step. The first pass uses scale 1.0 and so only re-encodes at the
            // same size.
            resizeBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
            stream.reset();
            // PNG is lossless and ignores the quality argument, so only smaller dimensions shrink
            // the byte count.
            resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Log.d(TAG, "Bitmap compress: width = " + resizeBitmap.getWidth() + " height = " + resizeBitmap.getHeight() + " length = " + stream.toByteArray().length);
            // The decrement follows the attempt, so for a 1000x800 bitmap the passes try 1.0, then
            // 0.9 (900x720), then 0.8 (800x640), and so on.
            zoomScale -= .1;
        }

        return resizeBitmap;
    }

    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        // A null bitmap gives an empty array rather than null.
        if (bitmap == null) return new byte[0];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compressing, so the bytes are complete, but the caller must
            // not use the bitmap afterwards when needRecycle is true.
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
