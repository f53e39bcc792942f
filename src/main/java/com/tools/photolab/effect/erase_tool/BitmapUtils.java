/*
 * Builds, loads and scales bitmaps. Masking draws a source and then a mask with DST_IN, so the
 * mask's alpha cuts out the source. createCircleTexture chains createTiledBitmap, a scaled circle
 * drawable and applyMaskCopy to make a round textured swatch. The three uri loaders share
 * decodeFitted, which reads the image bounds, decodes with a power-of-two sample size and finishes
 * with resizeBitmap. scaleToFit is a separate ratio-based scaler that can also enlarge. No state
 * is kept between calls.
 */
package com.tools.photolab.effect.erase_tool;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import photoeditor.shartine.mobile.R;

public class BitmapUtils {
    /**
     * The output has the source's size, and the mask is drawn unscaled at the origin. Each covered
     * pixel keeps the source color, with its alpha multiplied by the mask's alpha. Areas the mask
     * bitmap does not reach keep the source unchanged.
     */
    public static Bitmap applyMask(Bitmap source, Bitmap mask) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return output;
    }


    /**
     * Same DST_IN compositing as applyMask; createCircleTexture calls it with a mask already
     * scaled to the source's size.
     */
    public static Bitmap applyMaskCopy(Bitmap source, Bitmap mask) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return output;
    }



    /**
     * Multiplies by the system display density and truncates toward zero; e.g. 10.5 dp at density
     * 1.5 is 15.75, giving 15 px. The density comes from the system Resources, not from the given
     * context.
     */
    public static int dpToPx(Context context, float dp) {
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }

    /**
     * Integer-dp variant; e.g. 150 dp at density 2.75 is 412.5, truncated to 412 px.
     */
    public static int dpToPxInt(Context context, int dp) {
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }


    public static Bitmap createCircleTexture(Context context, int resId) {
        // The texture is a square 150 dp on each side.
        int wd = dpToPxInt(context, 150);// texture size in px
        Bitmap tiledBm = createTiledBitmap(context, resId, wd, wd);

        // The circle drawable's alpha gives the round shape; scaling it to wd x wd lines it up
        // pixel for pixel with the tiled bitmap before masking.
        Bitmap circle = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle);
        circle = Bitmap.createScaledBitmap(circle, wd, wd, true);
        tiledBm = BitmapUtils.applyMaskCopy(tiledBm, circle);

        return tiledBm;
    }


    /**
     * Repeats the decoded resource in both directions from the top-left corner to fill an outWidth
     * x outHeight bitmap; a resource larger than the output is cropped.
     */
    public static Bitmap createTiledBitmap(Context context, int resId, int outWidth, int outHeight) {
        Rect rectangle = new Rect(0, 0, outWidth, outHeight);
        Bitmap srcBmp = BitmapFactory.decodeResource(context.getResources(), resId, new BitmapFactory.Options());
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(srcBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap dstBmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawRect(rectangle, paint);
        return dstBmp;
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Decodes at the resource's density-scaled size, then fits the result inside width x height
     * with resizeBitmap.
     */
    public static Bitmap decodeScaledResource(Context context, int resId, int width, int height) {
        return resizeBitmap(decodeResource(context, resId), width, height);
    }

    // scales the bitmap up or down to the largest size inside width x height, keeping its aspect ratio
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio picks the limiting side; e.g. 400x200 into 100x100 gives a scale of
        // 0.25 and an output of 100x50.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // The floor of 1 keeps a very thin image from rounding a side to 0, which
        // createScaledBitmap rejects.
        int outWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int outHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
    }

    /**
     * Gives the same result as decodeBitmap; both delegate to decodeFitted.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        return decodeFitted(context, uri, maxWidth, maxHeight);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        return decodeFitted(context, uri, maxWidth, maxHeight);
    }

    /**
     * The float bounds are truncated before decoding, so 99.9 becomes 99.
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri uri, float maxWidth, float maxHeight) throws IOException {
        return decodeFitted(context, uri, (int) maxWidth, (int) maxHeight);
    }

    // decodes the image at uri as a mutable ARGB_8888 bitmap that fits inside maxWidth x maxHeight;
    // a smaller image keeps its size
    private static Bitmap decodeFitted(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header to learn outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass consumes it; try-with-resources
        // closes each one.
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // A stream the decoder cannot parse leaves the bounds at -1, so the error is reported
        // before a full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        int sampleSize = 1;
        // The sample size doubles only while the next halving would still meet both limits, so a
        // subsampled decode still covers them. E.g. 4000x3000 into 1000x1000: 2000x1500 passes,
        // then 750 < 1000 stops, so the sample size is 2.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds, and inMutable lets callers draw onto the result.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        // Only a bitmap still over a limit is resized, so a smaller image keeps its decoded size
        // and is never enlarged.
        if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
            bitmap = resizeBitmap(bitmap, maxWidth, maxHeight);
        }
        return bitmap;
    }

    // the file path behind a file or media store uri, or null when there is none
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri carries the path itself, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other uris are queried for the media store DATA column; a RuntimeException from the
        // provider is logged and also ends in null.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // Only the first row is read; a null or empty cursor falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.e("BitmapUtils", "getPathFromUri " + uri, e);
        }
        return null;
    }

    // scales the bitmap to fit within widthR x heightR, keeping its aspect ratio
    public static Bitmap scaleToFit(Bitmap mBitmap, int widthR, int heightR) {
        if (mBitmap == null) {

            return null;
        }

        float wR = widthR;
        float hR = heightR;

        // Floats keep the ratio arithmetic below free of integer division.
        float wd = mBitmap.getWidth();
        float he = mBitmap.getHeight();

        Log.i("testings", wR + "  " + hR + "  " + "and" + "  " + wd + "  " + he);

        // rat1 is width over height and rat2 its inverse; each branch pins one side to its limit
        // and derives the other from the ratio, and scaling is unfiltered.
        float rat1 = wd / he;
        float rat2 = he / wd;

        // Too wide: width is tried at wR first; e.g. 2000x1000 into 1000x800 gives a height of
        // 500, which fits, so the result is 1000x500.
        if (wd > wR) {
            float reduceHe = rat2 * wR;
            Log.i("testings", "if (wd > wr) " + wR + "  " + reduceHe);

            // The height at full width would exceed hR, so the height is pinned instead; e.g.
            // 2000x3000 into 1000x800 gives 1500 > 800, so the width becomes 533 and the result is
            // 533x800.
            if (reduceHe > hR) {
                //now change wD according to fixed height
                float wD = rat1 * hR;
                Log.i("testings", "  if (he > hr) " + wD + "  " + hR);
                return Bitmap.createScaledBitmap(mBitmap, (int) wD, (int) hR, false);

            } else {
                Log.i("testings", " in else " + wR + "  " + reduceHe);

                return Bitmap.createScaledBitmap(mBitmap, (int) wR, (int) reduceHe, false);
            }


        } else if (he > hR) {
            float wD = rat1 * hR;
            Log.i("testings", "  if (he > hr) " + wD + "  " + hR);
            if (wD <= wR) {

                Log.i("testings", " in else " + wD + "  " + hR);
                return Bitmap.createScaledBitmap(mBitmap, (int) wD, (int) hR, false);

            }
        } else if (rat1 > .75f) {

            float reduceHe = wR * rat2;
            Log.i("testings", " if (rat1 > .75f) ");
            if (reduceHe > hR) {
                //now change wD according to fixed height
                float wD = rat1 * hR;
                Log.i("testings", "  if (he > hr) " + wD + "  " + hR);
                return Bitmap.createScaledBitmap(mBitmap, (int) wD, (int) hR, false);

            } else {
                Log.i("testings", " in else " + wR + "  " + reduceHe);
                return Bitmap.createScaledBitmap(mBitmap, (int) wR, (int) reduceHe, false);
            }


        } else if (rat2 > 1.5f) {
            float wD = rat1 * hR;
            Log.i("testings", " if (rat2 > 1.5f) ");
            if (wD <= wR) {
                Log.i("testings", " in else " + wD + "  " + hR);
                return Bitmap.createScaledBitmap(mBitmap, (int) wD, (int) hR, false);
            }
        } else {
            float reduceHe = wR * rat2;
            Log.i("testings", " in else ");
            if (reduceHe > hR) {
                //now change wD according to fixed height
                float wD = rat1 * hR;
                Log.i("testings", "  if (he > hr) " + wD + "  " + hR);
                return Bitmap.createScaledBitmap(mBitmap, (int) wD, (int) hR, false);

            } else {
                Log.i("testings", " in else " + wR + "  " + reduceHe);
                return Bitmap.createScaledBitmap(mBitmap, (int) wR, (int) reduceHe, false);
            }
        }

        // Reached when a pinned-height width exceeds wR; e.g. 200x400 into 300x800 gives wD 400 >
        // 300, so the result is 300x600.
        return Bitmap.createScaledBitmap(mBitmap, (int) wR, (int) (rat2 * wR), false);
    }
}
