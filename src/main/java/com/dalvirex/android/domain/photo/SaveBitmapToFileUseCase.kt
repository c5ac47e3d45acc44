/*
 * Writes a bitmap to the given path as a quality 100 JPEG, replacing any existing file, then
 * recycles the bitmap.
 */
package com.dalvirex.android.domain.photo

import android.graphics.Bitmap
import io.reactivex.Completable
import java.io.FileOutputStream

class SaveBitmapToFileUseCase {

    operator fun invoke(path: String, bitmap: Bitmap): Completable {
        return Completable.fromCallable {
            FileOutputStream(path, false).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
            // This runs only after use has closed the stream; if writing throws, the bitmap is not
            // recycled and the Completable errors.
            bitmap.recycle()
        }
    }
}
