/*
 * Kotlin Grouping of jobs keyed by toGroupByKey; each eachCount, fold or aggregate call iterates
 * the source again.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Job

class JobGrouping constructor(private val source: Iterable<Job>) : Grouping<Job, Any?> {
    override fun sourceIterator(): Iterator<Job> = source.iterator()
    override fun keyOf(element: Job): Any? {
        return element.toGroupByKey()
    }
}
