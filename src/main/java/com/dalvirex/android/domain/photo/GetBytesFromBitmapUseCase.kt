/*
 * Encodes a bitmap as JPEG at a fixed quality of 80 and returns the bytes when the Single is
 * subscribed; the bitmap is left unrecycled.
 */
package com.dalvirex.android.domain.photo

import android.graphics.Bitmap
import io.reactivex.Single
import java.io.ByteArrayOutputStream

private const val COMPRESSION_QUALITY = 80

class GetBytesFromBitmapUseCase {

    operator fun invoke(bitmap: Bitmap): Single<ByteArray> {
        return Single.fromCallable {
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_QUALITY, outputStream)

            outputStream.toByteArray()
        }
    }

}
