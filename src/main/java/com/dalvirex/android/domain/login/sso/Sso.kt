/*
 * Holds a nullable auth token and a nullable numeric status.
 */
package com.dalvirex.android.domain.login.sso

class Sso(
        val auth_token: String?,
        val status: Int?
)
