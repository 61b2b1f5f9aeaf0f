// Stand-in for the picked-image holder of the image picker library.
package com.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image the user picked: a content or file Uri from the gallery, or the thumbnail bitmap the
 * camera returned.
 */
public class FileInformation {

    private final Uri uri;
    private final Bitmap bitmap;

    FileInformation(Uri uri) {
        this.uri = uri;
        this.bitmap = null;
    }

    FileInformation(Bitmap bitmap) {
        this.uri = null;
        this.bitmap = bitmap;
    }

    /**
     * Scales the image down to fit maxWidth x maxHeight (keeping its aspect ratio, never scaling
     * up), writes it as JPEG to cacheDir/relativeName.jpg and returns that absolute path. Returns
     * null when the image can't be read or written.
     */
    public String getBitmapPathForUpload(Context context, int maxWidth, int maxHeight, String relativeName) {
        Bitmap source = bitmap != null ? bitmap : decodeUri(context, maxWidth, maxHeight);
        if (source == null) {
            return null;
        }
        Bitmap scaled = scaleToFit(source, maxWidth, maxHeight);

        File file = new File(context.getCacheDir(), relativeName + ".jpg");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads the bounds first, so a large photo is decoded with a sample size instead of at full
     * resolution.
     */
    private Bitmap decodeUri(Context context, int maxWidth, int maxHeight) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = open(context)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private InputStream open(Context context) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private static Bitmap scaleToFit(Bitmap source, int maxWidth, int maxHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return source;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }
}
