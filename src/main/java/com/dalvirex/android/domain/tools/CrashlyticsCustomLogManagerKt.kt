/*
 * Key names under which user details appear in crash reports.
 */
package com.dalvirex.android.domain.tools

const val LOGIN_EMAIL: String = "loginEmail"
const val FULL_NAME: String = "fullName"
const val HOST: String = "host"
