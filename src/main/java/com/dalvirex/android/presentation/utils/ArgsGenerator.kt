/*
 * Builds a Bundle that holds the given failed job UUID, or an empty Bundle when the UUID is null.
 */
package com.dalvirex.android.presentation.utils

import android.os.Bundle

fun args(failedJobUuid: String? = null): Bundle {
    return Bundle().apply {
        failedJobUuid?.let {
            this.putString("report_current_job_uuid", it)
        }
    }
}
