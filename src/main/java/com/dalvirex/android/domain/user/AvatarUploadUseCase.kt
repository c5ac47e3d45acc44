/*
 * Uploads an avatar by reading the image at a URI into bytes, Base64-encoding them into a data URI
 * and sending that string to the remote source.
 */
package com.dalvirex.android.domain.user

import android.net.Uri
import android.util.Base64

import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import com.dalvirex.android.platform.ImageUriToBytesReader

import io.reactivex.Single

import java.io.IOException

class AvatarUploadUseCase(
    private val courierDataSource: RemoteCourierDataSource,
    private val uriReader: ImageUriToBytesReader
) {
    @Throws(IOException::class)
    operator fun invoke(uri: Uri): Single<CurrentUserInfo> {
        // The URI is read synchronously inside invoke, so a read failure reaches the caller
        // directly and is not emitted by the Single. The prefix always says PNG.
        val base64Image = "data:image/png;base64,${Base64.encodeToString(uriReader.readUri(uri), Base64.DEFAULT)}"
        return courierDataSource.uploadAvatar(base64Image)
    }
}
