/*
 * User name, email and avatar URL, returned after an avatar upload or removal.
 */
package com.dalvirex.android.domain.user

data class CurrentUserInfo(
    val userName: String,
    val userEmail: String,
    val userAvatarUrl: String
)
