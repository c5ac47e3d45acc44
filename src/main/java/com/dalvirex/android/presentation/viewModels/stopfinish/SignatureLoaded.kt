/*
 * Signature state holding the file path of a saved signature image.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

data class SignatureLoaded(val photo: String) : SignaturePhotoProofViewState()
