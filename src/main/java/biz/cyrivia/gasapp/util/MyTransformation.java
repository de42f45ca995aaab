/*
 * A Glide bitmap transformation that rotates every image by one angle fixed at construction. It
 * also writes that angle into the disk cache key, so the same image rotated by different angles is
 * cached apart.
 */
package biz.cyrivia.gasapp.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that turns a bitmap clockwise by the given degrees.
 */
public class MyTransformation extends BitmapTransformation {

    /**
     * Prefix of the disk cache key; an angle of 90 gives this text followed by 90.0.
     */
    private static final String ID = "biz.cyrivia.gasapp.util.MyTransformation";

    private final float rotateRotationAngle;

    public MyTransformation(Context context, float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The float angle is cut to an int here, so 45.7 rotates by 45 degrees.
        return TransformationUtils.rotateImage(toTransform, (int) rotateRotationAngle);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + rotateRotationAngle).getBytes(Charset.forName("UTF-8")));
    }
}
