package com.dalvirex.android.presentation.viewModels.stopfinish

/**
 * Private to this file, so the report file's constant of the same name does not clash.
 */
private const val PHOTO_MAX_DIMENSION = 1024
const val MAX_PHOTO_COUNT = 20
