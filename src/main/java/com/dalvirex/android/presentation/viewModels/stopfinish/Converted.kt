/*
 * Photo-proof state holding the built PhotoProof together with the file paths it was made from.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

import com.dalvirex.android.model.PhotoProof

data class Converted(val photoProof: PhotoProof, val photos: List<String>) : MultiplePhotoProofViewState()
