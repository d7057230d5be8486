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
     * x, y, width and height feed the digest and equals, so keep both in step. hashCode uses only
     * x and y, which stays consistent with equals.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            ByteBuffer.allocate(16).putInt(x).putInt(y).putInt(width).putInt(height).array()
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
        return x == that.x && y == that.y && width == that.width && height == that.height
    }

    /**
     * For example, x=2 and y=3 give 65.
     */
    override fun hashCode(): Int = x * 31 + y
}
