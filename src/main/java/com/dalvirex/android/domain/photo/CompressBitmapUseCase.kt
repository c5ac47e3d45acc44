/*
 * Shrinks a bitmap's encoded size by compressing it to JPEG at the given quality, which is 50
 * unless stated, and decoding those bytes back into a new bitmap. The input bitmap is recycled
 * afterwards, so callers must not use it again. All the work is deferred until the Single is
 * subscribed.
 */
package com.dalvirex.android.domain.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Single
import java.io.ByteArrayOutputStream

private const val MEDIUM_QUALITY = 50

class CompressBitmapUseCase {

    operator fun invoke(bitmap: Bitmap, quality: Int = MEDIUM_QUALITY): Single<Bitmap?> {
        return Single.fromCallable {
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

            val compressedData = outputStream.toByteArray()
            // The size matches the byte array's length, so the whole compressed buffer is decoded.
            val size = outputStream.size()

            val options = BitmapFactory.Options()
            options.outWidth = bitmap.width
            options.outHeight = bitmap.height

            BitmapFactory.decodeByteArray(compressedData, 0, size, options)
                .also {
                    // Recycling waits until decoding has finished, since the source bitmap is no
                    // longer needed after its bytes have been copied out.
                    bitmap.recycle()
                }
        }
    }

}
