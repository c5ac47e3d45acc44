/*
 * Wraps a Retrofit converter so that an unreadable error body becomes null instead of throwing.
 */
package com.dalvirex.android.infrastructure

import okhttp3.ResponseBody
import retrofit2.Converter

class ApiErrorConverter(
    private val converter: Converter<ResponseBody, ApiError>
) : Converter<ResponseBody, ApiError> {

    /**
     * Any exception from the delegate turns into null, so callers must cope with no ApiError.
     */
    override fun convert(responseBody: ResponseBody): ApiError? {
        return try {
            converter.convert(responseBody)
        } catch (e: Exception) {
            //Fail silently
            null
        }
    }
}
