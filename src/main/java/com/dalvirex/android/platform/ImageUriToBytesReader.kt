/*
 * Turns an image content URI into JPEG bytes: it decodes the image, shrinks it by a whole-number
 * factor toward 1024 pixels wide, then compresses it at quality 80.
 */
package com.dalvirex.android.platform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.net.Uri

import java.io.ByteArrayOutputStream
import java.io.IOException

class ImageUriToBytesReader(private val context: Context) {

    @Throws(IOException::class)
    fun readUri(uri: Uri): ByteArray {
        val contentResolver = context.contentResolver
        val inputStream = contentResolver?.openInputStream(uri)

        val byteArrayStream = ByteArrayOutputStream()

        // A failed decode becomes an IOException, and use closes the stream either way.
        val sourceBitmap: Bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("Unable to decode image")

        // Example: an image 3000 pixels wide gives scale 2 and a result 1500 wide, while one 2047
        // wide gives scale 1 and keeps its full size.
        val scale: Int = calculateScale(sourceBitmap.width, DESIRED_OUTPUT_WIDTH)
        val scaledBitmap = Bitmap.createScaledBitmap(
            sourceBitmap,
            sourceBitmap.width / scale,
            sourceBitmap.height / scale,
            false
        )

        scaledBitmap.compress(CompressFormat.JPEG, COMPRESSION_QUALITY, byteArrayStream)
        val result = byteArrayStream.toByteArray()

        byteArrayStream.close()

        return result
    }

    private fun calculateScale(
        sourceWidth: Int,
        desiredWidth: Int
    ): Int {
        // Widths under 1024 divide to 0, which falls back to 1, so the image is never enlarged.
        return (sourceWidth / desiredWidth).takeIf { it > 0 } ?: 1
    }

    companion object {
        private const val COMPRESSION_QUALITY = 80
        private const val DESIRED_OUTPUT_WIDTH = 1024
    }
}
