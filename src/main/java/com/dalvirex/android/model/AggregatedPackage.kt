package com.dalvirex.android.model

/**
 * A group of packages together with their checked states.
 */
class AggregatedPackage {
    var packagesList: MutableList<Package> = ArrayList()
    var packagesCheckedStateList: MutableList<Int> = ArrayList()
    /**
     * A list with one package or none is not aggregated.
     */
    val isAggregated: Boolean
        get() = packagesList.size > 1
}
