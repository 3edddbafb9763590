/*
 * Glide calls transform with the decoded bitmap and the target size, and the result is drawn into
 * a bitmap taken from Glide's pool. equals, hashCode and updateDiskCacheKey all rest on the one ID
 * string, so every instance counts as the same transformation for Glide's memory and disk cache
 * keys.
 */
package com.zalnetix.NewsMore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Scales the picture to cover the requested size and crops it, keeping the horizontal centre and
 * the top edge, where news photos usually hold their subject.
 */
class PositionedCropTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A source already at the target size is returned unchanged, and no pool bitmap is taken.
        if (toTransform.width == outWidth && toTransform.height == outHeight) {
            return toTransform
        }
        // The larger ratio makes the scaled picture cover both sides: 600x400 into 300x220 gives
        // max(0.5, 0.55) = 0.55, so 330x220.
        val scale = maxOf(
            outWidth.toFloat() / toTransform.width,
            outHeight.toFloat() / toTransform.height
        )
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        // Here (300 - 330) * 0.5 = -15 trims 15 px from each side; y stays 0, so extra height is
        // lost only at the bottom.
        matrix.postTranslate((outWidth - toTransform.width * scale) * 0.5f, 0f)

        val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        result.setHasAlpha(toTransform.hasAlpha())
        Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    override fun equals(other: Any?): Boolean = other is PositionedCropTransformation

    override fun hashCode(): Int = ID.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    companion object {
        private const val ID = "com.zalnetix.NewsMore.PositionedCropTransformation"
    }
}
