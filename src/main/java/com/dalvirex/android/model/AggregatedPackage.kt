package com.dalvirex.android.model

/**
 * A group of packages together with their checked states.
 */
class AggregatedPackage {
    var packagesList: List<Package> = ArrayList()
    var packagesCheckedStateList: List<Int> = ArrayList()
    /**
     * A list with one package or none is not aggregated.
     */
    val isAggregated: Boolean
        get() = packagesList.size > 1
}
