/*
 * Treats an aggregated package as lacking an external id when its first package's externalId is
 * null.
 */
package com.dalvirex.android.presentation.view

import com.dalvirex.android.model.AggregatedPackage

object ExternalIdMissingPredicate : (AggregatedPackage?) -> Boolean {
    /**
     * Only the first package is inspected; a null argument throws NullPointerException and an
     * empty list throws NoSuchElementException.
     */
    override fun invoke(aggregatedPackage: AggregatedPackage?): Boolean = aggregatedPackage!!.packagesList.first().externalId == null
}
