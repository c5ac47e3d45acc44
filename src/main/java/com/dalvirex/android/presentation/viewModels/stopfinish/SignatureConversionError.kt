/*
 * Singleton signature state standing for a failed conversion of the signature image.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

object SignatureConversionError : SignaturePhotoProofViewState()
