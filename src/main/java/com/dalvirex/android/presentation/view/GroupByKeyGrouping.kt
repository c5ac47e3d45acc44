/*
 * Adapts packages into a lazy Kotlin Grouping keyed by toGroupByKey, for use with eachCount, fold
 * or aggregate.
 */
package com.dalvirex.android.presentation.view

import com.dalvirex.android.model.Package
import kotlin.collections.Grouping

class GroupByKeyGrouping(
    private val iterable: Iterable<Package>
) : Grouping<Package, Any> {
    /**
     * Each call asks the iterable for a fresh iterator, so the grouping can be evaluated more than
     * once only if the iterable can be.
     */
    override fun sourceIterator(): Iterator<Package> = iterable.iterator()

    override fun keyOf(element: Package): Any = element.toGroupByKey()
}
