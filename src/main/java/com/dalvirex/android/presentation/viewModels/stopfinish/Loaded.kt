/*
 * Photo-proof state listing the file paths of the photos held before conversion.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

data class Loaded(val photos: List<String>) : MultiplePhotoProofViewState()
