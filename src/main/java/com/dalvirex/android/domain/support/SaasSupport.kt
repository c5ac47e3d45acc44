/*
 * Support contact details and organization data, every field nullable.
 */
package com.dalvirex.android.domain.support

data class SaasSupport(
    val email: String?,
    val phone: String?,
    val organizationReturnAdditionalServiceTimeReasons: List<String>?,
    val organizationName: String?
)
