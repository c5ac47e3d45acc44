package com.dalvirex.android.presentation.viewModels.stopfinish

private const val PHOTO_MAX_DIMENSION = 1024
/**
 * The report flow allows 5 photos, against 20 when finishing a stop.
 */
const val REPORT_MAX_PHOTO_COUNT = 5
