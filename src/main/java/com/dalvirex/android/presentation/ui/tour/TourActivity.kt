package com.dalvirex.android.presentation.ui.tour

/**
 * Request code used to match the result of a stop list update.
 */
private const val STOP_LIST_UPDATE_REQUEST_CODE = 2
