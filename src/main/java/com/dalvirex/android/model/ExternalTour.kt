/*
 * Holds a tour's name, position and list of external ids, each of them nullable.
 */
package com.dalvirex.android.model

data class ExternalTour(
        val name: String?,
        val position: String?,
        val externalIdsList: List<String>?
)
