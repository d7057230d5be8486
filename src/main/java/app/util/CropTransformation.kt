package app.util

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class CropTransformation(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
) : BitmapTransformation() {

    /**
     * Only x and y feed the digest. equals and hashCode use the same two fields, so keep all three
     * in step.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            ByteBuffer.allocate(8).putInt(x).putInt(y).array()
        )
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // outWidth and outHeight are ignored. The region must lie inside the source bitmap, or
        // createBitmap throws.
        return Bitmap.createBitmap(toTransform, x, y, width, height)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as CropTransformation
        return x == that.x && y == that.y
    }

    /**
     * For example, x=2 and y=3 give 65.
     */
    override fun hashCode(): Int = x * 31 + y
}
