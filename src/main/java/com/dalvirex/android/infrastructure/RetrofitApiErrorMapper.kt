/*
 * Turns failures from Retrofit calls into domain exceptions. HTTP errors are matched by status
 * code, I/O failures become a network-connection exception, and any other throwable is reported to
 * Crashlytics and passed on unchanged. For HTTP errors the error body is copied before conversion,
 * so the converter consumes the copy.
 */
package com.dalvirex.android.infrastructure

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.domain.exception.NetworkConnectionException
import com.dalvirex.android.domain.exception.NotFoundApiException
import com.dalvirex.android.domain.exception.UnauthorizedApiException
import com.dalvirex.android.tool.Mapper
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.HttpException

/**
 * HttpURLConnection has no constant for status 422, so it is declared here for the status match
 * below.
 */
const val HTTP_NOT_PROCESSABLE_ENTITY = 422

class RetrofitApiErrorMapper(private val errorConverter: Converter<ResponseBody, ApiError>) :
    Mapper<Throwable, Throwable> {
    override fun map(value: Throwable): Throwable {
        return when (value) {
            is HttpException -> {
                val httpCode = value.response()?.code()
                val errorBody = value.response()?.errorBody()?.clone()
                val apiErrors = errorConverter.convert(errorBody)
                // A message parsed from the error body wins, and the response's own status message
                // is the fallback.
                val errorMessage = apiErrors?.message ?: value.response()?.message()

                when (httpCode) {
                    // Each !! throws if neither source gave a message; only the 422 branch accepts
                    // a null message, and unmatched codes return the original HttpException.
                    HttpURLConnection.HTTP_FORBIDDEN -> ForbiddenApiException(errorMessage!!)
                    HttpURLConnection.HTTP_UNAUTHORIZED -> UnauthorizedApiException(errorMessage!!)
                    HttpURLConnection.HTTP_NOT_FOUND -> NotFoundApiException(errorMessage!!)
                    HttpURLConnection.HTTP_NOT_MODIFIED -> NotModifiedException(errorMessage!!)
                    HTTP_NOT_PROCESSABLE_ENTITY -> NotProcessableEntity(errorMessage)
                    else -> value
                }
            }
            is IOException -> {
                NetworkConnectionException(value.message, value)
            }
            else -> {
                FirebaseCrashlytics.getInstance().recordException(value)
                value
            }
        }
    }

    // Copies the buffered body so the original response body stays readable.
    private fun ResponseBody.clone(): ResponseBody {
        // Only bytes already held in the source's buffer are copied, and the source's read
        // position is left where it was.
        val buffer: Buffer = source().buffer.clone()
        return buffer.asResponseBody(contentType(), contentLength())
    }
}
