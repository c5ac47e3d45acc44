/*
 * Loads an image file into a bitmap, optionally downsampled toward a maximum width or height and
 * turned upright from its EXIF orientation tag, and emits it through a Maybe. A first decode reads
 * only the dimensions to pick a sample size, a second decode reads the pixels, and the rotation
 * matrix is applied while copying into the final bitmap. Any exception thrown during these steps
 * is sent as an error, and a null copy completes the Maybe empty.
 */
package com.dalvirex.android.domain.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import io.reactivex.Maybe
import kotlin.math.roundToInt

class GetBitmapFromPathUseCase {

    operator fun invoke(imagePath: String, maxWidth: Int? = null, maxHeight: Int? = null): Maybe<Bitmap> {
        return Maybe.create { emitter ->
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            try {
                // A bounds-only pass fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imagePath, options)
                if (maxWidth != null || maxHeight != null) {
                    // The sample size is only set when at least one limit is given; otherwise the
                    // decoder's default applies.
                    options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight)
                }
                options.inJustDecodeBounds = false
                val bitmap = BitmapFactory.decodeFile(imagePath, options)
                val matrix = getRotationMatrix(imagePath)
                val rotated = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix, true
                )
                if (rotated != null) {
                    emitter.onSuccess(rotated)
                } else {
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    private fun getSampleSize(width: Int, height: Int, maxWidth: Int?, maxHeight: Int?): Int {
        // With a 4000x3000 image and both limits at 1000, the width factor is 4 and the height
        // factor is 3, so 4 is used. Rounding means 1400 against 1000 gives 1, so the result can
        // exceed a limit. A missing limit counts as 1.
        val widthFactor = if (maxWidth != null) (width / (maxWidth).toFloat()).roundToInt() else 1
        val heightFactor = if (maxHeight != null) (height / (maxHeight).toFloat()).roundToInt() else 1
        return widthFactor.coerceAtLeast(heightFactor)
    }

    private fun getRotationMatrix(imagePath: String): Matrix {
        val matrix = Matrix()
        // An absent tag reads as 1 (normal). The 270 case uses -90, the same turn. Any other
        // value, such as a flip, gets no rotation.
        when (ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            else -> matrix.setRotate(0f)
        }
        return matrix
    }
}
