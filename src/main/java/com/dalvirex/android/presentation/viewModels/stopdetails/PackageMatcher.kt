/*
 * Matches a package by identifier, or else by a non-null external id.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Package

internal class PackageMatcher(
    private val packageId: String?,
    private val externalId: String?
) : (Package?) -> Boolean {
    override operator fun invoke(p: Package?): Boolean {
        // Two null external ids never match, but two null identifiers do.
        return p!!.identifier == packageId || p.externalId != null && p.externalId == externalId
    }
}
